/*
 * Carries one display group read from JSON through the SerializedName keys, plus a local selected
 * flag, and moves it between Android components as a Parcelable. writeToParcel writes the fields
 * in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence, so the two must change together. It nests a HubDisplaySetting, which is
 * parcelled through that class's own CREATOR.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DisplayGroupModel implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("hubDisplaySettingName")
    private String hubDisplaySettingName;

    @SerializedName("hubDisplaySettingId")
    private int hubDisplaySettingId;

    @SerializedName("hubDisplaySetting")
    private HubDisplaySetting hubDisplaySetting;

    /**
     * Not annotated with SerializedName, so it is local selection state; it still travels through the Parcel
     * as the last byte.
     */
    public boolean selected = false;

    /**
     * Reads an int, three strings, an int, the nested setting and one byte, matching writeToParcel
     * step for step. A read out of order would shift every later field onto the wrong value.
     */
    public DisplayGroupModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        hubDisplaySettingName = in.readString();
        hubDisplaySettingId = in.readInt();
        // The class loader lets the Parcel find HubDisplaySetting's CREATOR when it rebuilds the
        // nested object.
        hubDisplaySetting = in.readParcelable(HubDisplaySetting.class.getClassLoader());
        // Any non-zero byte reads as selected, and writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<DisplayGroupModel> CREATOR = new Creator<DisplayGroupModel>() {
        @Override
        public DisplayGroupModel createFromParcel(Parcel in) {
            return new DisplayGroupModel(in);
        }

        @Override
        public DisplayGroupModel[] newArray(int size) {
            return new DisplayGroupModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(hubDisplaySettingName);
        dest.writeInt(hubDisplaySettingId);
        dest.writeParcelable(hubDisplaySetting, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
