/*
 * Collects one tracked app activity for sending as JSON under the SerializedName keys: its type,
 * related id, time, session ids, notes, optional duration and origin data. Callers fill it through
 * the setters, and it can then be serialized or passed between components as a Parcel.
 * writeToParcel and the Parcel constructor share a fixed field order. Any field that is added or
 * moved must change in both at the same spot, or every later field is read from the wrong bytes.
 */
package com.cybenex.appactivitytrackor.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityTrackerRequest implements Parcelable {

    /**
     * Every field carries both Expose and SerializedName, so what the serializer does with them
     * depends on how it treats that pair.
     */
    @Expose @SerializedName("activityType") private String activityType;
    @Expose @SerializedName("relatedId") private String relatedId;
    @Expose @SerializedName("activityTime") private String activityTime;
    @Expose @SerializedName("sessionId") private String sessionId;
    @Expose @SerializedName("appExitSessionId") private String appExitSessionId;
    @Expose @SerializedName("notes") private String notes;
    /**
     * Boxed Integer, so a missing duration stays null and is not confused with 0.
     */
    @Expose @SerializedName("duration") private Integer duration = null;
    @Expose @SerializedName("origin") private String origin;
    @Expose @SerializedName("originTermId") private String originTermId;


    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAppExitSessionId(String appExitSessionId) {
        this.appExitSessionId = appExitSessionId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.activityType);
        parcel.writeString(this.relatedId);
        parcel.writeString(this.activityTime);
        parcel.writeString(this.sessionId);
        parcel.writeString(this.appExitSessionId);
        parcel.writeString(this.notes);
        // Parcel has no nullable int, so a flag byte comes first: null writes just 0, while a
        // duration of 30 writes 1 and then the int 30.
        if(this.duration == null) {
            parcel.writeByte((byte) (0));
        } else {
            parcel.writeByte((byte) (1));
            parcel.writeInt(this.duration);
        }
        parcel.writeString(this.origin);
        parcel.writeString(this.originTermId);
    }

    public ActivityTrackerRequest() {

    }

    public ActivityTrackerRequest(Parcel in) {
        this.activityType = in.readString();
        this.relatedId = in.readString();
        this.activityTime = in.readString();
        this.sessionId = in.readString();
        this.appExitSessionId = in.readString();
        this.notes = in.readString();
        // A 0 flag means no int follows, so the next read is origin; any other flag reads the int
        // first.
        byte isDurationNull = in.readByte();
        if(isDurationNull == 0) {
            this.duration = null;
        } else {
            this.duration = in.readInt();
        }
        this.origin = in.readString();
        this.originTermId = in.readString();
    }

    public static final Creator<ActivityTrackerRequest> CREATOR = new Creator<ActivityTrackerRequest>() {
        @Override
        public ActivityTrackerRequest createFromParcel(Parcel source) {
            return new ActivityTrackerRequest(source);
        }

        @Override
        public ActivityTrackerRequest[] newArray(int size) {
            return new ActivityTrackerRequest[size];
        }
    };
}
