/*
 * Carries a feed section of a poll request that PollRequest uses for both the unified feed and the
 * content feed: last item date and id, an optional sort and a list of content ids, sent as JSON
 * under the SerializedName keys. Unlike the social and recognition sections, the list crosses an
 * Android Parcel without its own presence byte. It relies on writeList and readArrayList to carry
 * a null list.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PollRequestUnifiedFeed implements Parcelable {

    @SerializedName("lastItemDate")
    private String lastItemDate;
    @SerializedName("lastItemId")
    private int lastItemId;
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("contentIds")
    private ArrayList<Integer> contentIds;

    public PollRequestUnifiedFeed() {
    }


    public void setContentIds(ArrayList<Integer> contentIds) {
        if (contentIds != null && contentIds.size() == 0) {
            this.contentIds = null;
        }
        this.contentIds = contentIds;
    }

    public void setLastItemDate(String lastItemDate) {
        this.lastItemDate = lastItemDate;
    }

    public void setLastItemId(int lastItemId) {
        this.lastItemId = lastItemId;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public static final Creator<PollRequestUnifiedFeed> CREATOR = new Creator<PollRequestUnifiedFeed>() {
        @Override
        public PollRequestUnifiedFeed createFromParcel(Parcel in) {
            return new PollRequestUnifiedFeed(in);
        }

        @Override
        public PollRequestUnifiedFeed[] newArray(int size) {
            return new PollRequestUnifiedFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: the string, the int id, the presence byte, the optional sort int, then the content id
     * list. Changing this
     * means changing the Parcel constructor too.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(lastItemDate);
        parcel.writeInt(lastItemId);
        if (sort == null) {
            parcel.writeByte((byte) (0x00));
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeInt(sort);
        }
        // With a null list, writeList records a length of -1, so the reader gets null back rather
        // than an empty list.
        parcel.writeList(contentIds);
    }

    public PollRequestUnifiedFeed(Parcel in) {
        lastItemDate = in.readString();
        lastItemId = in.readInt();
        if (in.readByte() == 0x00) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        // readArrayList builds a new list from the stored elements, using the Integer class loader
        // for them.
        contentIds = in.readArrayList(Integer.class.getClassLoader());
    }


}
