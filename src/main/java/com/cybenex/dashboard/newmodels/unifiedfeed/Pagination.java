/*
 * Carries paging state from a feed response: Gson fills offset, limit, the has-more flag, the
 * total record count and the current page. hasMore exposes the flag to callers that decide whether
 * to request another page. As a Parcelable it writes next, totalRecords and currentPage in that
 * order and reads them back in the same order. The refresh callback does nothing.
 */
package com.cybenex.dashboard.newmodels.unifiedfeed;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class Pagination implements Parcelable, Refreshable{
    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    @SerializedName("next")
    public boolean next;

    @SerializedName("totalRecords")
    public int totalRecords;

    @SerializedName("currentPage")
    public int currentPage;

    /**
     * Reads the flag byte first and then the two ints, mirroring writeToParcel; any nonzero byte
     * counts as true.
     */
    public Pagination(Parcel in) {
        next = in.readByte() != 0;
        totalRecords = in.readInt();
        currentPage = in.readInt();
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public boolean hasMore() {
        return next;
    }

    public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel in) {
            return new Pagination(in);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (next ? 1 : 0));
        dest.writeInt(totalRecords);
        dest.writeInt(currentPage);
    }

    @Override
    public void refresh() {
    }
}
