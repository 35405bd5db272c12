/*
 * Holds a referral offer that Gson fills from JSON and that Android components pass to each other
 * as a Parcel. Gson sets the six annotated private fields from their serialized keys. The public
 * referralLimit and referralCounter carry no Gson annotation but still go into the Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields with the same types in the
 * same order, because a Parcel stores values by position only.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppReferral implements Parcelable {


    @Expose
    @SerializedName("id")
    private int referralId;

    @Expose
    @SerializedName("appReferralUrl")
    private String referralUrl;

    @Expose
    @SerializedName("appReferralTitle")
    private String referralTitle;

    @Expose
    @SerializedName("appReferralText")
    private String referralText;

    @Expose
    @SerializedName("isAppReferralEnabled")
    private boolean referralEnabled;

    @Expose
    @SerializedName("appReferralCode")
    private String referralCode;

    /**
     * Public and not annotated for Gson, unlike the fields above; it is written to the Parcel
     * right after referralCode.
     */
    public int referralLimit;

    public int referralCounter;

    public static final Parcelable.Creator<AppReferral> CREATOR
            = new Parcelable.Creator<AppReferral>() {
        public AppReferral createFromParcel(Parcel in) {
            return new AppReferral(in);
        }

        public AppReferral[] newArray(int size) {
            return new AppReferral[size];
        }
    };

    public AppReferral() {
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralText() {
        return referralText;
    }

    public String getReferralTitle() {
        return referralTitle;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public boolean getReferralEnabled() {
        return referralEnabled;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.referralId);
        dest.writeString(this.referralUrl);
        dest.writeString(this.referralTitle);
        dest.writeString(this.referralText);
        // The boolean is stored as a single byte, 1 for true and 0 for false; the constructor
        // turns any nonzero byte back into true.
        dest.writeByte((byte) (referralEnabled ? 1 : 0));
        dest.writeString(this.referralCode);
        dest.writeInt(this.referralLimit);
        dest.writeInt(this.referralCounter);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, url, title, text, enabled byte, code,
     * limit, counter. Swapping two reads would shift every value after them.
     */
    public AppReferral(Parcel in) {
        this.referralId = in.readInt();
        this.referralUrl = in.readString();
        this.referralTitle = in.readString();
        this.referralText = in.readString();
        this.referralEnabled = in.readByte() != 0;
        this.referralCode = in.readString();
        this.referralLimit = in.readInt();
        this.referralCounter = in.readInt();
    }
}
