/*
 * Collects device details and a registration id for a token-registration request; Gson serializes
 * them under the annotated keys, and all eight fields go into the Parcel. Five setters fill the
 * build version, device id, device type, OS version and registration id. Latitude, longitude and
 * the location flag have no setter, so unless Gson or a Parcel sets them they stay null, null and
 * false.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisterTokenRequestModel implements Parcelable {

    @SerializedName("buildVersion")
    private String buildVersion;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("latitude")
    private String latitude;

    /**
     * The field is named locationEnabled but its JSON key is "location"; as a primitive it is
     * always serialized, false by default.
     */
    @SerializedName("location")
    private boolean locationEnabled;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("registrationId")
    private String registrationId;

    public static final Creator<RegisterTokenRequestModel> CREATOR
            = new Creator<RegisterTokenRequestModel>() {
        public RegisterTokenRequestModel createFromParcel(Parcel in) {
            return new RegisterTokenRequestModel(in);
        }

        public RegisterTokenRequestModel[] newArray(int size) {
            return new RegisterTokenRequestModel[size];
        }
    };


    public RegisterTokenRequestModel() {
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buildVersion);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.latitude);
        // The boolean is encoded as one byte, 1 or 0, placed between latitude and longitude; the
        // constructor reads it at the same position.
        dest.writeByte((byte) (locationEnabled ? 1 : 0));
        dest.writeString(this.longitude);
        dest.writeString(this.osVersion);
        dest.writeString(this.registrationId);
    }

    /**
     * Reads the eight values in the exact order writeToParcel wrote them, and treats any nonzero
     * byte as true.
     */
    public RegisterTokenRequestModel(Parcel in) {
        this.buildVersion = in.readString();
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.latitude = in.readString();
        this.locationEnabled = in.readByte() != 0;
        this.longitude = in.readString();
        this.osVersion = in.readString();
        this.registrationId = in.readString();
    }
}
