/*
 * Pairs a LeaderBoardUserModel with a separate integer rank, built through the no-argument
 * constructor and setters rather than from JSON, and parcelled for passing between components.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLeaderboardItem implements Parcelable {

    public LeaderBoardUserModel user;
    public int rank;

    public UserLeaderboardItem() {
    }

    public LeaderBoardUserModel getUser() {
        return user;
    }

    public int getRank() {
        return rank;
    }

    public void setUser(LeaderBoardUserModel user) {
        this.user = user;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Rank is written first and the nested user second; the Parcel constructor reads them in
        // the same order, using the user class's loader. A null user is written and read back as
        // null.
        dest.writeInt(this.rank);
        dest.writeParcelable(this.user, flags);
    }

    public UserLeaderboardItem(Parcel in) {
        this.rank = in.readInt();
        this.user = in.readParcelable(LeaderBoardUserModel.class.getClassLoader());
    }

    public static final Creator<UserLeaderboardItem> CREATOR = new Creator<UserLeaderboardItem>() {
        @Override
        public UserLeaderboardItem createFromParcel(Parcel in) {
            return new UserLeaderboardItem(in);
        }

        @Override
        public UserLeaderboardItem[] newArray(int size) {
            return new UserLeaderboardItem[size];
        }
    };
}
