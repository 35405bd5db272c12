/*
 * One user's leaderboard row. Gson fills the identity, rank and score fields, and refresh()
 * derives the display fields from them: user name, display name, arrow drawable id, rank text and
 * change-indicator visibility. The derived fields are public and are parcelled, except visibility,
 * which an unparcelled copy resets to View.GONE until refresh runs again. Each update method
 * catches and logs its own exception, so one failing step does not stop the rest of refresh.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.cybenex.network.processapi.Refreshable;
import com.cybenex.util.Utilities;

import com.google.gson.annotations.SerializedName;
import app.resources2.DrawableIds;

public class LeaderBoardUserModel  implements Parcelable,Refreshable {



    @SerializedName("id")
    private int id;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("previousRank")
    private int previousRank;


    @SerializedName("previousCycleRank")
    private int previousCycleRank;

    @SerializedName("currentRank")
    private int currentRank = 0;

    @SerializedName("score")
    private int score;

    @SerializedName("profileImageUrl")
    private String profileImageUrl;

    /**
     * This field and the others below are derived from the server fields by refresh(), and stay
     * null or zero until it runs.
     */
    public String userName;


    public String displayName;


    public int arrowIcon;

    public String rankText;

    /**
     * Starts as GONE; refresh sets it to VISIBLE only when the rank changed from a known previous
     * rank.
     */
    public int visibility = View.GONE;


    public LeaderBoardUserModel(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        previousRank = in.readInt();
        previousCycleRank = in.readInt();
        currentRank = in.readInt();
        score = in.readInt();
        profileImageUrl = in.readString();
        userName = in.readString();
        displayName = in.readString();
        arrowIcon = in.readInt();
        rankText = in.readString();
    }

    public static final Creator<LeaderBoardUserModel> CREATOR = new Creator<LeaderBoardUserModel>() {
        @Override
        public LeaderBoardUserModel createFromParcel(Parcel in) {
            return new LeaderBoardUserModel(in);
        }

        @Override
        public LeaderBoardUserModel[] newArray(int size) {
            return new LeaderBoardUserModel[size];
        }
    };

    public final void updateUserName() {
        try {
            setUserName(Utilities.getUserName(getFirstName(), getLastName()));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void updateArrowIcon() {
        try {
            // currentRank 3 with previousRank 5 gives the up arrow. Equal ranks, such as both 0,
            // give the down arrow.
            boolean up = this.currentRank < this.previousRank;
            if (up) {
                setArrowIcon(DrawableIds.ic_arrow_drop_up);
            } else {
                setArrowIcon(DrawableIds.ic_arrow_drop_down);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void updateRankText() {
        try {
            // A rank of 0 renders as a bare "#"; rank 12 renders as "#12".
            if (this.currentRank != 0) {
                setRankText("#" + String.valueOf(this.currentRank));
            } else {
                setRankText("#");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void updateDisplayName() {
        try {
            setDisplayName(Utilities.getName(getFirstName(), getLastName()));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
    @Override
    public void refresh() {
        updateUserName();
        updateArrowIcon();
        // Shown only when a previous rank exists (above 0) and differs from the current one.
        // Previous 5 and current 3 show it; previous 0, or previous 4 with current 4, hides it.
        if (previousRank > 0 &&  previousRank != currentRank) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        updateDisplayName();
        updateRankText();
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getArrowIcon() {
        return arrowIcon;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getRankText() {
        return rankText;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setArrowIcon(int arrowIcon) {
        this.arrowIcon = arrowIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(previousRank);
        dest.writeInt(previousCycleRank);
        dest.writeInt(currentRank);
        dest.writeInt(score);
        dest.writeString(profileImageUrl);
        dest.writeString(userName);
        dest.writeString(displayName);
        dest.writeInt(arrowIcon);
        dest.writeString(rankText);
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
