/*
 * Holds an app's public branding and profile as it arrives in JSON and lets it travel between
 * Android components as a Parcelable. Gson fills the fields from the keys in the annotations. The
 * Parcel constructor and writeToParcel copy the same nine fields in one fixed order, and that
 * order is the only contract between them. Callers read the nested AppStyle, the text fields and
 * the language list through getters.
 */
package com.cybenex.publiccontent.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PublicAppStyle implements Parcelable
{

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel; it only
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PublicAppStyle> CREATOR = new Parcelable.Creator<PublicAppStyle>()
    {

        public PublicAppStyle createFromParcel(Parcel in)
        {
            return new PublicAppStyle(in);
        }

        public PublicAppStyle[] newArray(int size)
        {
            return new PublicAppStyle[size];
        }
    };

    @SerializedName("appUi")
    private AppStyle appStyle;

    @SerializedName("id")
    private int appId;

    @SerializedName("name")
    private String appName;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("domain")
    private String domain;

    @SerializedName("description")
    private String description;

    @SerializedName("website")
    private String website;

    @SerializedName("supportEmail")
    private String supportEmail;

    @SerializedName("hubLanguages")
    private List<PublicLanguage> hubLanguages;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on one side without the other shifts every later read and corrupts the
     * object. The nested style is read with AppStyle's class loader, and the language list is
     * rebuilt through PublicLanguage.CREATOR.
     */
    public PublicAppStyle(Parcel in)
    {
        this.appStyle = in.readParcelable(AppStyle.class.getClassLoader());
        this.appId = in.readInt();
        this.appName = in.readString();
        this.companyName = in.readString();
        this.domain = in.readString();
        this.description = in.readString();
        this.website = in.readString();
        this.supportEmail = in.readString();
        this.hubLanguages = in.createTypedArrayList(PublicLanguage.CREATOR);
    }

    public AppStyle getAppStyle()
    {
        return appStyle;
    }

    public String getDescription()
    {
        return description;
    }

    public List<PublicLanguage> getHubLanguages()
    {
        return hubLanguages;
    }

    public String getSupportEmail()
    {
        return supportEmail;
    }

    public String getWebsite()
    {
        return website;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeParcelable also records the style's class so readParcelable in the constructor can
        // recreate it.
        dest.writeParcelable(appStyle, flags);
        dest.writeInt(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.companyName);
        dest.writeString(this.domain);
        dest.writeString(this.description);
        dest.writeString(this.website);
        dest.writeString(this.supportEmail);
        dest.writeTypedList(this.hubLanguages);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
