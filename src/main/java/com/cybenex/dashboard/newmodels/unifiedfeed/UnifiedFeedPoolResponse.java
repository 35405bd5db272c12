/*
 * Holds the result of a feed poll (the number of new items, a sort value and a has-new-items
 * flag), filled by Gson and parceled as two ints followed by a flag byte. The Parcel constructor
 * reads them in that same order, so both sides must change together.
 */
package com.cybenex.dashboard.newmodels.unifiedfeed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnifiedFeedPoolResponse implements Parcelable {
    @SerializedName("numNewItems")
    private int numNewItems;

    @SerializedName("sort")
    private int sort;

    @SerializedName("hasNewItems")
    private boolean hasNewItems;

    public UnifiedFeedPoolResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numNewItems);
        dest.writeInt(this.sort);
        // The boolean is written as one byte, 1 for true and 0 for false; reading treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.hasNewItems ? 1 : 0));
    }

    public UnifiedFeedPoolResponse(Parcel in) {
        this.numNewItems = in.readInt();
        this.sort = in.readInt();
        this.hasNewItems = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UnifiedFeedPoolResponse> CREATOR = new Parcelable.Creator<UnifiedFeedPoolResponse>() {
        @Override
        public UnifiedFeedPoolResponse createFromParcel(Parcel source) {
            return new UnifiedFeedPoolResponse(source);
        }

        @Override
        public UnifiedFeedPoolResponse[] newArray(int size) {
            return new UnifiedFeedPoolResponse[size];
        }
    };
}
