/*
 * Models one selectable language with its name, code, two ids and default and active flags, filled
 * by Gson and carried in Parcels. Two instances are equal when their codes match ignoring case, so
 * ArrayList lookups such as contains or indexOf match on code alone. The Parcel constructor
 * mirrors writeToParcel field for field.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language implements Parcelable {

  @Expose @SerializedName("isActivate") private boolean isActivate;
  @Expose @SerializedName("name") private String name;
  @Expose @SerializedName("code") private String code;
  @Expose @SerializedName("id") private Integer languageId;
  @Expose @SerializedName("isDefault") private boolean isDefault;
  @Expose @SerializedName("hubsLanguageId") private Integer hubsLanguageId;

  public Language() {
  }

  /**
   * A constant keeps the hash consistent with equals, which ignores case in code, so any two equal
   * languages hash alike.
   */
  @Override public int hashCode() {
    return 1;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;

    Language language = (Language) obj;

    // Only code is compared, so two entries with different ids or names but codes such as "en" and
    // "EN" are equal.
    if (!code.equalsIgnoreCase(language.getCode()))
      return false;

    return true;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Parcel order is name, languageId flag and value, code, hubsLanguageId flag and value, then the
   * isDefault and isActivate bytes; this differs from declaration order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    if (languageId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(languageId);
    }
    dest.writeString(code);
    if (hubsLanguageId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(hubsLanguageId);
    }
    dest.writeByte((byte) (isDefault ? 1 : 0));
    dest.writeByte((byte) (isActivate ? 1 : 0));
  }

  public Language(Parcel in) {
    name = in.readString();
    if (in.readByte() == 0) {
      languageId = null;
    } else {
      languageId = in.readInt();
    }
    code = in.readString();
    if (in.readByte() == 0) {
      hubsLanguageId = null;
    } else {
      hubsLanguageId = in.readInt();
    }
    isDefault = in.readByte() != 0;
    isActivate = in.readByte() != 0;
  }

  public static final Creator<Language> CREATOR = new Creator<Language>() {
    @Override public Language createFromParcel(Parcel in) {
      return new Language(in);
    }

    @Override public Language[] newArray(int size) {
      return new Language[size];
    }
  };
}
