/*
 * Describes a reward a user has claimed: ids, points, redemption option, quantity, status and
 * claim type codes, title, dates, messages, URLs, flags, image, description and a currency amount.
 * Gson fills the fields from JSON. The Parcelable code writes all twenty fields in one fixed
 * order, and the Parcel constructor reads them back in that order. getCurrencyValue never returns
 * null, and hasRedemptionUrl reports whether a redemption link is present.
 */
package com.cybenex.rewards.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.socialfeed.models.MediaData;

import com.google.gson.annotations.SerializedName;

public class RewardClaim implements Parcelable {

    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "rewardId")
    private int rewardId;

    @SerializedName(value = "points")
    private int points;

    @SerializedName(value = "redemptionOption")
    private int redemptionOption;

    @SerializedName(value = "quantity")
    private int quantity;
    @SerializedName(value = "rewardStatus")
    private int rewardStatus;

    @SerializedName(value = "claimType")
    private int claimType;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "claimedOn")
    private String claimedOn;

    @SerializedName(value = "claimMessage")
    private String claimMessage;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "uniqueId")
    private String uniqueId;

    @SerializedName(value = "isAttached")
    private boolean isAttached;

    @SerializedName(value = "isRedeemed")
    private boolean isRedeemed;

    @SerializedName(value = "redemptionURL")
    private String redemptionUrl;

    @SerializedName(value = "image")
    private MediaData image;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "redeemedOn")
    private String redeemedOn;

    @SerializedName(value = "tangoAmount")
    private double tangoAmount;

    @SerializedName(value = "currencyValue")
    private String currencyValue;

    public RewardClaim() {
    }

    public String getCurrencyValue() {
        // TextUtils.isEmpty treats null and the empty string alike, so a null currencyValue is
        // returned as an empty string and any other value is returned as it is.
        if(!TextUtils.isEmpty(currencyValue))
            return currencyValue;
        else
            return "";
    }

    public String getDescription() {
        return description;
    }

    public String getRedeemedOn() {
        return redeemedOn;
    }

    public MediaData getImage() {
        return image;
    }

    public boolean isRedeemed() {
        return isRedeemed;
    }

    public String getClaimedOn() {
        return claimedOn;
    }

    public int getPoints() {
        return points;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRedemptionUrl() {
        return redemptionUrl;
    }

    public boolean hasRedemptionUrl() {
        // True only for a non-null, non-empty URL; a null or empty redemptionUrl gives false.
        return !TextUtils.isEmpty(redemptionUrl);
    }

    @Override
    public  void  writeToParcel(Parcel dest, int flags) {
        // The ints are written first, with rewardId after claimType rather than in its declared
        // field position. The constructor follows this written order, not the field order.
        dest.writeInt(this.id);
        dest.writeInt(this.points);
        dest.writeInt(this.redemptionOption);
        dest.writeInt(this.quantity);
        dest.writeInt(this.rewardStatus);
        dest.writeInt(this.claimType);
        dest.writeInt(this.rewardId);
        dest.writeString(this.title);
        dest.writeString(this.claimedOn);
        dest.writeString(this.claimMessage);
        dest.writeString(this.url);
        dest.writeString(this.uniqueId);
        dest.writeByte(this.isAttached ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRedeemed ? (byte) 1 : (byte) 0);
        dest.writeString(this.redemptionUrl);
        // The image is nested and written mid-stream, so any mismatch in MediaData's own parcel
        // code would shift every field read after it.
        dest.writeParcelable(this.image , flags);
        dest.writeString(this.description);
        dest.writeString(this.redeemedOn);
        dest.writeDouble(this.tangoAmount);
        dest.writeString(this.currencyValue);
    }

    public RewardClaim(Parcel in) {
        this.id = in.readInt();
        this.points = in.readInt();
        this.redemptionOption = in.readInt();
        this.quantity = in.readInt();
        this.rewardStatus = in.readInt();
        this.claimType = in.readInt();
        this.rewardId = in.readInt();
        this.title = in.readString();
        this.claimedOn = in.readString();
        this.claimMessage = in.readString();
        this.url = in.readString();
        this.uniqueId = in.readString();
        // Each flag was written as one byte, so non-zero reads back as true.
        this.isAttached = in.readByte() != 0;
        this.isRedeemed = in.readByte() != 0;
        this.redemptionUrl = in.readString();
        this.image  = in.readParcelable(MediaData.class.getClassLoader());
        this.description = in.readString();
        this.redeemedOn = in.readString();
        this.tangoAmount = in.readDouble();
        // currencyValue is read last and may be null; getCurrencyValue turns that into an empty
        // string.
        this.currencyValue = in.readString();
    }

    public static final Parcelable.Creator<RewardClaim> CREATOR = new Parcelable.Creator<RewardClaim>() {
        @Override
        public RewardClaim createFromParcel(Parcel source) {
            return new RewardClaim( source);
        }

        @Override
        public RewardClaim[] newArray(int size) {
            return new RewardClaim[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
