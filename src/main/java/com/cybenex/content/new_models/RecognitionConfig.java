/*
 * Holds a user's recognition limits and remaining allowance from JSON, along with four permission
 * flags, and copies them through a Parcel. The five numeric values are boxed Integers, so a key
 * missing from the JSON stays null instead of becoming 0. To keep that difference across a Parcel,
 * each one is written as a presence byte, followed by the int only when a value is present. The
 * four flags are plain booleans written as one byte each, and both parcel methods must walk the
 * fields in the same order.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecognitionConfig implements Parcelable {
    /**
     * Null means the JSON did not send this value, which callers can tell apart from a real limit
     * of 0.
     */
    @SerializedName("maximumPointsPerMonth")
    private Integer maximumPointsPerMonth;
    @SerializedName("maximumRecognitionsPerMonth")
    private Integer maximumRecognitionsPerMonth;
    @SerializedName("maximumUsersPerRecogntion")
    private Integer maximumUsersPerRecognition;
    @SerializedName("availableSubmissions")
    private Integer availableSubmissions;
    @SerializedName("availablePoints")
    private Integer availablePoints;
    /**
     * This field is a primitive, so a missing key reads as false.
     */
    @SerializedName("canSubmit")
    private boolean canSubmit;
    @SerializedName("canRecognizePeers")
    private boolean canRecognizePeers;
    @SerializedName("canRecognizeTeam")
    private boolean canRecognizeTeam;
    @SerializedName("canRecognizeAnyone")
    private boolean canRecognizeAnyone;

    /**
     * For each Integer, reads a presence byte first and reads an int only if that byte is nonzero.
     * For example, availablePoints written as 250 gives byte 1 then 250, and reads back as 250.
     * Written as null, it gives only byte 0, so the next byte read is canSubmit.
     */
    public RecognitionConfig(Parcel in) {
        if (in.readByte() == 0) {
            maximumPointsPerMonth = null;
        } else {
            maximumPointsPerMonth = in.readInt();
        }
        if (in.readByte() == 0) {
            maximumRecognitionsPerMonth = null;
        } else {
            maximumRecognitionsPerMonth = in.readInt();
        }
        if (in.readByte() == 0) {
            maximumUsersPerRecognition = null;
        } else {
            maximumUsersPerRecognition = in.readInt();
        }
        if (in.readByte() == 0) {
            availableSubmissions = null;
        } else {
            availableSubmissions = in.readInt();
        }
        if (in.readByte() == 0) {
            availablePoints = null;
        } else {
            availablePoints = in.readInt();
        }
        canSubmit = in.readByte() != 0;
        canRecognizePeers = in.readByte() != 0;
        canRecognizeTeam = in.readByte() != 0;
        canRecognizeAnyone = in.readByte() != 0;
    }

    public static final Creator<RecognitionConfig> CREATOR = new Creator<RecognitionConfig>() {
        @Override
        public RecognitionConfig createFromParcel(Parcel in) {
            return new RecognitionConfig(in);
        }

        @Override
        public RecognitionConfig[] newArray(int size) {
            return new RecognitionConfig[size];
        }
    };

    /**
     * May return null; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getAvailablePoints() {
        return availablePoints;
    }

    public Integer getAvailableSubmissions() {
        return availableSubmissions;
    }

    public Integer getMaximumUsersPerRecognition() {
        return maximumUsersPerRecognition;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (maximumPointsPerMonth == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(maximumPointsPerMonth);
        }
        if (maximumRecognitionsPerMonth == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(maximumRecognitionsPerMonth);
        }
        if (maximumUsersPerRecognition == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(maximumUsersPerRecognition);
        }
        if (availableSubmissions == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(availableSubmissions);
        }
        if (availablePoints == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(availablePoints);
        }
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeByte((byte) (canRecognizePeers ? 1 : 0));
        dest.writeByte((byte) (canRecognizeTeam ? 1 : 0));
        dest.writeByte((byte) (canRecognizeAnyone ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
