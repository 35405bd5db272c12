/*
 * One search setting, whether it is enabled and its display order, as parsed by Gson. Across a
 * Parcel it is a flag value followed by an int, read back by CREATOR into a new instance.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HESearchItem implements Parcelable {

    /**
     * Gson can create the object with the implicit no-argument constructor, which runs this
     * initializer, so a missing enabled key leaves false.
     */
    @SerializedName("enabled")
    private boolean enabled = false;

    /**
     * A missing order key leaves 0; no range is checked here.
     */
    @SerializedName("order")
    private int displayOrder;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.displayOrder);
    }

    /**
     * Builds the item with the no-argument constructor, then reads the flag before the int,
     * matching writeToParcel; a non-zero flag value becomes true.
     */
    public static final Creator<HESearchItem> CREATOR = new Creator<HESearchItem>() {
        @Override
        public HESearchItem createFromParcel(Parcel source) {
            HESearchItem item = new HESearchItem();
            item.enabled = source.readByte() != 0;
            item.displayOrder = source.readInt();
            return item;
        }

        @Override
        public HESearchItem[] newArray(int size) {
            return new HESearchItem[size];
        }
    };
}
