/*
 * Holds app version details read by Gson from JSON keys and decides whether an update is needed.
 * refresh() parses the androidMinVersion string into minVersionNumber. The caller sets
 * currentVersionNumber through its setter. isUpdateRequired() then compares the two numbers and
 * checks the minimum against androidAppBuild. The object is passed as a Parcelable, and the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppDetails implements Parcelable,Refreshable {
    @Expose
    @SerializedName("appTitle")
    private String appTitle;
    @Expose
    @SerializedName("appDescription")
    private String appDescription;
    @Expose
    @SerializedName("androidAppVersion")
    private String androidAppVersion;
    @Expose
    @SerializedName("androidAppBuild")
    private String androidAppBuild;
    @Expose
    @SerializedName("androidMinVersion")
    private String androidMinVersion;

    /**
     * Numeric forms of the versions, null until set. parseMinVersion fills minVersionNumber; only
     * setCurrentVersionNumber fills currentVersionNumber.
     */
    public Double minVersionNumber, currentVersionNumber;

    public AppDetails(Parcel in) {
        appTitle = in.readString();
        appDescription = in.readString();
        androidAppVersion = in.readString();
        androidAppBuild = in.readString();
        androidMinVersion = in.readString();
        // Each nullable Double is preceded by a flag byte, matching writeToParcel: 0 means null
        // with no double following; any other value means a double follows.
        if (in.readByte() == 0) {
            minVersionNumber = null;
        } else {
            minVersionNumber = in.readDouble();
        }
        if (in.readByte() == 0) {
            currentVersionNumber = null;
        } else {
            currentVersionNumber = in.readDouble();
        }
    }

    public static final Creator<AppDetails> CREATOR = new Creator<AppDetails>() {
        @Override
        public AppDetails createFromParcel(Parcel in) {
            return new AppDetails(in);
        }

        @Override
        public AppDetails[] newArray(int size) {
            return new AppDetails[size];
        }
    };

    @Override
    public void refresh() {
        parseMinVersion();
    }

    /**
     * A null or empty androidMinVersion leaves minVersionNumber as it was. A non-numeric string
     * makes Double.valueOf throw NumberFormatException, which is not caught here.
     */
    public final void parseMinVersion() {
        if (!TextUtils.isEmpty(androidMinVersion)) {
            setMinVersionNumber(Double.valueOf(androidMinVersion));
        }
    }

    public String getAppBuild() {
        return androidAppBuild;
    }

    public String getAppVersion() {
        return androidAppVersion;
    }

    /**
     * True only when all four values are present, the current version is below the minimum, and
     * the minimum is at most the build parsed as a double. Example: current 1.2, min 1.5 and build
     * "1.6" give true; build "1.4" gives false; current 1.5 gives false.
     */
    public boolean isUpdateRequired() {
        boolean requiresUpdate = false;
        if (currentVersionNumber != null && androidMinVersion != null && minVersionNumber != null && androidAppBuild != null){
            if (currentVersionNumber < minVersionNumber) {
                if (minVersionNumber <= Double.valueOf(androidAppBuild)) {
                    requiresUpdate = true;
                }
            }
        }
        return requiresUpdate;
    }

    public void setCurrentVersionNumber(Double currentVersionNumber) {
        this.currentVersionNumber = currentVersionNumber;
    }

    public void setMinVersionNumber(Double minVersionNumber) {
        this.minVersionNumber = minVersionNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor; a new field goes at the same
        // position in both.
        dest.writeString(appTitle);
        dest.writeString(appDescription);
        dest.writeString(androidAppVersion);
        dest.writeString(androidAppBuild);
        dest.writeString(androidMinVersion);
        if (minVersionNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(minVersionNumber);
        }
        if (currentVersionNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(currentVersionNumber);
        }
    }
}
