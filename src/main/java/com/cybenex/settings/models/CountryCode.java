/*
 * Holds one country's dial code, short code, name and id, read from JSON through Gson and passed
 * between Android components as a Parcelable. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCode implements Parcelable {

  @Expose @SerializedName("phoneCode") private String phoneCode;

  @Expose @SerializedName("code") private String code;

  @Expose @SerializedName("name") private String name;

  /**
   * Boxed so a missing id stays null; the parcel form keeps that null with a leading presence
   * byte.
   */
  @Expose @SerializedName("id") private Integer countryId;

  /**
   * Read order is id flag, phoneCode, name, code, not declaration order; any change here must be
   * mirrored in writeToParcel.
   */
  public CountryCode(Parcel in) {
    if (in.readByte() == 0) {
      countryId = null;
    } else {
      countryId = in.readInt();
    }
    phoneCode = in.readString();
    name = in.readString();
    code = in.readString();
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getPhoneCode() {
    return phoneCode;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    if (countryId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(countryId);
    }
    dest.writeString(phoneCode);
    dest.writeString(name);
    dest.writeString(code);
  }

  public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
    @Override public CountryCode createFromParcel(Parcel in) {
      return new CountryCode(in);
    }

    @Override public CountryCode[] newArray(int size) {
      return new CountryCode[size];
    }
  };
}
