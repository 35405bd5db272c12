/*
 * Wraps the one gamification setting, whether a leaderboard is shown, read from JSON and passed on
 * as a Parcelable.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Gamification implements Parcelable {

    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };

    @SerializedName("showLeaderBoard")
    private boolean showLeaderBoard;

    /**
     * The only constructor in this class; it reads the single byte that writeToParcel writes.
     */
    public Gamification(Parcel in) {
        showLeaderBoard = in.readByte() != 0;
    }

    public boolean isShowLeaderBoard() {
        return showLeaderBoard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (showLeaderBoard ? 1 : 0));
    }
}
