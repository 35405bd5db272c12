/*
 * Builds a poll request through setters alone, since it has no getters, and carries it across an
 * Android Parcel. writeToParcel hands each section to writeParcelable, which records the section's
 * class name before its fields. The Parcel constructor reads the sections back in the same order.
 * A section never set stays null and comes back null.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one poll, with one optional section per feed, each keyed by the name in its
 * SerializedName annotation.
 */
public class PollRequest implements Parcelable {

    @SerializedName("milestone")
    private PollRequestMileStone milestone;
    @SerializedName("recognition")
    private PollRequestRecognition recognition;
    @SerializedName("unifiedfeed")
    private PollRequestUnifiedFeed unifiedFeed;
    @SerializedName("social")
    private PollRequestSocialFeed socialFeed;
    /**
     * Reuses the unified feed request type, so the content section sends the same four fields
     * under its own key.
     */
    @SerializedName("content")
    private PollRequestUnifiedFeed contentFeed;

    public PollRequest() {
    }

    public void setContentFeed(PollRequestUnifiedFeed contentFeed) {
        this.contentFeed = contentFeed;
    }


    public void setMilestone(PollRequestMileStone milestone) {
        this.milestone = milestone;
    }

    public void setRecognition(PollRequestRecognition recognition) {
        this.recognition = recognition;
    }

    public void setSocialFeed(PollRequestSocialFeed socialFeed) {
        this.socialFeed = socialFeed;
    }

    public void setUnifiedFeed(PollRequestUnifiedFeed unifiedFeed) {
        this.unifiedFeed = unifiedFeed;
    }

    public static final Creator<PollRequest> CREATOR = new Creator<PollRequest>() {
        @Override
        public PollRequest createFromParcel(Parcel in) {
            return new PollRequest(in);
        }

        @Override
        public PollRequest[] newArray(int size) {
            return new PollRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // These five writes must stay in this order to match the reads in the Parcel constructor;
        // swapping two would pair sections with the wrong stored types.
        parcel.writeParcelable(milestone, i);
        parcel.writeParcelable(recognition, i);
        parcel.writeParcelable(unifiedFeed, i);
        parcel.writeParcelable(socialFeed, i);
        parcel.writeParcelable(contentFeed, i);
    }

    /**
     * Each read passes the class loader of the expected section type, so the class name stored in
     * the parcel can be resolved.
     */
    public PollRequest(Parcel in) {
        milestone = in.readParcelable(PollRequestMileStone.class.getClassLoader());
        recognition = in.readParcelable(PollRequestRecognition.class.getClassLoader());
        unifiedFeed = in.readParcelable(PollRequestUnifiedFeed.class.getClassLoader());
        socialFeed = in.readParcelable(PollRequestSocialFeed.class.getClassLoader());
        contentFeed = in.readParcelable(PollRequestUnifiedFeed.class.getClassLoader());
    }


}
