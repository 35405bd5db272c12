/*
 * Holds one recognition template, read and written by Gson under the keys in its tags, and carries
 * it between Android components as a Parcel. The Parcel constructor and writeToParcel must stay in
 * lockstep: fifteen fields in one fixed order, with booleans stored as single bytes. tempPoints is
 * a working copy of points that refresh resets. getImageUrl and getValue turn missing text into an
 * empty string.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.network.processapi.Refreshable;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.socialfeed.models.FeedImageItem;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable model of a recognition template; fields tagged with SerializedName take the key named in the
 * tag, and selected has no tag.
 */
public class RecognitionTemplet implements  Parcelable , Refreshable {

    /**
     * setSelected changes this flag, and it is written to the Parcel, so a selection survives a
     * parcel round trip.
     */
    public boolean selected;

    @SerializedName("id")
    private int recognitionId;

    @SerializedName("recognitionSubType")
    private int recognitionSubType;

    @SerializedName("points")
    private long points;

    @SerializedName("title")
    private String title;

    @SerializedName("value")
    private String value;

    @SerializedName("description")
    private String description;

    @SerializedName("caption")
    private String caption;

    @SerializedName("image")
    private FeedImageItem image;

    @SerializedName("reward")
    private Reward reward;

    @SerializedName("canModifyPoints")
    private boolean canModifyPoints;

    @SerializedName("rewardType")
    private int rewardType;


    @SerializedName("currency")
    private double currency;

    /**
     * Kept apart from points so an edited amount can live in setTempPoints while points holds the
     * template's value.
     */
    @SerializedName("tempPoints")
    private long tempPoints;

    @SerializedName("isPrivate")
    private boolean privateFlag;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    public RecognitionTemplet(Parcel in) {
        recognitionId = in.readInt();
        recognitionSubType = in.readInt();
        title = in.readString();
        description = in.readString();
        caption = in.readString();
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
        points = in.readLong();
        tempPoints = in.readLong();
        reward = in.readParcelable(Reward.class.getClassLoader());
        // A boolean travels as a byte, where 1 is true and 0 is false, so any non-zero byte reads
        // back as true.
        canModifyPoints = in.readByte() != 0;
        rewardType = in.readInt();
        currency = in.readDouble();
        selected = in.readByte() != 0;
        privateFlag = in.readByte() != 0;
        value = in.readString();
    }

    public static final Creator<RecognitionTemplet> CREATOR = new Creator<RecognitionTemplet>() {
        @Override
        public RecognitionTemplet createFromParcel(Parcel in) {
            return new RecognitionTemplet(in);
        }

        @Override
        public RecognitionTemplet[] newArray(int size) {
            return new RecognitionTemplet[size];
        }
    };

    /**
     * Throws away any edited amount: if points is 50 and tempPoints was set to 80, tempPoints
     * becomes 50 again.
     */
    @Override
    public void refresh() {
        setTempPoints(this.points);
    }

    public String getDescription() {
        return description;
    }

    public int getRecognitionId() {
        return recognitionId;
    }

    public FeedImageItem getImage() {
        return image;
    }

    /**
     * Returns "" both when there is no image and when the image has an empty or null URL, so
     * callers never see null.
     */
    public String getImageUrl() {
        if(image == null || TextUtils.isEmpty(image.getImageUrl())) return "";

        return image.getImageUrl();
    }

    public long getPoints() {
        return points;
    }

    public Reward getReward() {
        return reward;
    }

    public int getRewardType() {
        return rewardType;
    }

    public long getTempPoints() {
        return tempPoints;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null and empty both come back as "".
     */
    public String getValue() {
        if(!TextUtils.isEmpty(value))
            return value;
        else
            return "";
    }

    public boolean isCanModifyPoints() {
        return canModifyPoints;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPrivate() {
        return privateFlag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested image and reward are written with the same flags and read back through their own
     * class loaders.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recognitionId);
        dest.writeInt(recognitionSubType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(caption);
        dest.writeParcelable(image, flags);
        dest.writeLong(points);
        dest.writeLong(tempPoints);
        dest.writeParcelable(reward, flags);
        dest.writeByte((byte) (canModifyPoints ? 1 : 0));
        dest.writeInt(rewardType);
        dest.writeDouble(currency);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (privateFlag ? 1 : 0));
        // value is written last, so it must also be read last in the Parcel constructor.
        dest.writeString(value);
    }

    public void setTempPoints(long tempPoints){this.tempPoints = tempPoints;}
}
