/*
 * Holds a response made of a list of error strings and, under "data", a ProfileMedia with a key.
 * It is built by Gson or from a Parcel, which it reads in the order writeToParcel uses.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ProfileImageMediaResult implements Parcelable {

  @SerializedName("errors") private ArrayList<String> errors;
  @SerializedName("data") private ProfileMedia media;

  public ProfileImageMediaResult(Parcel in) {
    errors = in.createStringArrayList();
    media = (ProfileMedia) in.readParcelable(ProfileMedia.class.getClassLoader());
  }

  public ArrayList<String> getErrors() {
    return errors;
  }

  /**
   * Requires a non-null, non-empty error list, since get(0) throws otherwise.
   */
  public String getFirstError() {
    return getErrors().get(0);
  }

  public ProfileMedia getMedia() {
    return media;
  }

  // True when there are no errors and either an error list or media was returned.
  public boolean isEmpty() {
    // Worked cases: errors ["x"] gives false; errors null with media null gives false; errors []
    // with media null gives true; errors null with media present gives true.
    return (errors != null && errors.size() > 0) || (errors == null
        && getMedia() == null) ? false : true;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(errors);
    dest.writeParcelable(media, flags);
  }

  public static final Creator<ProfileImageMediaResult> CREATOR =
      new Creator<ProfileImageMediaResult>() {
        @Override public ProfileImageMediaResult createFromParcel(Parcel in) {
          return new ProfileImageMediaResult(in);
        }

        @Override public ProfileImageMediaResult[] newArray(int size) {
          return new ProfileImageMediaResult[size];
        }
      };
}
