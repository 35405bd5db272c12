/*
 * Carries a user's profile as parsed from JSON: an id, the attribute list, an image, a language
 * code and three point counters. It moves between components as a Parcelable and delegates each
 * attribute to UserProfileAttribute's CREATOR. refresh scans the attributes for the first-name and
 * last-name entries.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UserProfileDetails implements Parcelable, Refreshable{

    @SerializedName("id")
    private int profileId;

       @SerializedName("attributes")
    private ArrayList<UserProfileAttribute> attributes;

    @SerializedName("image")
    private MediaData image;

    @SerializedName("langCode")
    private String langCode;

    @SerializedName("pointsEarned")
    private int pointsEarned;

    @SerializedName("pointsBalance")
    private int pointsBalance;

    @SerializedName("pointsRedeemed")
    private int pointsRedeemed;


        public UserProfileDetails() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, attributes, image, language code, then
     * earned, balance and redeemed points; any mismatch misplaces every later value.
     */
    public UserProfileDetails(Parcel in) {
        this.profileId = in.readInt();
        attributes = in.createTypedArrayList(UserProfileAttribute.CREATOR);
          this.image = in.readParcelable(MediaData.class.getClassLoader());
        this.langCode = in.readString();
        this.pointsEarned = in.readInt();
        this.pointsBalance = in.readInt();
        this.pointsRedeemed = in.readInt();
    }

    public static final Creator<UserProfileDetails> CREATOR = new Creator<UserProfileDetails>() {
        @Override
        public UserProfileDetails createFromParcel(Parcel in) {
            return new UserProfileDetails(in);
        }

        @Override
        public UserProfileDetails[] newArray(int size) {
            return new UserProfileDetails[size];
        }
    };

    @Override
    public void refresh() {

        // A null or empty list skips the scan entirely.
        if(attributes != null && !attributes.isEmpty())
        {
            for(UserProfileAttribute name :  attributes)
            {
                // The isEmpty check guards a null name before equalsIgnoreCase; the match ignores
                // case, so "FirstName" also qualifies, and the display value rather than the raw
                // value is handed over.
                if(!TextUtils.isEmpty(name.getAttributeName()) && name.getAttributeName().equalsIgnoreCase("firstname")){
                    setFirstName(name.getDisplayValue());
                }
                if(!TextUtils.isEmpty(name.getAttributeName()) && name.getAttributeName().equalsIgnoreCase("lastname")){
                    setLastName(name.getDisplayValue());
                }

            }

        }


    }

    /**
     * Both setters have empty bodies, so the values passed to them are not kept anywhere.
     */
    public void setFirstName(String s) {
    }

    public void setLastName(String s) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(profileId);
        // A null attribute list is written so that createTypedArrayList reads it back as null.
        dest.writeTypedList(attributes);
        dest.writeParcelable(image, flags);
        dest.writeString(langCode);
        dest.writeInt(pointsEarned);
        dest.writeInt(pointsBalance);
        dest.writeInt(pointsRedeemed);
    }
}
