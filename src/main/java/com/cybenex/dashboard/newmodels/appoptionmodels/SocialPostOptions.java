/*
 * Carries eight flags for social posts: viewing, submitting, commenting, seeing comments, and
 * where posts and the submit button appear. Gson binds them from the JSON keys in the annotations.
 * The class flattens to a Parcel as eight bytes so it can travel nested in AppOptions.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialPostOptions implements Parcelable {

    /**
     * Every field here is a boolean that stays false if its key is absent from the JSON.
     */
    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("canView")
    private boolean canView;

    @SerializedName("canViewCommentsForOther")
    private boolean canViewCommentsForOther;

    @SerializedName("canViewCommentsForOwn")
    private boolean canViewCommentsForOwn;

    @SerializedName("showSubmitInFloatingButton")
    private boolean showSubmitInFloatingButton;

    @SerializedName("showUsersPostInProfile")
    private boolean showUsersPostInProfile;

    public SocialPostOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight bytes are written in declaration order, and the Parcel constructor reads the
        // same sequence. For example, dropping canView here alone would make the reader take the
        // comment-visibility byte as canView and shift every flag after it.
        dest.writeByte((byte) (this.canCommentOnOther ? 1 : 0));
        dest.writeByte((byte) (this.canCommentOnOwn ? 1 : 0));
        dest.writeByte((byte) (this.canSubmit ? 1 : 0));
        dest.writeByte((byte) (this.canView ? 1 : 0));
        dest.writeByte((byte) (this.canViewCommentsForOther ? 1 : 0));
        dest.writeByte((byte) (this.canViewCommentsForOwn ? 1 : 0));
        dest.writeByte((byte) (this.showSubmitInFloatingButton ? 1 : 0));
        dest.writeByte((byte) (this.showUsersPostInProfile ? 1 : 0));
    }

    public SocialPostOptions(Parcel in) {
        // Any non-zero byte reads as true, and 0 as false.
        this.canCommentOnOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
        this.canSubmit = in.readByte() != 0;
        this.canView = in.readByte() != 0;
        this.canViewCommentsForOther = in.readByte() != 0;
        this.canViewCommentsForOwn = in.readByte() != 0;
        this.showSubmitInFloatingButton = in.readByte() != 0;
        this.showUsersPostInProfile = in.readByte() != 0;
    }

    /**
     * Android uses this field by name to recreate the object; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<SocialPostOptions> CREATOR = new Parcelable.Creator<SocialPostOptions>() {
        @Override
        public SocialPostOptions createFromParcel(Parcel source) {
            return new SocialPostOptions(source);
        }

        @Override
        public SocialPostOptions[] newArray(int size) {
            return new SocialPostOptions[size];
        }
    };
}
