/*
 * Holds the recognition feature's settings as parsed by Gson. These are boolean flags for who may
 * be recognized, submitting, liking, comment visibility and profile display, plus three int
 * limits. Getters expose only the like, submit, comment-visibility and display flags, but every
 * value is carried through a Parcel, so all of them survive a round trip. The Parcel layout mixes
 * flag values and ints, so the writer and the Parcel constructor must keep exactly the same
 * sequence.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentRecognitionPermissions implements Parcelable {

    /**
     * Gson matches each field in this class by its annotation key, so the JSON key, not the field
     * name, decides which value is filled.
     */
    @SerializedName("applyOnlySegmentsOfSubmittedUserAndRecognizedUser")
    private boolean applyOnlySegmentsOfSubmittedUserAndRecognizedUser;

    @SerializedName("autoActivavteUserSubmittedPost")
    private boolean autoActivateUserSubmittedPost;

    @SerializedName("canRecognizeAnyone")
    private boolean canRecognizeAnyone;

    @SerializedName("canRecognizePeers")
    private boolean canRecognizePeers;

    @SerializedName("canRecognizeTeam")
    private boolean canRecognizeTeam;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("canViewCommentsForOther")
    private boolean canViewCommentsForOther;

    @SerializedName("canViewCommentsForOwn")
    private boolean canViewCommentsForOwn;

    /**
     * Primitive int limits; a key absent from the JSON leaves the value 0, and no range is checked
     * in this class.
     */
    @SerializedName("maximumPointsPerMonth")
    private int maximumPointsPerMonth;

    @SerializedName("maximumRecognitionPerMonth")
    private int maximumRecognitionPerMonth;

    @SerializedName("maximumUsersPerRecogntion")
    private int maximumUsersPerRecognition;

    @SerializedName("showUsersRecognitionInProfile")
    private boolean showUsersRecognitionInProfile;

    @SerializedName("showRecognitions")
    private boolean showRecognitions;


    @SerializedName("canLike")
    private boolean canLike;

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    public boolean getCanViewCommentsForOther() {
        return canViewCommentsForOther;
    }

    public boolean getCanViewCommentsForOwn() {
        return canViewCommentsForOwn;
    }

    public boolean getShowRecognitions() {
        return showRecognitions;
    }

    public boolean getShowUsersRecognitionInProfile() {
        return showUsersRecognitionInProfile;
    }


    /**
     * Gson can create the object through this constructor; missing flags stay false and missing
     * limits stay 0.
     */
    public ContentRecognitionPermissions() {
    }

    /**
     * Writes eight flags, then maximumPointsPerMonth, maximumRecognitionPerMonth and
     * maximumUsersPerRecognition as ints, then three more flags ending with canLike. Reading an
     * int where a flag was written, or the reverse, would hand one setting's value to another and
     * misalign everything after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.applyOnlySegmentsOfSubmittedUserAndRecognizedUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoActivateUserSubmittedPost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRecognizeAnyone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRecognizePeers ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRecognizeTeam ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canSubmit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewCommentsForOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewCommentsForOwn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maximumPointsPerMonth);
        dest.writeInt(this.maximumRecognitionPerMonth);
        dest.writeInt(this.maximumUsersPerRecognition);
        dest.writeByte(this.showUsersRecognitionInProfile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRecognitions ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canLike ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel read for read; each flag is true for any non-zero value, and the three
     * ints come back unchanged.
     */
    public ContentRecognitionPermissions(Parcel in) {
        this.applyOnlySegmentsOfSubmittedUserAndRecognizedUser = in.readByte() != 0;
        this.autoActivateUserSubmittedPost = in.readByte() != 0;
        this.canRecognizeAnyone = in.readByte() != 0;
        this.canRecognizePeers = in.readByte() != 0;
        this.canRecognizeTeam = in.readByte() != 0;
        this.canSubmit = in.readByte() != 0;
        this.canViewCommentsForOther = in.readByte() != 0;
        this.canViewCommentsForOwn = in.readByte() != 0;
        this.maximumPointsPerMonth = in.readInt();
        this.maximumRecognitionPerMonth = in.readInt();
        this.maximumUsersPerRecognition = in.readInt();
        this.showUsersRecognitionInProfile = in.readByte() != 0;
        this.showRecognitions = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ContentRecognitionPermissions> CREATOR = new Parcelable.Creator<ContentRecognitionPermissions>() {
        @Override
        public ContentRecognitionPermissions createFromParcel(Parcel source) {
            return new ContentRecognitionPermissions(source);
        }

        @Override
        public ContentRecognitionPermissions[] newArray(int size) {
            return new ContentRecognitionPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
