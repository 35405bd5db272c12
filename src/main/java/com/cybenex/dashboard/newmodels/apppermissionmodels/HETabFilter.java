/*
 * Holds three filter flags, myTeam, given and received, as parsed by Gson, with false as the
 * starting value. The flags are carried through a Parcel as three byte values in that sequence.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HETabFilter implements Parcelable {

    /**
     * Gson can create the object through the no-argument constructor, so these initializers run
     * and any key missing from the JSON stays false.
     */
    @SerializedName("myTeam")
    private boolean myTeam = false;

    @SerializedName("given")
    private boolean givenFilter = false;

    @SerializedName("received")
    private boolean receivedFilter = false;

    public boolean getGivenFilter() {
        return givenFilter;
    }

    public boolean getMyTeam() {
        return myTeam;
    }

    public boolean getReceivedFilter() {
        return receivedFilter;
    }

    /**
     * myTeam, then given, then received; the Parcel constructor reads them in this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.myTeam ? (byte) 1 : (byte) 0);
        dest.writeByte(this.givenFilter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivedFilter ? (byte) 1 : (byte) 0);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this
     * constructor is what lets the class be created without a Parcel.
     */
    public HETabFilter() {

    }

    /**
     * A non-zero value becomes true; only 0 gives false.
     */
    public HETabFilter(Parcel in) {
        this.myTeam = in.readByte() != 0;
        this.givenFilter = in.readByte() != 0;
        this.receivedFilter = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HETabFilter> CREATOR = new Parcelable.Creator<HETabFilter>() {
        @Override
        public HETabFilter createFromParcel(Parcel source) {
            return new HETabFilter(source);
        }

        @Override
        public HETabFilter[] newArray(int size) {
            return new HETabFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
