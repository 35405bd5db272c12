/*
 * Wraps an update payload: an integer type, the Android download url and a nested AppDetails, read
 * from JSON by Gson and passed as a Parcelable. The nested AppDetails is written with
 * writeParcelable and read back with its own class loader, so both sides must keep the int,
 * string, parcelable order.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdateData implements Parcelable {
    @Expose
    @SerializedName("appType")
    private int type;
    @Expose
    @SerializedName("androidUrl")
    private String url;

    @Expose
    @SerializedName("appDetails")
    private AppDetails appDetails;

    public AppUpdateData(Parcel in) {
        type = in.readInt();
        url = in.readString();
        appDetails = in.readParcelable(AppDetails.class.getClassLoader());
    }

    public static final Creator<AppUpdateData> CREATOR = new Creator<AppUpdateData>() {
        @Override
        public AppUpdateData createFromParcel(Parcel in) {
            return new AppUpdateData(in);
        }

        @Override
        public AppUpdateData[] newArray(int size) {
            return new AppUpdateData[size];
        }
    };

    /**
     * Get App update url
     *
     * @return App update url
     */
    public String getUrl() {
        return url;
    }

    public AppDetails getAppDetails() {
        return appDetails;
    }

    /**
     * Determines whether the update is optional or forced
     *
     * @return true if the update is forced, false otherwise
     */
    public boolean isMandatory() {
        // Only type 3 counts as forced; any other value means the update is optional.
        return type == 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeParcelable(appDetails, flags);
    }
}
