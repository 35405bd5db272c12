/*
 * Gathers a person's contact details, a message and device information for a request, each stored
 * as a string and sent under the JSON key set by its SerializedName. Values are set only through
 * individual setters and there are no getters, so they are read out through Gson or the Parcel.
 * writeToParcel and the Parcel constructor both go through the nine strings in declaration order,
 * from name to osVersion.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestKeyModel implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("company")
    private String company;

    @SerializedName("phone")
    private String phone;

    @SerializedName("message")
    private String message;

    @SerializedName("title")
    private String title;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("osVersion")
    private String osVersion;

    /**
     * Android finds this public static CREATOR field by name when unparceling; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<RequestKeyModel> CREATOR
            = new Creator<RequestKeyModel>() {
        public RequestKeyModel createFromParcel(Parcel in) {
            return new RequestKeyModel(in);
        }

        public RequestKeyModel[] newArray(int size) {
            return new RequestKeyModel[size];
        }
    };

    public RequestKeyModel() {
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All nine values are strings, so a null field comes back as null, not as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.company);
        dest.writeString(this.phone);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.osVersion);
    }

    /**
     * Reads in the same order as writeToParcel; changing the order on one side only would, for
     * example, put the email into name.
     */
    public RequestKeyModel(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.company = in.readString();
        this.phone = in.readString();
        this.message = in.readString();
        this.title = in.readString();
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.osVersion = in.readString();
    }
}
