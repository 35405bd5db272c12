/*
 * Carries the recognition rules: who may be recognized, whether submissions are allowed, comment
 * visibility, monthly limits and profile display. Gson fills it from the JSON keys in the
 * annotations. For Android it is flattened as eight flag bytes, then three ints, then one final
 * flag. writeToParcel and the Parcel constructor share that layout and must be changed together.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentRecognitionOptions implements Parcelable {

    @SerializedName("applyOnlySegmentsOfSubmittedUserAndRecognizedUser")
    private boolean applyOnlySegmentsOfSubmittedUserAndRecognizedUser;

    @SerializedName("autoActivavteUserSubmittedPost")
    private boolean autoActivavteUserSubmittedPost;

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
     * The three limits are plain ints. A key missing from the JSON leaves a limit at 0, and no
     * range is checked here.
     */
    @SerializedName("maximumPointsPerMonth")
    private int maximumPointsPerMonth;

    @SerializedName("maximumRecognitionPerMonth")
    private int maximumRecognitionPerMonth;

    /**
     * Gson binds this by the exact string in the annotation, so the key and the field must keep
     * this spelling.
     */
    @SerializedName("maximumUsersPerRecogntion")
    private int maximumUsersPerRecogntion;

    @SerializedName("showUsersRecognitionInProfile")
    private boolean showUsersRecognitionInProfile;

    public ContentRecognitionOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is order-sensitive: if a value of one type were written where the reader
        // expects another, every later value would be read into the wrong field.
        dest.writeByte((byte) (this.applyOnlySegmentsOfSubmittedUserAndRecognizedUser ? 1 : 0));
        dest.writeByte((byte) (this.autoActivavteUserSubmittedPost ? 1 : 0));
        dest.writeByte((byte) (this.canRecognizeAnyone ? 1 : 0));
        dest.writeByte((byte) (this.canRecognizePeers ? 1 : 0));
        dest.writeByte((byte) (this.canRecognizeTeam ? 1 : 0));
        dest.writeByte((byte) (this.canSubmit ? 1 : 0));
        dest.writeByte((byte) (this.canViewCommentsForOther ? 1 : 0));
        dest.writeByte((byte) (this.canViewCommentsForOwn ? 1 : 0));
        // Limits are written as full ints, so values such as 500 or a negative count round-trip
        // unchanged.
        dest.writeInt(this.maximumPointsPerMonth);
        dest.writeInt(this.maximumRecognitionPerMonth);
        dest.writeInt(this.maximumUsersPerRecogntion);
        // The last flag is written after the three ints, and the reader also takes it last.
        dest.writeByte((byte) (this.showUsersRecognitionInProfile ? 1 : 0));
    }

    public ContentRecognitionOptions(Parcel in) {
        // Reads follow the write order exactly: eight flags, three ints, then one flag. Any
        // non-zero byte means true.
        this.applyOnlySegmentsOfSubmittedUserAndRecognizedUser = in.readByte() != 0;
        this.autoActivavteUserSubmittedPost = in.readByte() != 0;
        this.canRecognizeAnyone = in.readByte() != 0;
        this.canRecognizePeers = in.readByte() != 0;
        this.canRecognizeTeam = in.readByte() != 0;
        this.canSubmit = in.readByte() != 0;
        this.canViewCommentsForOther = in.readByte() != 0;
        this.canViewCommentsForOwn = in.readByte() != 0;
        this.maximumPointsPerMonth = in.readInt();
        this.maximumRecognitionPerMonth = in.readInt();
        this.maximumUsersPerRecogntion = in.readInt();
        this.showUsersRecognitionInProfile = in.readByte() != 0;
    }

    /**
     * Android uses this field by name to recreate the object, including when AppOptions reads it
     * as a nested Parcelable.
     */
    public static final Parcelable.Creator<ContentRecognitionOptions> CREATOR = new Parcelable.Creator<ContentRecognitionOptions>() {
        @Override
        public ContentRecognitionOptions createFromParcel(Parcel source) {
            return new ContentRecognitionOptions(source);
        }

        @Override
        public ContentRecognitionOptions[] newArray(int size) {
            return new ContentRecognitionOptions[size];
        }
    };
}
