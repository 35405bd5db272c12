/*
 * Describes a leaderboard entry: id, rank type, the user's current rank, title, whether a previous
 * leaderboard exists, and an icon URL. Nullable fields cross the Parcel with their null state
 * kept, the two Integers through a presence byte and the Boolean through a three-value byte. The
 * Parcel constructor must consume values in the same order writeToParcel produces them.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
public class LeaderboardModel implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("rankType")
    private Integer rankType;

    @SerializedName("userCurrentRank")
    private Integer userCurrentRank;

    @SerializedName("title")
    private String title;

    @SerializedName("isPreviousLeaderboardExist")
    private Boolean previousLeaderboardExist;

    /** Icon of the leaderboard's menu entry (not parcelled). */
    @SerializedName("iconUrl")
    private String iconUrl;

    public int getId() {
        return id;
    }

    public Boolean getPreviousLeaderboardExist() {
        return previousLeaderboardExist;
    }

    public Integer getRankType() {
        return rankType;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserCurrentRank() {
        return userCurrentRank;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Presence byte: 0 means null and no int follows, while 1 is followed by the value, so
        // rankType 3 is written as 1 then 3 and null as a single 0.
        if (rankType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.rankType);
        }
        if (userCurrentRank == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.userCurrentRank);
        }
        // iconUrl is skipped, so a copy rebuilt from this Parcel has a null icon URL.
        dest.writeString(this.title);
        // Three-value encoding: null becomes 0, true 1 and false 2, so a missing value is not
        // confused with false.
        dest.writeByte((byte) (previousLeaderboardExist == null ? 0 : previousLeaderboardExist ? 1 : 2));
    }

    public LeaderboardModel(Parcel in) {
        this.id = in.readInt();
        if (in.readByte() == 0) {
            rankType = null;
        } else {
            rankType = in.readInt();
        }
        if (in.readByte() == 0) {
            userCurrentRank = null;
        } else {
            userCurrentRank = in.readInt();
        }
        this.title = in.readString();
        byte isPreviousLeaderboardExistByte = in.readByte();
        switch (isPreviousLeaderboardExistByte){
            case 0:
                previousLeaderboardExist = null;
                break;
            case 1:
                previousLeaderboardExist = true;
                break;
            // Byte 2, and any value other than 0 or 1, is read as false.
            default:
                previousLeaderboardExist = false;
                break;
        }
    }


    public static final Creator<LeaderboardModel> CREATOR = new Creator<LeaderboardModel>() {
        @Override
        public LeaderboardModel createFromParcel(Parcel in) {
            return new LeaderboardModel(in);
        }

        @Override
        public LeaderboardModel[] newArray(int size) {
            return new LeaderboardModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
