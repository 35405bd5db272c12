/*
 * Describes a reward read from JSON: its ids, title, image, point cost, redemption option, date
 * strings, coupon and multi-claim flags, claim counts and messages. Gson maps the JSON keys, and
 * the Parcelable code writes every field in a fixed order that the Parcel constructor mirrors
 * field for field. The two nullable counts, availableClaims and availableQuantity, are parcelled
 * as a presence byte followed by an int only when present, so null stays distinct from zero.
 * refresh, required by Refreshable, does nothing.
 */
package com.cybenex.rewards.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.MediaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reward implements Parcelable, Refreshable {

    /**
     * Id, title and redemption URL carry Expose as well as SerializedName; they are still
     * parcelled below.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;
    @Expose
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "image")
    private MediaData image;
    @SerializedName(value = "points")
    private int points;
    @SerializedName(value = "redemptionOption")
    private int redemptionOption;
    @SerializedName(value = "redeemedOn")
    private String redeemedOn;
    @SerializedName(value = "expiresOn")
    private String expiresOn;
    @SerializedName(value = "claimedOn")
    private String claimedOn;
    @SerializedName(value = "description")
    private  String description;
    @SerializedName(value = "isCoupon")
    private boolean isCoupon;
    @SerializedName(value = "claimMultipleItems")
    private boolean claimMultipleItems;
    @SerializedName(value = "rewardClaimId")
    private int rewardClaimId;
    /**
     * Integer rather than int so a missing count stays null instead of becoming 0; the parcel code
     * keeps that distinction.
     */
    @SerializedName(value = "availableClaims")
    private Integer availableClaims;
    @SerializedName(value = "availableQuantity")
    private Integer availableQuantity;
    @SerializedName(value = "claimMessage")
    private String claimMessage;
    @Expose
    @SerializedName(value = "redemptionURL")
    private String redemptionUrl;

    /**
     * Held apart from id, which maps the JSON key id; each has its own getter and both are
     * parcelled.
     */
    @SerializedName(value = "rewardId")
    private int rewardId;


    // Only media of type 0 is used as the image url
    public String getImageUrl() {
        // A null image or any other media type gives an empty string rather than null, so callers
        // can use the result without a null check.
        if(image!=null && image.getMediaType() ==  0)
            return image.getImageUrl();
        else
            return "";
    }

    public int getPoints() {
        return points;
    }

    public String getRedeemedOn() {
        return redeemedOn;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getClaimedOn() {
        return claimedOn;
    }

    public int getRewardId() {
        return rewardId;
    }

    public String getTitle() {
        return title;
    }


    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public MediaData getImage() {
        return image;
    }

    @Override
    public  void  writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        // The image is written as a nested parcelable, so MediaData's own parcel code runs here
        // and its class loader is needed when reading.
        dest.writeParcelable(this.image , flags);
        dest.writeInt(this.points);
        dest.writeInt(this.redemptionOption);
        dest.writeString(this.redeemedOn);
        dest.writeString(this.expiresOn);
        dest.writeString(this.claimedOn);
        dest.writeString(this.description);
        dest.writeByte(this.isCoupon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.claimMultipleItems ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rewardClaimId);
        // A null count is flagged with a 0 byte and no int follows; a present count writes 1 and
        // then the value. For example, availableClaims 3 writes byte 1 then int 3, while null
        // writes only byte 0.
        if (this.availableClaims == null) {
            dest.writeByte((byte)0);
        }else{
            dest.writeByte((byte)1);
            dest.writeInt(this.availableClaims);
        }
        if (this.availableQuantity == null) {
            dest.writeByte((byte)0);
        }else{
            dest.writeByte((byte)1);
            dest.writeInt(this.availableQuantity);
        }
        dest.writeString(this.claimMessage);
        dest.writeString(this.redemptionUrl);
        // rewardId is written last, after redemptionUrl, and the constructor reads it last too.
        dest.writeInt(this.rewardId);
    }

    public Reward(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.image = in.readParcelable(MediaData.class.getClassLoader());
        this.points = in.readInt();
        this.redemptionOption = in.readInt();
        this.redeemedOn = in.readString();
        this.expiresOn = in.readString();
        this.claimedOn = in.readString();
        this.description = in.readString();
        this.isCoupon = in.readByte() != 0;
        this.claimMultipleItems = in.readByte() != 0;
        this.rewardClaimId = in.readInt();
        // The presence byte decides whether an int follows; reading an int when 0 was written
        // would shift every later field.
        if(in.readByte() == 0) {
            this.availableClaims = null;
        }else {
            this.availableClaims = in.readInt();
        }
        if(in.readByte() == 0) {
            this.availableQuantity = null;
        }else{
            this.availableQuantity = in.readInt();
        }
        this.claimMessage = in.readString();
        this.redemptionUrl = in.readString();
        this.rewardId = in.readInt();
    }

    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward( source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    /**
     * Does nothing, so calls made through Refreshable leave the reward unchanged.
     */
    @Override
    public void refresh() {

    }

    /**
     * May be null when the JSON had no availableQuantity; unboxing the result into an int would
     * then throw a NullPointerException.
     */
    public Integer getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(Integer availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public Integer getAvailableClaims() {
        return availableClaims;
    }

    public void setAvailableClaims(Integer availableClaims) {
        this.availableClaims = availableClaims;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isClaimMultipleItems() {
        return claimMultipleItems;
    }

    public void setClaimMultipleItems(boolean claimMultipleItems) {
        this.claimMultipleItems = claimMultipleItems;
    }



    public String getClaimMessage() {
        return claimMessage;
    }
}
