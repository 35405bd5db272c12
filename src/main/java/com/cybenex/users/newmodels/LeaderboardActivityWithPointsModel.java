/*
 * Describes one activity and the points it earns. Its daily and monthly limits stay as the raw
 * strings Gson read, so callers receive them unparsed. It is passed as a Parcelable whose
 * constructor reads name, id, points and the two limits in the same order writeToParcel writes
 * them.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardActivityWithPointsModel implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The JSON key "id" maps to activityId; it is parcelled but has no getter here.
     */
    @Expose
    @SerializedName("id")
    private int activityId;

    @Expose
    @SerializedName("point")
    private int points;

    @Expose
    @SerializedName("dailyLimit")
    private String dailyLimit;

    @Expose
    @SerializedName("monthlyLimit")
    private String monthlyLimit;


    public LeaderboardActivityWithPointsModel(Parcel in) {
        name = in.readString();
        activityId = in.readInt();
        points = in.readInt();
        dailyLimit = in.readString();
        monthlyLimit = in.readString();
    }

    public static final Creator<LeaderboardActivityWithPointsModel> CREATOR = new Creator<LeaderboardActivityWithPointsModel>() {
        @Override
        public LeaderboardActivityWithPointsModel createFromParcel(Parcel in) {
            return new LeaderboardActivityWithPointsModel(in);
        }

        @Override
        public LeaderboardActivityWithPointsModel[] newArray(int size) {
            return new LeaderboardActivityWithPointsModel[size];
        }
    };

    public String getDailyLimit() {
        return dailyLimit;
    }

    public String getMonthlyLimit() {
        return monthlyLimit;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(activityId);
        dest.writeInt(points);
        dest.writeString(dailyLimit);
        dest.writeString(monthlyLimit);
    }
}
