/*
 * Carries the data for one header row across an Android Parcel and to the code that reads it.
 * Callers fill it through the field-named setters or the public fields, and readers use the
 * getters named for what each value means. color keeps its default of 0 unless a caller assigns
 * the public field, since it has no setter. The Parcel constructor and writeToParcel move all nine
 * fields in one fixed order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header row data. Its fields are public, and it also has getters and setters. The setters keep
 * the field names (position holds the icon, height the visibility, label the filter text, count the
 * filter icon, subtitle the heading, viewType the header type, padding the divider visibility);
 * the getters are named for what they return.
 */
public class StickyHeader implements Parcelable {


    public int position;
    public int viewType;
    public String label;
    public String title;
    public String subtitle;
    public int count;
    public int padding;
    /**
     * Starts at 0 when the no-argument constructor is used; the Parcel constructor replaces it
     * with the stored value.
     */
    public int color = 0;
    public int height;


    /**
     * Reads in the exact order writeToParcel writes: title, position, count, label, subtitle,
     * viewType, padding, color, height. Six of the nine are ints, so a slip in order among them
     * would raise no error and would mix up icon, visibility and divider values.
     */
    public StickyHeader(Parcel in) {
        title = in.readString();
        position = in.readInt();
        count = in.readInt();
        label = in.readString();
        subtitle = in.readString();
        viewType = in.readInt();
        padding = in.readInt();
        color = in.readInt();
        height = in.readInt();
    }

    public int getBackgroundColor() {
        return color;
    }

    /**
     * Visibility is kept in the height field, so setHeight is the way to change it.
     */
    public int getVisibility() {
        return height;
    }

    public int getFilterIconResId() {
        return count;
    }

    public String getFilterTitle() {
        return label;
    }

    public int getIconResource() {
        return position;
    }

    public String getHeading() {
        return subtitle;
    }

    public int getDividerVisibility() {
        return padding;
    }

    public String getTitle() {
        return title;
    }

    public int getHeaderType() {
        return viewType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
    public static final Creator<StickyHeader> CREATOR = new Creator<StickyHeader>() {
        @Override
        public StickyHeader createFromParcel(Parcel in) {
            return new StickyHeader(in);
        }

        @Override
        public StickyHeader[] newArray(int size) {
            return new StickyHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeInt(position);
        parcel.writeInt(count);
        parcel.writeString(label);
        parcel.writeString(subtitle);
        parcel.writeInt(viewType);
        parcel.writeInt(padding);
        parcel.writeInt(color);
        parcel.writeInt(height);
    }

    public StickyHeader() {
    }


}
