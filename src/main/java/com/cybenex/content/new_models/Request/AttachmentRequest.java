/*
 * Parcelable request body pairing a label with an optional attachment id. Gson sends both under
 * their tagged keys. Setters fill the body, and the Parcel constructor and writeToParcel carry it
 * between components.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AttachmentRequest implements Parcelable {

    @SerializedName("label")
    private String label;

    @SerializedName("attachmentId")
    private Integer attachmentId;

    public AttachmentRequest() {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAttachmentId(Integer attachmentId) {
        this.attachmentId = attachmentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        // An Integer may be null, which writeInt cannot carry. A marker byte comes first: 0 means
        // null and nothing follows, 1 means an int follows. For example, id 42 writes 1 then 42.
        if (attachmentId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(attachmentId);
        }
    }


    public AttachmentRequest(Parcel in) {
        label = in.readString();
        // Reads the marker byte before deciding whether an int is present, mirroring
        // writeToParcel.
        if (in.readByte() == 0x00) {
            attachmentId = null;
        } else {
            attachmentId = in.readInt();
        }
    }

    public static final Creator<AttachmentRequest> CREATOR = new Creator<AttachmentRequest>() {
        @Override
        public AttachmentRequest createFromParcel(Parcel in) {
            return new AttachmentRequest(in);
        }

        @Override
        public AttachmentRequest[] newArray(int size) {
            return new AttachmentRequest[size];
        }
    };
}
