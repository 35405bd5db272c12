/*
 * Request body for claiming a reward, holding the reward id and quantity that Gson serialises
 * under the keys rewardId and quantity. It is also Parcelable, writing the two ints in the same
 * order the Parcel constructor reads them.
 */
package com.cybenex.rewards.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClaimRewardRequest  implements Parcelable{

    /**
     * Public as well as settable, so callers can assign it directly or through setRewardId.
     */
    @SerializedName(value = "rewardId")
    public int rewardId;

    @SerializedName(value = "quantity")
    private int quantity;

    /**
     * Both fields stay 0 until set, so a request built without the setters sends rewardId 0 and
     * quantity 0.
     */
    public ClaimRewardRequest() {
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    @Override
    public  void  writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rewardId);
        dest.writeInt(this.quantity);
    }
    public ClaimRewardRequest(Parcel in) {
        this.rewardId = in.readInt();
        this.quantity = in.readInt();
    }

    public static final Parcelable.Creator<ClaimRewardRequest> CREATOR = new Parcelable.Creator<ClaimRewardRequest>() {
        @Override
        public ClaimRewardRequest createFromParcel(Parcel source) {
            return new ClaimRewardRequest( source);
        }

        @Override
        public ClaimRewardRequest[] newArray(int size) {
            return new ClaimRewardRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
