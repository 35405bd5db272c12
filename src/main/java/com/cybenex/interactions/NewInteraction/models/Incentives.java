/*
 * Describes the incentive an interaction offers, read from JSON by Gson and carried as a
 * Parcelable. The type field holds a plain int, and RewardType pairs the codes 1 to 3 with
 * constants. writeToParcel and the Parcel constructor use the same field order.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.rewards.new_models.RewardClaim;

public class Incentives implements Parcelable {

    /**
     * getValue returns the stored code, so REWARD gives 2. Nothing here converts a type int back
     * to a constant.
     */
    public enum RewardType {
        POINTS(1),
        REWARD(2),
        TANGO_REWARD(3);

        public int value;

        RewardType(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public static final Creator<Incentives> CREATOR = new Creator<Incentives>() {
        @Override
        public Incentives createFromParcel(Parcel in) {
            return new Incentives(in);
        }

        @Override
        public Incentives[] newArray(int size) {
            return new Incentives[size];
        }
    };

    @SerializedName("type")
    private int type;

    @SerializedName("points")
    private int points;

    @SerializedName("rewardClaim")
    private RewardClaim rewardClaim;

    @SerializedName("reward")
    private Reward reward;

    @SerializedName("currency")
    private int currency;

    /**
     * The JSON key "value" fills this field, which is named text.
     */
    @SerializedName("value")
    private String text;

    public Incentives(Parcel in) {
        type = in.readInt();
        points = in.readInt();
        rewardClaim = in.readParcelable(RewardClaim.class.getClassLoader());
        reward = in.readParcelable(Reward.class.getClassLoader());
        currency = in.readInt();
        text = in.readString();
    }

    public int getPoints() {
        return points;
    }

    public Reward getReward() {
        return reward;
    }

    public RewardClaim getRewardClaim() {
        return rewardClaim;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns "" for a null or empty value, so callers never get null.
     */
    public String getText() {
        if (!TextUtils.isEmpty(text))
            return text;
        else
            return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: type, points, rewardClaim, reward, currency, text. It must match the Parcel
        // constructor above.
        dest.writeInt(type);
        dest.writeInt(points);
        dest.writeParcelable(rewardClaim, flags);
        dest.writeParcelable(reward, flags);
        dest.writeInt(currency);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
