/*
 * Carries six permission flags for general content. Gson fills them from the keys in the
 * annotations, and the class is flattened to a Parcel as one byte per flag so it can travel inside
 * AppOptions or on its own.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentGeneralOptions implements Parcelable {

    /**
     * A key absent from the JSON leaves its flag false.
     */
    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canFlagUserSubmitted")
    private boolean canFlagUserSubmitted;

    @SerializedName("canLike")
    private boolean canLike;

    @SerializedName("canViewCommentsForOther")
    private boolean canViewCommentsForOther;

    @SerializedName("canViewCommentsForOwn")
    private boolean canViewCommentsForOwn;

    public ContentGeneralOptions() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six bytes are written in a fixed order that the Parcel constructor depends on. A
        // flag inserted only here shifts every later flag by one; for example, canLike would
        // receive the canFlagUserSubmitted value.
        dest.writeByte((byte) (this.canCommentOnOther ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOwn ? 1 : 0));
        dest.writeByte((byte) (this.canFlagUserSubmitted ? 1 : 0));
        dest.writeByte((byte) (this.canLike ? 1 : 0));
        dest.writeByte((byte) (this.canViewCommentsForOther ? 1 : 0));
        dest.writeByte((byte) (this.canViewCommentsForOwn ? 1 : 0));
    }

    public ContentGeneralOptions(Parcel in) {
        // Reads mirror the writes one for one: a byte of 1 becomes true and 0 becomes false.
        this.canCommentOnOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
        this.canFlagUserSubmitted = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
        this.canViewCommentsForOther = in.readByte() != 0;
        this.canViewCommentsForOwn = in.readByte() != 0;
    }

    /**
     * readParcelable in AppOptions uses this to recreate this nested object.
     */
    public static final Parcelable.Creator<ContentGeneralOptions> CREATOR = new Parcelable.Creator<ContentGeneralOptions>() {
        @Override
        public ContentGeneralOptions createFromParcel(Parcel source) {
            return new ContentGeneralOptions(source);
        }

        @Override
        public ContentGeneralOptions[] newArray(int size) {
            return new ContentGeneralOptions[size];
        }
    };
}
