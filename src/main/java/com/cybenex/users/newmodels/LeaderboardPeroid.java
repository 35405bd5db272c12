/*
 * One selectable leaderboard period: an id, a name, start and end strings, and a selected flag
 * read from the "isSelect" key. A no-argument constructor plus setters for id, name and selected
 * let callers build a period without JSON. Parcelling stores the boolean as a byte, 1 for true and
 * 0 for false.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LeaderboardPeroid implements Parcelable {

    @SerializedName("id")
    private int periodId;

    @SerializedName("period")
    private String periodName;

    @SerializedName("startedOn")
    private String startedOn;

    @SerializedName("endedOn")
    private String endedOn;

    @SerializedName("isSelect")
    private boolean selected;

    public LeaderboardPeroid(Parcel in) {
        periodId = in.readInt();
        periodName = in.readString();
        startedOn = in.readString();
        endedOn = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 byte that writeToParcel stores.
        selected = in.readByte() != 0;
    }

    /**
     * Leaves startedOn and endedOn null; only id, name and selected have setters.
     */
    public LeaderboardPeroid() {
    }

    public static final Creator<LeaderboardPeroid> CREATOR = new Creator<LeaderboardPeroid>() {
        @Override
        public LeaderboardPeroid createFromParcel(Parcel in) {
            return new LeaderboardPeroid(in);
        }

        @Override
        public LeaderboardPeroid[] newArray(int size) {
            return new LeaderboardPeroid[size];
        }
    };

    public int getId() {
        return periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.periodId = id;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(periodId);
        dest.writeString(periodName);
        dest.writeString(startedOn);
        dest.writeString(endedOn);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
