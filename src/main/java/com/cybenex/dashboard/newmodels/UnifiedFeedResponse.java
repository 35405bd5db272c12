/*
 * Bare Gson target for a feed entry's "type" tag and untyped "object" value; as a Parcelable it
 * carries feedType alone.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnifiedFeedResponse implements Parcelable {

    @SerializedName("type")
    private String feedType;
    @SerializedName("object")
    private Object feedObject;

    public UnifiedFeedResponse() {
    }

    public UnifiedFeedResponse(Parcel in) {
        feedType = in.readString();
    }

    public static final Creator<UnifiedFeedResponse> CREATOR = new Creator<UnifiedFeedResponse>() {
        @Override
        public UnifiedFeedResponse createFromParcel(Parcel in) {
            return new UnifiedFeedResponse(in);
        }

        @Override
        public UnifiedFeedResponse[] newArray(int size) {
            return new UnifiedFeedResponse[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single string is all the Parcel constructor reads, so any added field needs a
        // matching read there in the same position.
        dest.writeString(feedType);

    }


}
