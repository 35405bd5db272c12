/*
 * Carries six flags for news content, covering comments, likes, flagging and how user-submitted
 * items are handled. Gson loads them from the JSON keys named in the annotations, and the class is
 * Parcelable so it can be nested inside AppOptions.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentNewsOptions implements Parcelable {

    @SerializedName("applyOnlySegmentsOfSubmittedUser")
    private boolean applyOnlySegmentsOfSubmittedUser;

    /**
     * Gson matches the annotation string exactly, so changing its spelling would stop this flag
     * from binding to the existing key.
     */
    @SerializedName("autoActivavteUserSubmitted")
    private boolean autoActivavteUserSubmitted;

    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canFlagUserSubmitted")
    private boolean canFlagUserSubmitted;

    @SerializedName("canLike")
    private boolean canLike;

    public ContentNewsOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two handling flags are written first, then the four interaction flags. The Parcel
        // constructor reads in this same order, and a mismatch swaps values without raising any
        // error.
        dest.writeByte((byte) (this.applyOnlySegmentsOfSubmittedUser ? 1 : 0));
        dest.writeByte((byte) (this.autoActivavteUserSubmitted ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOther ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOwn ? 1 : 0));
        dest.writeByte((byte) (this.canFlagUserSubmitted ? 1 : 0));
        dest.writeByte((byte) (this.canLike ? 1 : 0));
    }

    public ContentNewsOptions(Parcel in) {
        // A non-zero byte is read as true.
        this.applyOnlySegmentsOfSubmittedUser = in.readByte() != 0;
        this.autoActivavteUserSubmitted = in.readByte() != 0;
        this.canCommentOnOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
        this.canFlagUserSubmitted = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
    }

    /**
     * Android locates this field by name to recreate instances; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<ContentNewsOptions> CREATOR = new Parcelable.Creator<ContentNewsOptions>() {
        @Override
        public ContentNewsOptions createFromParcel(Parcel source) {
            return new ContentNewsOptions(source);
        }

        @Override
        public ContentNewsOptions[] newArray(int size) {
            return new ContentNewsOptions[size];
        }
    };
}
