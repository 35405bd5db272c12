package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.ExcludedField;
import serialization.JsonField;

/**
 * Permission flags and monthly limits for content; instances come from JSON via the field names
 * below or from a Parcel, and have no setters.
 */
public class ContentPermission implements Parcelable {
    @ExcludedField
    @JsonField("showUsersRecognitionInProfile")
    private boolean showUsersRecognitionInProfile;
    @ExcludedField
    @JsonField("maximumPointsPerMonth")
    private int maximumPointsPerMonth;
    @ExcludedField
    @JsonField("maximumRecognitionPerMonth")
    private int maximumRecognitionPerMonth;
    /**
     * The JSON key is spelled "Recogntion" without the second "i"; it must match the payload
     * exactly, so do not correct it here alone.
     */
    @ExcludedField
    @JsonField("maximumUsersPerRecogntion")
    private int maximumUsersPerRecognition;
    @ExcludedField
    @JsonField("canRecognizePeers")
    private boolean canRecognizePeers;
    @ExcludedField
    @JsonField("canRecognizeTeam")
    private boolean canRecognizeTeam;
    @ExcludedField
    @JsonField("canRecognizeAnyone")
    private boolean canRecognizeAnyone;
    @ExcludedField
    @JsonField("autoActivateUserSubmittedPost")
    private boolean autoActivateUserSubmittedPost;
    @ExcludedField
    @JsonField("applyOnlySegmentsOfSubmittedUserAndRecognizedUser")
    private boolean applyOnlySegmentsOfSubmittedUserAndRecognizedUser;
    @ExcludedField
    @JsonField("canLike")
    private boolean canLike;
    @ExcludedField
    @JsonField("canComment")
    private boolean canComment;
    @ExcludedField
    @JsonField("canViewComment")
    private boolean canViewComment;
    @ExcludedField
    @JsonField("canFlag")
    private boolean canFlag;
    @ExcludedField
    @JsonField("canSubmit")
    private boolean canSubmit;
    @ExcludedField
    @JsonField("canLikeMilestones")
    private boolean canLikeMilestones;
    @ExcludedField
    @JsonField("canWishMilestones")
    private boolean canWishMilestones;
    @ExcludedField
    @JsonField("canViewMilestones")
    private boolean canViewMilestones;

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

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false; the constructor reads any
     * nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of writes here must match the reads in the Parcel constructor exactly, field
        // by field; reordering or adding a field on one side only shifts every later value.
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
     * Reads fields in the same order writeToParcel wrote them.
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
