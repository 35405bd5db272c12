/*
 * Carries the recognition section of a poll request: the date of the last item, an optional sort
 * code and an optional list of content ids. Each is set through a setter and sent as JSON under
 * its SerializedName key. Across an Android Parcel, sort and the list each go behind a presence
 * byte, so the Parcel constructor can tell a missing value from a present one.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PollRequestRecognition implements Parcelable {

    @SerializedName("lastItemDate")
    private String lastItemDate;
    /**
     * Boxed so that a sort left unset stays null and can be told apart from a sort of 0, both in
     * the JSON and in the parcel.
     */
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("contentIds")
    private ArrayList<Integer> contentIds;

    public PollRequestRecognition() {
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

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public static final Creator<PollRequestRecognition> CREATOR = new Creator<PollRequestRecognition>() {
        @Override
        public PollRequestRecognition createFromParcel(Parcel in) {
            return new PollRequestRecognition(in);
        }

        @Override
        public PollRequestRecognition[] newArray(int size) {
            return new PollRequestRecognition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: the string, then a presence byte, then the int only when sort is set. Example: sort
     * 3 gives 0x01 followed by 3; a null sort gives just 0x00. Then a second presence byte and
     * the content ids only when that byte is 0x01.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(lastItemDate);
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

    public PollRequestRecognition(Parcel in) {
        lastItemDate = in.readString();
        // Reads back the presence byte written for sort; 0x00 means the writer put no int after
        // it, so none is read here.
        if (in.readByte() == 0x00) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        if (in.readByte() == 0x00) {
            contentIds = null;
        } else {
            // A fresh list is needed because readList appends into the list it is given; the class
            // loader is for the boxed Integer elements.
            contentIds = new ArrayList<>();
            in.readList(contentIds, Integer.class.getClassLoader());
        }
    }


}
