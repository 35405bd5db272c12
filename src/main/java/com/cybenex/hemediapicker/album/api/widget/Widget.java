/*
 * An immutable set of look values for the picker screens, filled only through the nested Builder,
 * which starts from defaults and is changed by its chained setters. Because it is Parcelable it
 * can travel as an intent extra. writeToParcel and the Parcel constructor handle the eight fields
 * in the same order, which they must keep whenever a field is added.
 */
package com.cybenex.hemediapicker.album.api.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Look of a picker screen: title, bar colours and the colour of icons and text on the toolbar.
 * Passed to the picker screens as the KEY_INPUT_WIDGET extra.
 */
public class Widget implements Parcelable {

    /** Light toolbar with dark icons. */
    public static final int STYLE_LIGHT = 1;
    /** Coloured toolbar with light icons. */
    public static final int STYLE_DARK = 2;

    private final int uiStyle;
    private final String title;
    private final int statusBarColor;
    private final int toolbarColor;
    private final int barColor;
    private final int iconColor;
    private final int cropWidth;
    private final int cropHeight;

    /**
     * Copies every value out of the builder, so later calls on that builder do not change a Widget
     * already built.
     */
    private Widget(Builder builder) {
        this.uiStyle = builder.uiStyle;
        this.title = builder.title;
        this.statusBarColor = builder.statusBarColor;
        this.toolbarColor = builder.toolbarColor;
        this.barColor = builder.barColor;
        this.iconColor = builder.iconColor;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a different order would put
     * values into the wrong fields.
     */
    protected Widget(Parcel in) {
        uiStyle = in.readInt();
        title = in.readString();
        statusBarColor = in.readInt();
        toolbarColor = in.readInt();
        barColor = in.readInt();
        iconColor = in.readInt();
        cropWidth = in.readInt();
        cropHeight = in.readInt();
    }

    /**
     * The builder starts from the defaults in Builder, so a caller only sets the values that
     * differ.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public int getUiStyle() {
        return uiStyle;
    }

    public String getTitle() {
        return title;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /** Colour of the navigation bar. */
    public int getBarColor() {
        return barColor;
    }

    /** Colour of icons and text drawn on the toolbar. */
    public int getIconColor() {
        return iconColor;
    }

    /** Crop output width; 0 leaves the crop free. */
    public int getCropWidth() {
        return cropWidth;
    }

    /** Crop output height; 0 leaves the crop free. */
    public int getCropHeight() {
        return cropHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uiStyle);
        dest.writeString(title);
        dest.writeInt(statusBarColor);
        dest.writeInt(toolbarColor);
        dest.writeInt(barColor);
        dest.writeInt(iconColor);
        dest.writeInt(cropWidth);
        dest.writeInt(cropHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Widget from a parcel through the protected constructor when the extra is read
     * back.
     */
    public static final Creator<Widget> CREATOR = new Creator<Widget>() {
        @Override
        public Widget createFromParcel(Parcel in) {
            return new Widget(in);
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };

    /**
     * Defaults: STYLE_DARK, the same parsed colour for the status bar and the toolbar, a black
     * navigation bar, white icons and text, no title, and crop sizes of 0.
     */
    public static class Builder {
        private int uiStyle = STYLE_DARK;
        /**
         * Null unless set; AlbumActivity then shows a title that depends on the screen's function.
         */
        private String title;
        private int statusBarColor = Color.parseColor("#1e88e5");
        private int toolbarColor = Color.parseColor("#1e88e5");
        private int barColor = Color.BLACK;
        private int iconColor = Color.WHITE;
        private int cropWidth;
        private int cropHeight;

        private Builder(Context context) {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder statusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder toolbarColor(int color) {
            this.toolbarColor = color;
            return this;
        }

        /** Colour of icons and text drawn on the toolbar. */
        public Builder foregroundColor(int color) {
            this.iconColor = color;
            return this;
        }

        /**
         * Each call creates a new Widget from the builder's current values.
         */
        public Widget build() {
            return new Widget(this);
        }
    }
}
