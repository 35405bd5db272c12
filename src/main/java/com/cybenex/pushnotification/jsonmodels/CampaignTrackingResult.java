/*
 * Wraps a campaign tracking response: a status flag, a message and the nested
 * CampaignTrackingData, mapped from JSON by Gson. As a Parcelable it writes status, message and
 * data in that order. The Parcel constructor reads them back in the same order, and the nested
 * data uses its own Parcelable code.
 */
package com.cybenex.pushnotification.jsonmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CampaignTrackingResult implements Parcelable {

    @SerializedName(value ="data")
    private CampaignTrackingData data;

    @SerializedName(value = "status")
    private boolean status;
    @SerializedName(value = "message")
    private  String message;

    public CampaignTrackingResult() {
    }

    public CampaignTrackingData getData() {
        return data;
    }

    public void setData(CampaignTrackingData data) {
        this.data = data;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public  void  writeToParcel(Parcel dest, int flags) {
        // Status is stored as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeParcelable(this.data , flags);
    }

    public CampaignTrackingResult(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
        // A null data field written by writeParcelable comes back as null here, so getData can
        // return null after a round trip.
        this.data  = in.readParcelable(CampaignTrackingData.class.getClassLoader());

    }

    public static final Parcelable.Creator<CampaignTrackingResult> CREATOR = new Parcelable.Creator<CampaignTrackingResult>() {
        @Override
        public CampaignTrackingResult createFromParcel(Parcel source) {
            return new CampaignTrackingResult( source);
        }

        @Override
        public CampaignTrackingResult[] newArray(int size) {
            return new CampaignTrackingResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
