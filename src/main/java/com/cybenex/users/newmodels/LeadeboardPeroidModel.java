/*
 * Holds a list of leaderboard periods with a last-updated string and a duration value, filled by
 * Gson and passed as a Parcelable. The period list is written with writeTypedList and rebuilt with
 * createTypedArrayList through LeaderboardPeroid.CREATOR, so each element goes through its own
 * writeToParcel.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LeadeboardPeroidModel implements Parcelable {


    @SerializedName("lastUpdatedOn")
    private String lastUpdatedOn;

    @SerializedName("items")
    private ArrayList<LeaderboardPeroid> periods;

    @SerializedName("leaderBoardDuration")
    private int duration;


    public LeadeboardPeroidModel(Parcel in) {
        lastUpdatedOn = in.readString();
        // Reads in the same order writeToParcel writes: string, typed list, int. A list written as
        // null comes back as null.
        periods = in.createTypedArrayList(LeaderboardPeroid.CREATOR);
        duration = in.readInt();
    }

    public static final Creator<LeadeboardPeroidModel> CREATOR = new Creator<LeadeboardPeroidModel>() {
        @Override
        public LeadeboardPeroidModel createFromParcel(Parcel in) {
            return new LeadeboardPeroidModel(in);
        }

        @Override
        public LeadeboardPeroidModel[] newArray(int size) {
            return new LeadeboardPeroidModel[size];
        }
    };

    public ArrayList<LeaderboardPeroid> getPeriods() {
        return periods;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastUpdatedOn);
        dest.writeTypedList(periods);
        dest.writeInt(duration);
    }
}
