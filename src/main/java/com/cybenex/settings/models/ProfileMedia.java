/*
 * Holds the single key string of a media item, read from JSON by Gson and carried in a Parcel as
 * one string.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProfileMedia implements Parcelable {
  @SerializedName("key")
  private String key;

  /**
   * The only declared constructor; Parcel restores go through CREATOR to here, reading the one
   * string writeToParcel wrote.
   */
  public ProfileMedia(Parcel in) {
    key = in.readString();
  }

  public String getKey() {
    return key;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.key);
  }

  public static final Creator<ProfileMedia> CREATOR = new Creator<ProfileMedia>() {
    @Override public ProfileMedia createFromParcel(Parcel in) {
      return new ProfileMedia(in);
    }

    @Override public ProfileMedia[] newArray(int size) {
      return new ProfileMedia[size];
    }
  };
}
