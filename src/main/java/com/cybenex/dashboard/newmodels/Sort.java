/*
 * Describes one sort option in two forms. sortLabel and sort are filled from JSON through their
 * SerializedName keys, while sortText, sortValue, position, description and selected hold the
 * values used for display and selection. refresh, from the Refreshable interface, copies the JSON
 * pair into the display pair, and the three-argument constructor fills both pairs at once. All
 * seven fields cross an Android Parcel in one fixed order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class Sort implements Parcelable, Refreshable {

    @SerializedName("sortLabel")
    private String sortLabel;
    @SerializedName("sort")
    private int sort;

    public int sortValue;
    public String sortText;
    public int position;
    public String description;
    public boolean selected;

    public Sort() {
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public int getSortValue() {
        return sortValue;
    }

    public String getSortText() {
        return sortText;
    }

    public int getSort() {
        return sort;
    }

    public String getSortLabel() {
        return sortLabel;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public void setSortText(String sortText) {
        this.sortText = sortText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Fills both pairs from the same arguments. For example, new Sort("Newest", 2, 0) sets
     * sortText and sortLabel to "Newest" and sortValue and sort to 2, so a later refresh changes
     * nothing.
     */
    public Sort(String sortText, int sortValue, int position) {
        this.sortText = sortText;
        this.sortValue = sortValue;
        this.position = position;
        sortLabel = sortText;
        sort = sortValue;
    }

    /**
     * Copies the parsed JSON values into the display fields.
     */
    @Override
    public void refresh() {
        // Overwrites any display values set earlier through setSortValue or setSortText, so such
        // changes only last if made after refresh.
        sortValue = sort;
        sortText = sortLabel;
    }
    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sortLabel);
        parcel.writeInt(sort);
        parcel.writeInt(sortValue);
        parcel.writeString(sortText);
        parcel.writeInt(position);
        parcel.writeString(description);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Reads in the order writeToParcel writes; selected comes back true for any non-zero byte.
     */
    public Sort(Parcel in) {
        sortLabel = in.readString();
        sort = in.readInt();
        sortValue = in.readInt();
        sortText = in.readString();
        position = in.readInt();
        description = in.readString();
        selected = in.readByte() != 0;
    }


}
