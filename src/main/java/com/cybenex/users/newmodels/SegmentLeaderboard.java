/*
 * Holds a segment leaderboard: a last-updated string and a list of SegmentLeaderboardItem rows,
 * read by Gson and parcelled. The list is written with writeTypedList and rebuilt with
 * createTypedArrayList through the item's CREATOR, so both sides must keep the string-then-list
 * order.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SegmentLeaderboard implements Parcelable {

    @SerializedName("lastUpdatedOn")
    private String lastUpdatedOn;


    @SerializedName("items")
    private ArrayList<SegmentLeaderboardItem> items;


    public SegmentLeaderboard(Parcel in) {
        lastUpdatedOn = in.readString();
        items = in.createTypedArrayList(SegmentLeaderboardItem.CREATOR);
    }

    public static final Creator<SegmentLeaderboard> CREATOR = new Creator<SegmentLeaderboard>() {
        @Override
        public SegmentLeaderboard createFromParcel(Parcel in) {
            return new SegmentLeaderboard(in);
        }

        @Override
        public SegmentLeaderboard[] newArray(int size) {
            return new SegmentLeaderboard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastUpdatedOn);
        dest.writeTypedList(items);
    }
}
