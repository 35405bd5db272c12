/*
 * Four feed flags parsed from JSON and copied through a Parcel as four bytes. Three have getters,
 * while groupRecognition is only stored and parceled.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeScreenSortingPermissions implements Parcelable {
    /**
     * These are primitive booleans without initializers, so any key absent from the JSON leaves
     * its flag false, and parceling cannot tell absent from false.
     */
    @SerializedName("groupRecognition")
    private boolean groupRecognition;
    
    @SerializedName("showGlobalFeed")
    private boolean showGlobalFeed;

    @SerializedName("showMyFeed")
    private boolean showMyFeed;

    /**
     * Gson matches the key spelled exactly showTreadingFeed, and a payload using another spelling
     * leaves this false.
     */
    @SerializedName("showTreadingFeed")
    private boolean showTreadingFeed;

    public HomeScreenSortingPermissions() {
    }

    public boolean getShowGlobalFeed() {
        return showGlobalFeed;
    }

    public boolean getShowMyFeed() {
        return showMyFeed;
    }

    public boolean getShowTreadingFeed() {
        return showTreadingFeed;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (groupRecognition ? 1 : 0));
        out.writeByte((byte) (showGlobalFeed ? 1 : 0));
        out.writeByte((byte) (showMyFeed ? 1 : 0));
        out.writeByte((byte) (showTreadingFeed ? 1 : 0));
    }

    public static final Creator<HomeScreenSortingPermissions> CREATOR
            = new Creator<HomeScreenSortingPermissions>() {
        @Override
        public HomeScreenSortingPermissions createFromParcel(Parcel in) {
            return new HomeScreenSortingPermissions(in);
        }

        @Override
        public HomeScreenSortingPermissions[] newArray(int size) {
            return new HomeScreenSortingPermissions[size];
        }
    };

    /**
     * Reads the four bytes in the write order groupRecognition, showGlobalFeed, showMyFeed,
     * showTreadingFeed. Any nonzero byte, not only 1, gives true.
     */
    public HomeScreenSortingPermissions(Parcel in) {
        groupRecognition = in.readByte() != 0;
        showGlobalFeed = in.readByte() != 0;
        showMyFeed = in.readByte() != 0;
        showTreadingFeed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
