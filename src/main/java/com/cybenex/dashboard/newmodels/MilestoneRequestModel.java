/*
 * Request body for a milestone listing with a type id, paging offset, filter and search text,
 * filled through setters. The three ints are primitives, so each is sent as 0 unless set. The
 * parcel writes them in declaration order followed by the search string, and the Parcel
 * constructor reads them back in that order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MilestoneRequestModel implements Parcelable {
    @SerializedName("milestoneTypeId")
    private int milestoneTypeId;

    @SerializedName("offset")
    private int offset;

    @SerializedName("filter")
    private int filter;

    @SerializedName("search")
    private String search;


    /**
     * Field order here must match writeToParcel: milestoneTypeId, offset, filter, then search.
     */
    public MilestoneRequestModel(Parcel in) {
        milestoneTypeId = in.readInt();
        offset = in.readInt();
        filter = in.readInt();
        search = in.readString();
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setMilestoneTypeId(int milestoneTypeId) {
        this.milestoneTypeId = milestoneTypeId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(milestoneTypeId);
        dest.writeInt(offset);
        dest.writeInt(filter);
        dest.writeString(search);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MilestoneRequestModel> CREATOR = new Creator<MilestoneRequestModel>() {
        @Override
        public MilestoneRequestModel createFromParcel(Parcel in) {
            return new MilestoneRequestModel(in);
        }

        @Override
        public MilestoneRequestModel[] newArray(int size) {
            return new MilestoneRequestModel[size];
        }
    };

    public MilestoneRequestModel() {}
}
