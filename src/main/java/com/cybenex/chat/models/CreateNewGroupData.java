/*
 * Holds the id, type and group id that Gson reads from the JSON keys id, type and groupId. The
 * three strings travel through a Parcel in that order, which the Parcel constructor reads back and
 * CREATOR wraps.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateNewGroupData implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("groupId")
    private String groupId;

    public CreateNewGroupData(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.groupId);
    }

    /**
     * All three values are strings, so a swapped read would not fail but would put values into the
     * wrong fields.
     */
    public CreateNewGroupData(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.groupId = in.readString();
    }

    public static final Parcelable.Creator<CreateNewGroupData> CREATOR = new Parcelable.Creator<CreateNewGroupData>() {
        @Override
        public CreateNewGroupData createFromParcel(Parcel source) {
            return new CreateNewGroupData(source);
        }

        @Override
        public CreateNewGroupData[] newArray(int size) {
            return new CreateNewGroupData[size];
        }
    };
}
