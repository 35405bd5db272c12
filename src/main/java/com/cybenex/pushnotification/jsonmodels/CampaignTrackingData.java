/*
 * Holds the data part of a campaign tracking response: the user, whether the campaign was
 * triggered, whether an action was unlocked, and the campaign details. Gson fills the fields from
 * the JSON keys named in the SerializedName annotations. The Parcelable methods let an instance
 * pass between Android components by writing and reading the four fields in one fixed order.
 */
package com.cybenex.pushnotification.jsonmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;

import com.google.gson.annotations.SerializedName;

public class CampaignTrackingData implements Parcelable {

    @SerializedName("user")
    private UserData user;
    @SerializedName("campaignTriggered")
    private boolean campaignTriggered;

    @SerializedName(value = "campaign")
    private CampaignTrackingInfo campaign;

    @SerializedName(value = "actionUnlocked")
    private boolean actionUnlocked;


    public CampaignTrackingData() {
    }

    public CampaignTrackingInfo getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignTrackingInfo data) {
        this.campaign = data;
    }

    @Override
    public  void  writeToParcel(Parcel dest, int flags) {
        // Writes the action flag first, then the user, the triggered flag and the campaign; the
        // Parcel constructor reads them in this same order, so the two must change together.
        dest.writeByte(this.actionUnlocked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.user , flags);
        dest.writeByte(this.campaignTriggered ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.campaign , flags);
    }

    public CampaignTrackingData(Parcel in) {
        // Booleans are stored as one byte each, so any non-zero byte reads back as true.
        this.actionUnlocked = in.readByte() != 0;
        // Nested parcelables are read with their own class loader so the matching Creator can be
        // found.
        this.user = in.readParcelable(UserData.class.getClassLoader());
        this.campaignTriggered = in.readByte() != 0;
        this.campaign  = in.readParcelable(CampaignTrackingInfo.class.getClassLoader());

    }

    public static final Parcelable.Creator<CampaignTrackingData> CREATOR = new Parcelable.Creator<CampaignTrackingData>() {
        @Override
        public CampaignTrackingData createFromParcel(Parcel source) {
            return new CampaignTrackingData( source);
        }

        @Override
        public CampaignTrackingData[] newArray(int size) {
            return new CampaignTrackingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
