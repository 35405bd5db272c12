/*
 * Holds the permission flags and monthly recognition limits that a content item grants. Gson fills
 * it from the JSON keys named in @SerializedName, and it travels between Android components as a
 * Parcelable. The three limits go into the parcel as ints and the fourteen flags as single bytes,
 * 1 for true and 0 for false. writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order, because a parcel holds no field names. CREATOR is how the framework
 * rebuilds an instance, and only six of the flags have getters.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentPermission implements Parcelable {
    @Expose
    @SerializedName("showUsersRecognitionInProfile")
    private boolean showUsersRecognitionInProfile;
    @Expose
    @SerializedName("maximumPointsPerMonth")
    private int maximumPointsPerMonth;
    @Expose
    @SerializedName("maximumRecognitionPerMonth")
    private int maximumRecognitionPerMonth;
    /**
     * Gson binds this field only to the key exactly as spelled in the annotation, and that
     * spelling differs from the field name.
     */
    @Expose
    @SerializedName("maximumUsersPerRecogntion")
    private int maximumUsersPerRecognition;
    @Expose
    @SerializedName("canRecognizePeers")
    private boolean canRecognizePeers;
    @Expose
    @SerializedName("canRecognizeTeam")
    private boolean canRecognizeTeam;
    @Expose
    @SerializedName("canRecognizeAnyone")
    private boolean canRecognizeAnyone;
    @Expose
    @SerializedName("autoActivateUserSubmittedPost")
    private boolean autoActivateUserSubmittedPost;
    @Expose
    @SerializedName("applyOnlySegmentsOfSubmittedUserAndRecognizedUser")
    private boolean applyOnlySegmentsOfSubmittedUserAndRecognizedUser;
    @Expose
    @SerializedName("canLike")
    private boolean canLike;
    @Expose
    @SerializedName("canComment")
    private boolean canComment;
    @Expose
    @SerializedName("canViewComment")
    private boolean canViewComment;
    @Expose
    @SerializedName("canFlag")
    private boolean canFlag;
    @Expose
    @SerializedName("canSubmit")
    private boolean canSubmit;
    @Expose
    @SerializedName("canLikeMilestones")
    private boolean canLikeMilestones;
    @Expose
    @SerializedName("canWishMilestones")
    private boolean canWishMilestones;
    @Expose
    @SerializedName("canViewMilestones")
    private boolean canViewMilestones;

    /**
     * Gson calls this constructor and then sets fields from JSON by reflection, so any key missing
     * from the JSON leaves its field at false or 0.
     */
    public ContentPermission() {
    }

    public boolean getCanComment() {
        return canComment;
    }

    public boolean getCanFlag() {
        return canFlag;
    }

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanLikeMilestones() {
        return canLikeMilestones;
    }

    public boolean getCanViewComment() {
        return canViewComment;
    }

    public boolean getCanWishMilestones() {
        return canWishMilestones;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (this.showUsersRecognitionInProfile ? 1 : 0));
        parcel.writeInt(this.maximumPointsPerMonth);
        parcel.writeInt(this.maximumRecognitionPerMonth);
        parcel.writeInt(this.maximumUsersPerRecognition);
        parcel.writeByte((byte) (this.canRecognizePeers ? 1 : 0));
        parcel.writeByte((byte) (this.canRecognizeTeam ? 1 : 0));
        parcel.writeByte((byte) (this.canRecognizeAnyone ? 1 : 0));
        parcel.writeByte((byte) (this.autoActivateUserSubmittedPost ? 1 : 0));
        parcel.writeByte((byte) (this.applyOnlySegmentsOfSubmittedUserAndRecognizedUser ? 1 : 0));
        parcel.writeByte((byte) (this.canLike ? 1 : 0));
        parcel.writeByte((byte) (this.canComment ? 1 : 0));
        parcel.writeByte((byte) (this.canViewComment ? 1 : 0));
        parcel.writeByte((byte) (this.canFlag ? 1 : 0));
        parcel.writeByte((byte) (this.canSubmit ? 1 : 0));
        parcel.writeByte((byte) (this.canLikeMilestones ? 1 : 0));
        parcel.writeByte((byte) (this.canWishMilestones ? 1 : 0));
        parcel.writeByte((byte) (this.canViewMilestones ? 1 : 0));
    }

    /**
     * The framework uses this to rebuild instances and arrays from a parcel; newArray only
     * allocates, so every slot of the array is null.
     */
    public static final Creator<ContentPermission> CREATOR = new Creator<ContentPermission>() {
        @Override
        public ContentPermission createFromParcel(Parcel in) {
            return new ContentPermission(in);
        }

        @Override
        public ContentPermission[] newArray(int size) {
            return new ContentPermission[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. Any nonzero byte counts as true, so
     * a written 1 comes back as true and a written 0 as false.
     */
    public ContentPermission(Parcel in) {
        showUsersRecognitionInProfile = in.readByte() != 0;
        maximumPointsPerMonth = in.readInt();
        maximumRecognitionPerMonth = in.readInt();
        maximumUsersPerRecognition = in.readInt();
        canRecognizePeers = in.readByte() != 0;
        canRecognizeTeam = in.readByte() != 0;
        canRecognizeAnyone = in.readByte() != 0;
        autoActivateUserSubmittedPost = in.readByte() != 0;
        applyOnlySegmentsOfSubmittedUserAndRecognizedUser = in.readByte() != 0;
        canLike = in.readByte() != 0;
        canComment = in.readByte() != 0;
        canViewComment = in.readByte() != 0;
        canFlag = in.readByte() != 0;
        canSubmit = in.readByte() != 0;
        canLikeMilestones = in.readByte() != 0;
        canWishMilestones = in.readByte() != 0;
        canViewMilestones = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
