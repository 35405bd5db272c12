/*
 * Caches feed data for several tabs as raw strings, tied to a room id, and can be passed between
 * components as a Parcel. Each feed string starts as an empty string while roomId starts null, so
 * callers can test feed content with TextUtils.isEmpty. Equality and hashing depend on roomId, and
 * equals also checks this object's notification list. Parcel writing and reading share one fixed
 * order that begins with selectedTab and roomId. refresh fulfils Refreshable and does nothing
 * here.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CacheTabsModel implements Parcelable, Refreshable {

    /**
     * Index of the chosen tab, 0 by default; it has no Gson annotation, yet it is the first value
     * written to the Parcel.
     */
    public int selectedTab = 0;

    @Expose
    @SerializedName("todayWishData")
    private String todayWishData = "";

    @Expose
    @SerializedName("homeFeatureFeeds")
    private String homeFeatureFeeds = "";

    @Expose
    @SerializedName("homeUnifiedFeeds")
    private String homeUnifiedFeeds = "";

    /**
     * The JSON key is "sociaFeedChannelList", spelled differently from the field; Gson matches on
     * this key, so JSON already stored or received uses it as written.
     */
    @Expose
    @SerializedName("sociaFeedChannelList")
    private String socialFeedChannelList = "";

    @Expose
    @SerializedName("socialFeedEmptyChannelData")
    private String socialFeedEmptyChannelData = "";

    @Expose
    @SerializedName("socialFeedPrivateChannelData")
    private String socialFeedPrivateChannelData = "";

    /**
     * The key "sociaFeedList" differs from the field name in the same way, and Gson matches only
     * on the key.
     */
    @Expose
    @SerializedName("sociaFeedList")
    private String socialFeedList = "";

    @Expose
    @SerializedName("recognitionFeedList")
    private String recognitionFeedList = "";

    @Expose
    @SerializedName("notificationList")
    private String notificationList = "";

    @Expose
    @SerializedName("roomId")
    private String roomId;

    public static final Creator<CacheTabsModel> CREATOR
            = new Creator<CacheTabsModel>() {
        public CacheTabsModel createFromParcel(Parcel in) {
            return new CacheTabsModel(in);
        }

        public CacheTabsModel[] newArray(int size) {
            return new CacheTabsModel[size];
        }
    };

    /**
     * Required by Refreshable; the body is empty, so a refresh leaves every cached string as it
     * was.
     */
    @Override
    public void refresh() {
    }

    public void setSocialFeedChannelList(String socialFeedChannelList) {
        this.socialFeedChannelList = socialFeedChannelList;
    }

    public void setSocialFeedList(String socialFeedList) {
        this.socialFeedList = socialFeedList;
    }

    public void setSocialFeedEmptyChannelData(String data) {
        this.socialFeedEmptyChannelData = data;
    }

    public void setSocialFeedPrivateChannelData(String data) {
        this.socialFeedPrivateChannelData = data;
    }

    public void setTodayWishData(String todayWishData) {
        this.todayWishData = todayWishData;
    }

    public String getHomeFeatureFeeds() {
        return homeFeatureFeeds;
    }

    public String getHomeUnifiedFeeds() {
        return homeUnifiedFeeds;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Example: if this has notificationList "x" and roomId "r1" and the other has roomId "r1", the
     * result is true; if this notificationList is "", the result is false whatever the other
     * holds.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof CacheTabsModel)) {
            return false;
        }

        CacheTabsModel cacheTabsModel = (CacheTabsModel) o;
        // roomId.equals runs only after TextUtils.isEmpty has shown roomId is non-null, so a null
        // roomId returns false instead of throwing.
        return !TextUtils.isEmpty(notificationList) && !TextUtils.isEmpty(roomId)
                && roomId.equals(cacheTabsModel.roomId);
    }

    public String getNotificationList() {
        return notificationList;
    }

    public String getRecognitionFeedList() {
        return recognitionFeedList;
    }

    /**
     * Hashes only roomId, with 0 for null, so any two objects that equals reports as equal share a
     * hash.
     */
    @Override
    public int hashCode() {
        return roomId != null ? roomId.hashCode() : 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSocialFeedChannelList() {
        return socialFeedChannelList;
    }

    public String getSocialFeedList() {
        return socialFeedList;
    }

    public String getSocialFeedEmptyChannelData() {
        return socialFeedEmptyChannelData;
    }

    public String getSocialFeedPrivateChannelData() {
        return socialFeedPrivateChannelData;
    }

    public String getTodayWishData() {
        return todayWishData;
    }

    public void setHomeFeatureFeeds(String homeFeatureFeeds) {
        this.homeFeatureFeeds = homeFeatureFeeds;
    }

    public void setHomeUnifiedFeeds(String homeUnifiedFeeds) {
        this.homeUnifiedFeeds = homeUnifiedFeeds;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout; the Parcel constructor must read the same eleven
        // values in the same order.
        dest.writeInt(this.selectedTab);
        dest.writeString(this.roomId);
        dest.writeString(this.todayWishData);
        dest.writeString(this.homeFeatureFeeds);
        dest.writeString(this.homeUnifiedFeeds);
        dest.writeString(this.socialFeedList);
        dest.writeString(this.socialFeedChannelList);
        dest.writeString(this.socialFeedEmptyChannelData);
        dest.writeString(this.socialFeedPrivateChannelData);
        dest.writeString(this.recognitionFeedList);
        dest.writeString(this.notificationList);
    }

    public void setNotificationList(String notificationList) {
        this.notificationList = notificationList;
    }

    public void setRecognitionFeedList(String recognitionFeedList) {
        this.recognitionFeedList = recognitionFeedList;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Rebuilds the model in writeToParcel's order; a string written as null comes back null and
     * replaces the empty-string default.
     */
    public CacheTabsModel(Parcel in) {
        this.selectedTab = in.readInt();
        this.roomId = in.readString();
        this.todayWishData = in.readString();
        this.homeFeatureFeeds = in.readString();
        this.homeUnifiedFeeds = in.readString();
        this.socialFeedList = in.readString();
        this.socialFeedChannelList = in.readString();
        this.socialFeedEmptyChannelData = in.readString();
        this.socialFeedPrivateChannelData = in.readString();
        this.recognitionFeedList = in.readString();
        this.notificationList = in.readString();
    }

    /**
     * Leaves every feed string at its empty default and roomId null.
     */
    public CacheTabsModel() {
    }


}
