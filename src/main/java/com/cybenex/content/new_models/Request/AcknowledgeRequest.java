/*
 * Parcelable request body holding one acknowledgement flag, sent by Gson under the key
 * "acknowledgement".
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AcknowledgeRequest implements Parcelable {

    @SerializedName("acknowledgement")
    private boolean acknowledgement;


    /**
     * A request built here holds false, because the class has no setter. The only other source of
     * the flag is a Parcel.
     */
    public AcknowledgeRequest()
    {
    }
    public AcknowledgeRequest(Parcel in) {
        acknowledgement = in.readByte() != 0;
    }

    public static final Creator<AcknowledgeRequest> CREATOR = new Creator<AcknowledgeRequest>() {
        @Override
        public AcknowledgeRequest createFromParcel(Parcel in) {
            return new AcknowledgeRequest(in);
        }

        @Override
        public AcknowledgeRequest[] newArray(int size) {
            return new AcknowledgeRequest[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // One byte, 1 for true and 0 for false, which the Parcel constructor reads back as
        // non-zero means true.
        parcel.writeByte((byte) (acknowledgement ? 1 : 0));
    }
}
