/*
 * Groups a titled set of activities and their point values under an id and a countType integer,
 * filled by Gson from JSON and passed as a Parcelable. The activity list travels as a typed list
 * of LeaderboardActivityWithPointsModel, and each element is written and read by that class's own
 * writeToParcel and CREATOR.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LeaderboardActivityModel implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("activities")
    private ArrayList<LeaderboardActivityWithPointsModel> activities;

    @SerializedName("countType")
    private int countType;


    public LeaderboardActivityModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // Must mirror writeToParcel: int id, string title, typed list, int countType. A list
        // written as null comes back as null.
        activities = in.createTypedArrayList(LeaderboardActivityWithPointsModel.CREATOR);
        countType = in.readInt();
    }

    public static final Creator<LeaderboardActivityModel> CREATOR = new Creator<LeaderboardActivityModel>() {
        @Override
        public LeaderboardActivityModel createFromParcel(Parcel in) {
            return new LeaderboardActivityModel(in);
        }

        @Override
        public LeaderboardActivityModel[] newArray(int size) {
            return new LeaderboardActivityModel[size];
        }
    };

    public ArrayList<LeaderboardActivityWithPointsModel> getActivities() {
        return activities;
    }

    public int getCountType() {
        return countType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeTypedList(activities);
        dest.writeInt(countType);
    }
}
