/*
 * Holds one search string under the JSON key search and parcels it as a single string, the same
 * layout DisplayList uses.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchString implements Parcelable {

    @SerializedName("search")
    private String search;

    /**
     * With this constructor, search stays null until setSearch is called.
     */
    public SearchString() {
    }

    /**
     * Matches writeToParcel, which writes only search, so the Parcel holds exactly one string per
     * instance.
     */
    public SearchString(Parcel in) {
        search = in.readString();
    }

    public static final Creator<SearchString> CREATOR = new Creator<SearchString>() {
        @Override
        public SearchString createFromParcel(Parcel in) {
            return new SearchString(in);
        }

        @Override
        public SearchString[] newArray(int size) {
            return new SearchString[size];
        }
    };

    public void setSearch(String searchStr) {
        search = searchStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(search);
    }
}
