/*
 * Carries the current password, the new password and its confirmation for a password-change
 * request, mapped to JSON keys through SerializedName, and can be passed between components as a
 * Parcel. Setters fill the fields one at a time. The Parcel holds the three password strings in
 * the order current, new, confirmation, and the Parcel constructor reads them back in that order.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequestModel implements Parcelable {

    @SerializedName("currentPassword")
    private String currentPassword;

    @SerializedName("password")
    private String password;

    @SerializedName("confirmPassword")
    private String confirmPassword;

    /**
     * A boxed Boolean, so it stays null until setEncrypted is called; by default Gson leaves null
     * fields out of the JSON it writes.
     */
    @SerializedName("isEncrypted")
    private Boolean encrypted;

    public static final Parcelable.Creator<ChangePasswordRequestModel> CREATOR
            = new Parcelable.Creator<ChangePasswordRequestModel>() {
        public ChangePasswordRequestModel createFromParcel(Parcel in) {
            return new ChangePasswordRequestModel(in);
        }

        public ChangePasswordRequestModel[] newArray(int size) {
            return new ChangePasswordRequestModel[size];
        }
    };

    public ChangePasswordRequestModel() {
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setEncrypted(Boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentPassword);
        dest.writeString(this.password);
        dest.writeString(this.confirmPassword);
    }

    /**
     * Reads by position, so the three strings must come back in exactly the order writeToParcel
     * wrote them.
     */
    public ChangePasswordRequestModel(Parcel in) {
        this.currentPassword = in.readString();
        this.password = in.readString();
        this.confirmPassword = in.readString();
    }

}
