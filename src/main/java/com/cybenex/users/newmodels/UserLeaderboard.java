/*
 * A user leaderboard: a last-updated string plus the list of LeaderBoardUserModel rows under the
 * JSON key "items". The list is parcelled with writeTypedList and rebuilt through
 * LeaderBoardUserModel.CREATOR, so each row's derived display fields travel with it, except
 * visibility.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UserLeaderboard implements Parcelable {

    @SerializedName("lastUpdatedOn")
    private String lastUpdatedOn;
    @SerializedName("items")
    private ArrayList<LeaderBoardUserModel> users;

    public UserLeaderboard() {
    }

    public ArrayList<LeaderBoardUserModel> getUsers() {
        return users;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastUpdatedOn);
        dest.writeTypedList(users);
    }


    /**
     * Reads the string, then the list, the order in which writeToParcel writes them.
     */
    public UserLeaderboard(Parcel in) {
        lastUpdatedOn = in.readString();
        users = in.createTypedArrayList(LeaderBoardUserModel.CREATOR);
    }

    public static final Creator<UserLeaderboard> CREATOR = new Creator<UserLeaderboard>() {
        @Override
        public UserLeaderboard createFromParcel(Parcel in) {
            return new UserLeaderboard(in);
        }

        @Override
        public UserLeaderboard[] newArray(int size) {
            return new UserLeaderboard[size];
        }
    };
}
