/*
 * Describes an app hub as Gson parses it: identity strings, activation and terms flags, banner and
 * logo media, a nested AppHubFeatures set, a referral flag, a signup type and contact fields. The
 * Parcel constructor and writeToParcel walk all sixteen fields in one order, mixing ints, strings,
 * single-byte booleans and nested Parcelables. Any field change must therefore land at the same
 * position in both.
 */
package com.cybenex.dashboard.newmodels.apphubmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.MediaData;

import com.google.gson.annotations.SerializedName;

public class AppHub implements Parcelable {

	@SerializedName("id")
	private int hubId;

	@SerializedName("name")
	private String hubName;

	@SerializedName("domain")
	private String domain;

	@SerializedName("description")
	private String description;

	@SerializedName("active")
	private boolean active;

	@SerializedName("activatedDate")
	private String activatedDate;

	@SerializedName("appKey")
	private String appKey;

	@SerializedName("bannerImage")
	private MediaData bannerImage;

	@SerializedName("baseUrl")
	private String baseUrl;

	@SerializedName("isTosEnable")
	private boolean tosEnabled;

	@SerializedName("logoImage")
	private MediaData logoImage;

	@SerializedName("features")
	private AppHubFeatures hubFeatures;

	@SerializedName("isAppReferralEnabled")
	private boolean isAppReferralEnabled;

	/**
	 * The -1 initializer holds when the JSON has no signupType key, because Gson builds the object
	 * through the public no-arg constructor and overwrites only the keys it finds. Unparcelling
	 * always replaces the value with the written int.
	 */
	@SerializedName("signupType")
	private int signupType = -1;

	@SerializedName("website")
	private String website;

	@SerializedName("supportEmail")
	private String supportEmail;


	public AppHub() {
	}

	public AppHub(Parcel in) {
		hubId = in.readInt();
		hubName = in.readString();
		domain = in.readString();
		description = in.readString();
		active = in.readByte() != 0;
		activatedDate = in.readString();
		appKey = in.readString();
		// The MediaData class loader lets the parcel find the nested class, and a null image
		// written by writeParcelable reads back as null.
		bannerImage = in.readParcelable(MediaData.class.getClassLoader());
		baseUrl = in.readString();
		tosEnabled = in.readByte() != 0;
		logoImage = in.readParcelable(MediaData.class.getClassLoader());
		// The nested features object consumes its own flag bytes here, before the referral byte is
		// read.
		hubFeatures = in.readParcelable(AppHubFeatures.class.getClassLoader());
		isAppReferralEnabled = in.readByte() != 0;
		signupType = in.readInt();
		website = in.readString();
		supportEmail = in.readString();
	}

	public static final Creator<AppHub> CREATOR = new Creator<AppHub>() {
		@Override
		public AppHub createFromParcel(Parcel in) {
			return new AppHub(in);
		}

		@Override
		public AppHub[] newArray(int size) {
			return new AppHub[size];
		}
	};

	public String getDescription() {
		return description;
	}

	public AppHubFeatures getHubFeatures() {
		return hubFeatures;
	}

	public int getSignupType() {
		return signupType;
	}

	public String getSupportEmail() {
		return supportEmail;
	}

	public String getWebsite() {
		return website;
	}

	public boolean isAppReferralEnabled() {
		return isAppReferralEnabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract with the Parcel constructor above. Booleans are squeezed
		// to one byte each, and nested objects go through writeParcelable with the same flags.
		dest.writeInt(hubId);
		dest.writeString(hubName);
		dest.writeString(domain);
		dest.writeString(description);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeString(activatedDate);
		dest.writeString(appKey);
		dest.writeParcelable(bannerImage, flags);
		dest.writeString(baseUrl);
		dest.writeByte((byte) (tosEnabled ? 1 : 0));
		dest.writeParcelable(logoImage, flags);
		dest.writeParcelable(hubFeatures, flags);
		dest.writeByte((byte) (isAppReferralEnabled ? 1 : 0));
		dest.writeInt(signupType);
		dest.writeString(website);
		dest.writeString(supportEmail);
	}
}
