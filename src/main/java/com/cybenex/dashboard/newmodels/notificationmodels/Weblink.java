/*
 * Describes a web link with a title, a link, an external-browser flag and an enabled string,
 * filled by Gson and passed between components as a Parcelable. The refresh callback turns a null
 * or empty title or link into an empty string and stores View.VISIBLE or View.GONE in the public
 * visibility fields, which views read directly. Those derived fields are parceled with the data,
 * so a restored copy keeps them.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class Weblink implements Parcelable, Refreshable {
    @SerializedName("link")
    private String link;

    @SerializedName("title")
    private String title;

    @SerializedName("openInExternalBrowser")
    private boolean openInExternalBrowser;

    @SerializedName("enabled")
    private String enabled;

    /**
     * Both start at 0, which equals View.VISIBLE, until refresh or a setter assigns them.
     */
    public int titleVisibility;
    public int linkVisibility;

    public Weblink() {
    }

    @Override
    public void refresh() {
        updateTitleVisibility();
        updateLinkVisibility();
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpenInExternalBrowser() {
        return openInExternalBrowser;
    }

    public final void updateLinkVisibility() {
        // TextUtils.isEmpty treats null and "" alike; for example, a null link becomes "" with
        // GONE, so getLink does not return null after refresh.
        if (!TextUtils.isEmpty(link)) {
            setLinkVisibility(View.VISIBLE);
        } else {
            link = "";
            setLinkVisibility(View.GONE);
        }
    }

    public void setLinkVisibility(int linkVisibility) {
        this.linkVisibility = linkVisibility;
    }

    public final void updateTitleVisibility() {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
        } else {
            title = "";
            setTitleVisibility(View.GONE);
        }
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; the boolean is written as
     * one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(enabled);
        dest.writeByte((byte) (this.openInExternalBrowser ? 1 : 0));
        dest.writeInt(this.titleVisibility);
        dest.writeInt(this.linkVisibility);
    }

    public Weblink(Parcel in) {
        link = in.readString();
        title = in.readString();
        enabled = in.readString();
        openInExternalBrowser = in.readByte() != 0;
        titleVisibility = in.readInt();
        linkVisibility = in.readInt();
    }

    public static final Parcelable.Creator<Weblink> CREATOR = new Parcelable.Creator<Weblink>() {
        @Override
        public Weblink createFromParcel(Parcel source) {
            return new Weblink(source);
        }

        @Override
        public Weblink[] newArray(int size) {
            return new Weblink[size];
        }
    };
}
