/*
 * Carries three permission flags for events, read from JSON by Gson and passed between Android
 * components as a Parcelable with one byte per flag.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentEventOptions implements Parcelable {

    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canLike")
    private boolean canLike;

    public ContentEventOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0, in the order the Parcel constructor reads them, so both
        // sides must change together.
        dest.writeByte((byte) (this.canCommentOnOther ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOwn ? 1 : 0));
        dest.writeByte((byte) (this.canLike ? 1 : 0));
    }

    public ContentEventOptions(Parcel in) {
        // A non-zero byte reads as true, so 1 gives true and 0 gives false.
        this.canCommentOnOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel, including when
     * AppOptions reads this class as a nested value.
     */
    public static final Parcelable.Creator<ContentEventOptions> CREATOR = new Parcelable.Creator<ContentEventOptions>() {
        @Override
        public ContentEventOptions createFromParcel(Parcel source) {
            return new ContentEventOptions(source);
        }

        @Override
        public ContentEventOptions[] newArray(int size) {
            return new ContentEventOptions[size];
        }
    };
}
