/*
 * Carries the social feed section of a poll request: the date and id of the last item seen, an
 * optional sort code and an optional list of content ids. Each is set through a setter and sent as
 * JSON under its SerializedName key. For an Android Parcel the fields go out and come back in one
 * fixed order. A presence byte sits before sort and before the list, so null values survive the
 * trip.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PollRequestSocialFeed implements Parcelable {

    @SerializedName("lastItemDate")
    private String lastItemDate;
    /**
     * A primitive int, so an id never set goes out as 0 rather than being left out.
     */
    @SerializedName("lastItemId")
    private int lastItemId;
    /**
     * Boxed so a missing sort stays null instead of becoming 0.
     */
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("contentIds")
    private ArrayList<Integer> contentIds;

    public PollRequestSocialFeed() {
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

    public static final Creator<PollRequestSocialFeed> CREATOR = new Creator<PollRequestSocialFeed>() {
        @Override
        public PollRequestSocialFeed createFromParcel(Parcel in) {
            return new PollRequestSocialFeed(in);
        }

        @Override
        public PollRequestSocialFeed[] newArray(int size) {
            return new PollRequestSocialFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: the string, the int id, then the presence byte, then sort only when that byte is
     * 0x01, then a second presence byte and the content ids only when that byte is 0x01.
     * The reader depends on this order.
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
        if (contentIds == null) {
            parcel.writeByte((byte) (0x00));
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeList(contentIds);
        }
    }

    public PollRequestSocialFeed(Parcel in) {
        lastItemDate = in.readString();
        // Read straight after the string and before the first presence byte, matching the order in
        // writeToParcel.
        lastItemId = in.readInt();
        if (in.readByte() == 0x00) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        if (in.readByte() == 0x00) {
            contentIds = null;
        } else {
            // readList fills the list it is given, so an empty one is made first.
            contentIds = new ArrayList<>();
            in.readList(contentIds, Integer.class.getClassLoader());
        }
    }


}
