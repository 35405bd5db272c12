/*
 * Holds submission settings for an interaction: whether submissions are anonymous and whether a
 * manager may submit for reportees. InteractionDetailsModel reads the anonymous flag in
 * updateSubmissionVisibility. It is parceled as two bytes.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Submission implements Parcelable {

    @SerializedName("anonymousSubmission")
    private boolean anonymousSubmission;
    @SerializedName("canManagerSubmitForReportees")
    private boolean canManagerSubmit;

    /**
     * Creates an empty instance with both flags false. Only canManagerSubmit has a setter, so
     * anonymousSubmission is set only by Gson or a Parcel.
     */
    public Submission() {}

    public boolean isAnonymousSubmission() {
        return anonymousSubmission;
    }

    public boolean isCanManagerSubmit() {
        return canManagerSubmit;
    }

    public void setCanManagerSubmit(boolean canManagerSubmit) {
        this.canManagerSubmit = canManagerSubmit;
    }

    /**
     * Writes anonymousSubmission and then canManagerSubmit. The Parcel constructor below must read
     * them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (anonymousSubmission ? 1 : 0));
        dest.writeByte((byte) ( canManagerSubmit ? 1 : 0));
    }

    public Submission(Parcel in) {
        anonymousSubmission = in.readByte() != 0;
        canManagerSubmit = in.readByte() != 0;
    }

    public static final Creator<Submission> CREATOR = new Creator<Submission>() {
        @Override
        public Submission createFromParcel(Parcel in) {
            return new Submission(in);
        }

        @Override
        public Submission[] newArray(int size) {
            return new Submission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
