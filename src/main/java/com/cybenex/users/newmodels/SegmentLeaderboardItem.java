/*
 * One segment's leaderboard row. Gson fills the id, name and previous and current ranks, and
 * refresh() derives the arrow drawable id, display name and rank text into public fields. The
 * derived fields are parcelled with the server fields, so an unparcelled copy keeps them without
 * another refresh. Each derive step catches and logs its own exception, so later steps in refresh
 * still run.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;
import com.cybenex.util.Utilities;

import com.google.gson.annotations.SerializedName;
import app.resources2.DrawableIds;

public class SegmentLeaderboardItem implements Parcelable,Refreshable {
    @SerializedName("id")
    private int itemId;

    @SerializedName("name")
    private String name;

    @SerializedName("previousRank")
    private int previousRank;

    @SerializedName("currentRank")
    private int currentRank;




    /**
     * Derived fields; zero or null until refresh() runs.
     */
    public int arrowIcon;

    public String displayName;

    public String rankText;

    public SegmentLeaderboardItem(Parcel in) {
        itemId = in.readInt();
        name = in.readString();
        previousRank = in.readInt();
        currentRank = in.readInt();
        arrowIcon = in.readInt();
        displayName = in.readString();
        rankText = in.readString();
    }

    public static final Creator<SegmentLeaderboardItem> CREATOR = new Creator<SegmentLeaderboardItem>() {
        @Override
        public SegmentLeaderboardItem createFromParcel(Parcel in) {
            return new SegmentLeaderboardItem(in);
        }

        @Override
        public SegmentLeaderboardItem[] newArray(int size) {
            return new SegmentLeaderboardItem[size];
        }
    };

    @Override
    public void refresh() {
        updateArrowIcon();
        updateDisplayName();
        updateRankText();
    }

    public String getName() {
        return name;
    }

    public void setArrowIcon(int arrowIcon) {
        this.arrowIcon = arrowIcon;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    /**
     * Here the arrow points up when currentRank is less than previousRank, which is the
     * same comparison as LeaderBoardUserModel.
     */
    public final void updateArrowIcon() {
        try {
            boolean isUp = currentRank < previousRank;
            if (isUp) {
                setArrowIcon(DrawableIds.ic_arrow_drop_up);
            }else {
                setArrowIcon(DrawableIds.ic_arrow_drop_down);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void updateRankText() {
        try {
            // There is no special case for 0: a currentRank of 0 renders as "#0", unlike
            // LeaderBoardUserModel, which shows a bare "#".
            setRankText("#" + String.valueOf(currentRank));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void updateDisplayName() {
        try {
            // Passes an empty last name, so the display name is built from the segment name alone.
            setDisplayName(Utilities.getName(getName(), ""));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, derived fields included.
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeInt(previousRank);
        dest.writeInt(currentRank);
        dest.writeInt(arrowIcon);
        dest.writeString(displayName);
        dest.writeString(rankText);
    }
}
