/*
 * Describes how a hub display is configured: a name, a post expiry number, four show flags and a
 * constraint string, filled from JSON by the SerializedName keys. It is nested inside
 * DisplayGroupModel and DisplayListModel, which parcel it with their readParcelable and
 * writeParcelable calls through CREATOR. The Parcel constructor and writeToParcel share one fixed
 * field sequence.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HubDisplaySetting implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("socialPostExpiry")
    private int socialPostExpiry;

    @SerializedName("showComments")
    private boolean showComments;

    @SerializedName("showSocialPosts")
    private boolean showSocialPosts;

    @SerializedName("showWorkAnniversaries")
    private boolean showWorkAnniversaries;

    @SerializedName("showBirthdays")
    private boolean showBirthdays;

    @SerializedName("displayConstraint")
    private String displayConstraint;

    /**
     * No-arg constructor left for deserializers that fill the fields from JSON using the SerializedName
     * names.
     */
    public HubDisplaySetting() {
        // Default constructor
    }

    /**
     * Reads an int, a string, an int, four bytes and a string in the order writeToParcel writes
     * them. Each boolean is true for any non-zero byte.
     */
    public HubDisplaySetting(Parcel in) {
        id = in.readInt();
        displayName = in.readString();
        socialPostExpiry = in.readInt();
        showComments = in.readByte() != 0;
        showSocialPosts = in.readByte() != 0;
        showWorkAnniversaries = in.readByte() != 0;
        showBirthdays = in.readByte() != 0;
        displayConstraint = in.readString();
    }

    public static final Creator<HubDisplaySetting> CREATOR = new Creator<HubDisplaySetting>() {
        @Override
        public HubDisplaySetting createFromParcel(Parcel in) {
            return new HubDisplaySetting(in);
        }

        @Override
        public HubDisplaySetting[] newArray(int size) {
            return new HubDisplaySetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeInt(socialPostExpiry);
        // Each flag is written as one byte, 1 for true and 0 for false, and the constructor turns
        // it back into a boolean.
        dest.writeByte((byte) (showComments ? 1 : 0));
        dest.writeByte((byte) (showSocialPosts ? 1 : 0));
        dest.writeByte((byte) (showWorkAnniversaries ? 1 : 0));
        dest.writeByte((byte) (showBirthdays ? 1 : 0));
        dest.writeString(displayConstraint);
    }

}
