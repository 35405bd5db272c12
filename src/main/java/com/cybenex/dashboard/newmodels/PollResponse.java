/*
 * Holds the parsed result of one poll: per-feed sections and two PollStatus values, each read from
 * the JSON key in its SerializedName annotation and exposed through getters only. Any value the
 * server leaves out of the JSON stays null, so callers must check before using it. Across an
 * Android Parcel the seven values are written with writeParcelable and read back in the same
 * order, each with the class loader of its expected type.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollResponse implements Parcelable {

    @SerializedName("milestone")
    private PollResponseMilestone milestone;
    @SerializedName("recognition")
    private PollResponseRecognition recognition;
    @SerializedName("unifiedfeed")
    private PollResponseUnifiedFeed unifiedFeed;
    @SerializedName("social")
    private PollResponseSocial socialFeed;
    /**
     * Parsed into the unified feed response type, so it has the same two fields as the unified
     * feed section.
     */
    @SerializedName("content")
    private PollResponseUnifiedFeed contentFeed;
    // The two poll states the dashboard waits for before it stops polling.
    @SerializedName("primaryStatus")
    private PollStatus primaryStatus;
    @SerializedName("secondaryStatus")
    private PollStatus secondaryStatus;

    public PollResponse() {
    }

    public PollResponseUnifiedFeed getContentFeed() {
        return contentFeed;
    }


    public PollResponseMilestone getMilestone() {
        return milestone;
    }

    public PollResponseRecognition getRecognition() {
        return recognition;
    }

    public PollResponseSocial getSocialFeed() {
        return socialFeed;
    }

    public PollResponseUnifiedFeed getUnifiedFeed() {
        return unifiedFeed;
    }

    public PollStatus getPrimaryStatus() {
        return primaryStatus;
    }

    public PollStatus getSecondaryStatus() {
        return secondaryStatus;
    }

    public static final Creator<PollResponse> CREATOR = new Creator<PollResponse>() {
        @Override
        public PollResponse createFromParcel(Parcel in) {
            return new PollResponse(in);
        }

        @Override
        public PollResponse[] newArray(int size) {
            return new PollResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these seven writes is the contract with the Parcel constructor; adding a
        // field means adding it at the same place in both.
        parcel.writeParcelable(milestone, i);
        parcel.writeParcelable(recognition, i);
        parcel.writeParcelable(unifiedFeed, i);
        parcel.writeParcelable(socialFeed, i);
        parcel.writeParcelable(contentFeed, i);
        parcel.writeParcelable(primaryStatus, i);
        parcel.writeParcelable(secondaryStatus, i);
    }

    public PollResponse(Parcel in) {
        milestone = in.readParcelable(PollResponseMilestone.class.getClassLoader());
        recognition = in.readParcelable(PollResponseRecognition.class.getClassLoader());
        unifiedFeed = in.readParcelable(PollResponseUnifiedFeed.class.getClassLoader());
        socialFeed = in.readParcelable(PollResponseSocial.class.getClassLoader());
        contentFeed = in.readParcelable(PollResponseUnifiedFeed.class.getClassLoader());
        // Both statuses share the PollStatus type, so only their order tells primary from
        // secondary in the parcel.
        primaryStatus = in.readParcelable(PollStatus.class.getClassLoader());
        secondaryStatus = in.readParcelable(PollStatus.class.getClassLoader());
    }


}
