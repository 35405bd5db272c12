/*
 * Carries three flags for product content, covering likes and comments on own or other items,
 * bound from JSON by Gson and sent through a Parcel as one byte each.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentProductOptions implements Parcelable {

    @SerializedName("canLike")
    private boolean canLike;

    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    public ContentProductOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the other option classes, this one writes canLike first. The Parcel constructor
        // reads it first too, so the two orders must stay matched.
        dest.writeByte((byte) (this.canLike ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOther ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOwn ? 1 : 0));
    }

    public ContentProductOptions(Parcel in) {
        // A byte of 1 reads as true and 0 as false.
        this.canLike = in.readByte() != 0;
        this.canCommentOnOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
    }

    /**
     * Android requires this field to rebuild this class from a Parcel.
     */
    public static final Parcelable.Creator<ContentProductOptions> CREATOR = new Parcelable.Creator<ContentProductOptions>() {
        @Override
        public ContentProductOptions createFromParcel(Parcel source) {
            return new ContentProductOptions(source);
        }

        @Override
        public ContentProductOptions[] newArray(int size) {
            return new ContentProductOptions[size];
        }
    };
}
