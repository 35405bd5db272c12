/*
 * Holds an app type, company, tenant, authentication URL and download URL, which Gson fills from
 * the keys named in the annotations. Only tenant and authentication URL have setters, and only
 * company, tenant and authentication URL have getters. The Parcel layout is one int followed by
 * four strings, written and read in the same order.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DomainModel implements Parcelable {


    @SerializedName("appType")
    private int appType;

    @SerializedName("company")
    private String company;

    @SerializedName("tenant")
    private String tenant;

    /**
     * The JSON key uses "URL" while the field uses "Url"; Gson matches on the annotation's value,
     * so the key must stay exactly as written.
     */
    @SerializedName("authenticationURL")
    private String authenticationUrl;

    @SerializedName("appDownloadUrl")
    private String appDownloadUrl;

    public static final Creator<DomainModel> CREATOR
            = new Creator<DomainModel>() {
        public DomainModel createFromParcel(Parcel in) {
            return new DomainModel(in);
        }

        public DomainModel[] newArray(int size) {
            return new DomainModel[size];
        }
    };


    public DomainModel() {

    }

    public String getAuthenticationUrl() {
        return authenticationUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getTenant() {
        return tenant;
    }

    public void setAuthenticationUrl(String authenticationUrl) {
        this.authenticationUrl = authenticationUrl;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appType);
        dest.writeString(this.company);
        dest.writeString(this.tenant);
        dest.writeString(this.authenticationUrl);
        dest.writeString(this.appDownloadUrl);
    }

    /**
     * Reads appType as the leading int, then the four strings in writeToParcel's order.
     */
    public DomainModel(Parcel in) {
        appType = in.readInt();
        company = in.readString();
        tenant = in.readString();
        authenticationUrl = in.readString();
        appDownloadUrl = in.readString();
    }
}
