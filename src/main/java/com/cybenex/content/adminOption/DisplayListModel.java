/*
 * Represents one display from the JSON list, with its location, setting, group and device fields,
 * plus local selected and note values used by the screen. DisplayListActivity receives these from
 * the view model, matches them to earlier picks by getId, and returns the picked ones in an
 * Intent, which relies on this Parcelable form. writeToParcel and the Parcel constructor, reached
 * through CREATOR, walk the same fixed field sequence.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DisplayListModel implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("locationId")
    private int locationId;

    @SerializedName("locationName")
    private String locationName;

    @SerializedName("hubDisplaySettingId")
    private int hubDisplaySettingId;

    @SerializedName("hubDisplaySetting")
    private HubDisplaySetting hubDisplaySetting;

    @SerializedName("hubDisplayGroupId")
    private int hubDisplayGroupId;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("status")
    private String status;

    @SerializedName("isEnabled")
    private boolean isEnabled;

    @SerializedName("loginToken")
    private String loginToken;

    @SerializedName("loginTokenExpires")
    private String loginTokenExpires;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * selected and note are not annotated with SerializedName; they are parcelled at the end, after deviceId.
     */
    public boolean selected;
    public String note;

    /**
     * Reads in the exact order writeToParcel writes: ints and strings interleaved, the nested
     * HubDisplaySetting, isEnabled as a byte, then selected and note. A new field must go at the
     * same position on both sides.
     */
    public DisplayListModel (Parcel in){
        id = in.readInt();
        locationId = in.readInt();
        locationName = in.readString();
        hubDisplaySettingId = in.readInt();
        // Passing HubDisplaySetting's class loader lets the Parcel find that class's CREATOR for
        // the nested object.
        hubDisplaySetting = in.readParcelable(HubDisplaySetting.class.getClassLoader());
        hubDisplayGroupId = in.readInt();
        displayName = in.readString();
        status = in.readString();
        isEnabled = in.readByte() != 0;
        loginToken = in.readString();
        loginTokenExpires = in.readString();
        deviceId = in.readString();
        selected = in.readByte() != 0;
        note = in.readString();
    }

    public static final Creator<DisplayListModel> CREATOR = new Creator<DisplayListModel>() {
        @Override
        public DisplayListModel createFromParcel(Parcel in) {
            return new DisplayListModel(in);
        }

        @Override
        public DisplayListModel[] newArray(int size) {
            return new DisplayListModel[size];
        }
    };

    public String getDisplayName() {
        return displayName;
    }

    /**
     * DisplayListActivity matches fresh items to selected ones by this id, because instances
     * rebuilt from the Intent and instances from the view model are different objects.
     */
    public int getId() {
        return id;
    }

    public String getLocationName() {
        return locationName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(locationId);
        dest.writeString(locationName);
        dest.writeInt(hubDisplaySettingId);
        dest.writeParcelable(hubDisplaySetting, flags);
        dest.writeInt(hubDisplayGroupId);
        dest.writeString(displayName);
        dest.writeString(status);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeString(loginToken);
        dest.writeString(loginTokenExpires);
        dest.writeString(deviceId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(note);
    }
}
