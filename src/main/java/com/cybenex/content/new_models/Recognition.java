/*
 * Groups the rewards, users and points of one recognition from JSON and copies them through a
 * Parcel. Both lists are written as typed lists, rewards first, then users, then the point int.
 * The Parcel constructor rebuilds them in the same order with Reward.CREATOR and UserData.CREATOR.
 * A null list is written as length -1 and read back as null.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;
import com.cybenex.rewards.new_models.Reward;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recognition implements Parcelable {
    @Expose
    @SerializedName("reward")
    private ArrayList<Reward> rewards = null;
    @Expose
    @SerializedName("users")
    private List<UserData> users = null;
    @Expose
    @SerializedName("point")
    private int point;

    public Recognition() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.rewards);
        parcel.writeTypedList(this.users);
        parcel.writeInt(this.point);
    }

    public static final Creator<Recognition> CREATOR = new Creator<Recognition>() {
        @Override
        public Recognition createFromParcel(Parcel in) {
            return new Recognition(in);
        }

        @Override
        public Recognition[] newArray(int size) {
            return new Recognition[size];
        }
    };

    public Recognition(Parcel in) {
        rewards = in.createTypedArrayList(Reward.CREATOR);
        users = in.createTypedArrayList(UserData.CREATOR);
        point = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
