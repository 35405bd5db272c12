package com.cybenex.content.new_models;

import com.cybenex.base.model.UserData;
import com.google.gson.annotations.SerializedName;

/**
 * One RSVP of an event: the user, the RSVP status, and the event's RSVP count after it.
 */
public class Attendee {
    @SerializedName("attendee")
    private UserData attendee;
    @SerializedName("status")
    private int status;
    @SerializedName("rsvpCount")
    private int rsvpCount;

    public UserData getAttendee() {
        return attendee;
    }

    public int getStatus() {
        return status;
    }

    public int getRsvpCount() {
        return rsvpCount;
    }
}
