/*
 * Gson model for an activity with an id, a name, daily and monthly limits and a point value; it
 * can also travel through a Parcel. Each nullable Integer is written as a presence byte, 0 for
 * null and 1 otherwise, with the int following only after a 1. The constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer activityId;

    @Expose
    @SerializedName("name")
    private String activityName;

    @Expose
    @SerializedName("dailyLimit")
    private Integer dailyLimit;

    @Expose
    @SerializedName("monthlyLimit")
    private Integer monthlyLimit;

    /**
     * A primitive, so it stays 0 when the JSON lacks it, and getPoint boxes it into an Integer
     * that is never null.
     */
    @Expose
    @SerializedName("point")
    private int point;

    public ActivityModel() {}

    /**
     * Mirrors writeToParcel: presence byte and id, name, presence byte and daily limit, presence
     * byte and monthly limit, then point.
     */
    public ActivityModel(Parcel in) {
        if (in.readByte() == 0) {
            activityId = null;
        } else {
            activityId = in.readInt();
        }
        activityName = in.readString();
        if (in.readByte() == 0) {
            dailyLimit = null;
        } else {
            dailyLimit = in.readInt();
        }
        if (in.readByte() == 0) {
            monthlyLimit = null;
        } else {
            monthlyLimit = in.readInt();
        }
        point = in.readInt();
    }

    public static final Creator<ActivityModel> CREATOR = new Creator<ActivityModel>() {
        @Override
        public ActivityModel createFromParcel(Parcel in) {
            return new ActivityModel(in);
        }

        @Override
        public ActivityModel[] newArray(int size) {
            return new ActivityModel[size];
        }
    };

    public String getActivityName() {
        return activityName;
    }

    public Integer getDailyLimit() {
        return dailyLimit;
    }

    public Integer getMonthlyLimit() {
        return monthlyLimit;
    }

    public Integer getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, a null activityId writes a single 0 byte, and a dailyLimit of 5 writes 1
        // followed by 5.
        if (activityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activityId);
        }
        dest.writeString(activityName);
        if (dailyLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dailyLimit);
        }
        if (monthlyLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(monthlyLimit);
        }
        dest.writeInt(point);
    }
}
