/*
 * Carries one campaign's details from a push payload (message, tracking id, action flag, thread
 * and collapse ids, collapse group id and action string), mapped from JSON by Gson and passed
 * between components as a Parcelable. The thread and collapse ids use hyphenated JSON keys. The
 * collapse group id starts at -1, and its getter normalises it so callers see -1 whenever no
 * positive group is set.
 */
package com.cybenex.pushnotification.jsonmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CampaignTrackingInfo implements Parcelable {

    @SerializedName(value = "message")
    private  String message;
    @SerializedName(value = "campaignTrackID")
    private  int campaignTrackId;
    @SerializedName(value = "actionExists")
    private boolean actionExists;
    @SerializedName(value = "thread-id")
    private String threadId;
    @SerializedName(value = "collapse-id")
    private String collapseId;
    @SerializedName("collapseGroupId")
    private int collapseGroupId=-1;
    // What the campaign opens: empty for the campaign itself, "m-<id>" for a milestone,
    // "m-upcoming" for the dashboard.
    @SerializedName("action")
    private String action;


    /**
     * Gson can build instances through this no-argument constructor, which lets the -1 initializer
     * for collapseGroupId apply when the key is absent.
     */
    public CampaignTrackingInfo() {
    }


    public boolean isActionExists() {
        return actionExists;
    }

    public void setActionExists(boolean actionExists) {
        this.actionExists = actionExists;
    }

    public String getMessage() {
        return message;
    }

    public int getCampaignTrackId() {
        return campaignTrackId;
    }

    public void setCampaignTrackId(int campaignTrackId) {
        this.campaignTrackId = campaignTrackId;
    }

    // Non-positive group ids are reported as -1 (no group)
    public int getCollapseGroupId() {
        // For example, a stored 0 or -3 yields -1, while 7 is returned as 7.
        return (collapseGroupId<=0)?-1:collapseGroupId;
    }

    public void setCollapseGroupId(int collapseGroupId) {
        this.collapseGroupId = collapseGroupId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getCollapseId() {
        return collapseId;
    }

    public void setCollapseId(String collapseId) {
        this.collapseId = collapseId;
    }

    @Override
    public  void  writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: message, track id, action flag, thread id,
        // collapse id, group id, action.
        dest.writeString(this.message);
        dest.writeInt(this.campaignTrackId);
        dest.writeByte(this.actionExists ? (byte) 1 : (byte) 0);
        dest.writeString(this.threadId);
        dest.writeString(this.collapseId);
        // The raw stored group id is written, not the normalised value, so a stored 0 comes back
        // from a parcel as 0 and is still reported as -1.
        dest.writeInt(this.collapseGroupId);
        dest.writeString(this.action);
    }

    public CampaignTrackingInfo(Parcel in) {
        this.message = in.readString();
        this.campaignTrackId = in.readInt();
        // Any non-zero byte restores actionExists as true.
        this.actionExists = in.readByte() != 0;
        this.threadId = in.readString();
        this.collapseId = in.readString();
        this.collapseGroupId = in.readInt();
        // Action is read last, matching its last position in writeToParcel; a null string written
        // there reads back as null.
        this.action = in.readString();
    }

    public static final Parcelable.Creator<CampaignTrackingInfo> CREATOR = new Parcelable.Creator<CampaignTrackingInfo>() {
        @Override
        public CampaignTrackingInfo createFromParcel(Parcel source) {
            return new CampaignTrackingInfo( source);
        }

        @Override
        public CampaignTrackingInfo[] newArray(int size) {
            return new CampaignTrackingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
