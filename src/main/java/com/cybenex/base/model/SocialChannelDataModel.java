/*
 * Wraps an id and a list of social channels. writeToParcel writes the id and then the list, and
 * the Parcel constructor reads them back in that order, rebuilding each channel through
 * SocialChannelModel.CREATOR.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
public class SocialChannelDataModel implements Parcelable, Refreshable {
    @SerializedName("id")
    private int id;

    @SerializedName("socialChannels")
    private ArrayList<SocialChannelModel> socialChannels;

    public int getId() {
        return id;
    }

    public ArrayList<SocialChannelModel> getSocialChannels() {
        return socialChannels;
    }

    public SocialChannelDataModel(Parcel in) {
        this.id = in.readInt();
        // Each element is decoded with the field layout of SocialChannelModel.writeToParcel, so
        // that class's order governs this list too.
        this.socialChannels = in.createTypedArrayList(SocialChannelModel.CREATOR);
    }

    public static final Creator<SocialChannelDataModel> CREATOR = new Creator<SocialChannelDataModel>() {
        @Override
        public SocialChannelDataModel createFromParcel(Parcel in) {
            return new SocialChannelDataModel(in);
        }

        @Override
        public SocialChannelDataModel[] newArray(int size) {
            return new SocialChannelDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // A null list is written as a length marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.socialChannels);
    }

    @Override
    public void refresh() {
        //no code required
    }
}
