/*
 * Describes a department by id, name and image, and carries a selected flag that has no JSON key.
 * writeToParcel and the Parcel constructor exchange id, name, image and selected in that order, so
 * the selection survives being passed between components.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.MediaData;

import com.google.gson.annotations.SerializedName;
public class Department implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private MediaData image;

    /**
     * Not a SerializedName; it starts false and only setSelected or a parcel round trip changes it.
     */
    public boolean selected;

    /**
     * Leaves id at 0, name and image null and selected false.
     */
    public Department() {
    }

    public int getId() {
        return id;
    }

    public MediaData getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.image, flags);
        // The boolean goes as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    public Department(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Read with MediaData's class loader so the nested Parcelable type can be resolved.
        this.image = in.readParcelable(MediaData.class.getClassLoader());
        this.selected = in.readByte() != 0;
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
