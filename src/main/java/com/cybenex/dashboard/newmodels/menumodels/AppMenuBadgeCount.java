/*
 * Pairs a badge id with its count. Gson reads them from the id and count keys, and the object is
 * parcelled as two ints. equals and hashCode use both values, so two entries match only when both
 * id and count are equal.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class AppMenuBadgeCount implements Parcelable {

    @SerializedName("id")
    private int badgeId;

    @SerializedName("count")
    private int count;

    public AppMenuBadgeCount() {
    }

    public int getCount() {
        return count;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public static final Creator<AppMenuBadgeCount> CREATOR = new Creator<AppMenuBadgeCount>() {
        @Override
        public AppMenuBadgeCount createFromParcel(Parcel in) {
            return new AppMenuBadgeCount(in);
        }

        @Override
        public AppMenuBadgeCount[] newArray(int size) {
            return new AppMenuBadgeCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(badgeId);
        dest.writeInt(count);
    }

    /**
     * Reads id then count, mirroring writeToParcel; swapping the reads would silently exchange the
     * two numbers, since both are ints.
     */
    public AppMenuBadgeCount(Parcel in) {
        badgeId = in.readInt();
        count = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AppMenuBadgeCount)) return false;
        AppMenuBadgeCount other = (AppMenuBadgeCount) obj;
        return (getBadgeId() == other.getBadgeId() && getCount() == other.getCount());
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both ints and combines them as 31*(31+id)+count; for id 3 and count 2
        // that is 31*34+2 = 1056.
        return Objects.hash(getBadgeId(), getCount());
    }
}
