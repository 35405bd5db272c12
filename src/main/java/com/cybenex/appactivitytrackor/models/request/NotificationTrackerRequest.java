/*
 * Reports a notification's opened and viewed state, with their times, the session id and the
 * notification id, under the JSON keys given by SerializedName, and round-trips it through a
 * Parcel. The constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.cybenex.appactivitytrackor.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationTrackerRequest implements Parcelable {

    @SerializedName("sessionId") private String sessionId;
    @SerializedName("openedOn") private String openedOn;
    @SerializedName("viewedOn") private String viewedOn;
    @SerializedName("opened") private Boolean opened;
    @SerializedName("viewed") private Boolean viewed;
    @SerializedName("id") private int id;

    public NotificationTrackerRequest(Parcel in) {
        this.sessionId = in.readString();
        this.openedOn = in.readString();
        this.viewedOn = in.readString();
        byte openedByte = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and 2 or any other value gives
        // false.
        this.opened = openedByte == 0 ? null : openedByte == 1;
        byte viewedByte = in.readByte();
        this.viewed = viewedByte == 0 ? null : viewedByte == 1;
        this.id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.sessionId);
        parcel.writeString(this.openedOn);
        parcel.writeString(this.viewedOn);
        // Packs the nullable Boolean into one byte as 0 for null, 1 for true and 2 for false,
        // matching the decoding in the constructor.
        parcel.writeByte((byte) (this.opened == null ? 0 : this.opened ? 1 : 2));
        parcel.writeByte((byte) (this.viewed == null ? 0 : this.viewed ? 1 : 2));
        parcel.writeInt(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationTrackerRequest> CREATOR = new Creator<NotificationTrackerRequest>() {
        @Override public NotificationTrackerRequest createFromParcel(Parcel source) {
            return new NotificationTrackerRequest(source);
        }

        @Override public NotificationTrackerRequest[] newArray(int size) {
            return new NotificationTrackerRequest[size];
        }
    };
}
