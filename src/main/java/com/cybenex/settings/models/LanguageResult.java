/*
 * Wraps a language-list response for Gson and for Parcels: a success flag, a message, and the
 * languages under the "data" key.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LanguageResult implements Parcelable {
  @SerializedName("status") private boolean status;
  @SerializedName("message") private String message;
  @SerializedName("data") private ArrayList<Language> languages;

  public LanguageResult() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (status ? 1 : 0));
    dest.writeString(message);
    // Each Language is written with its own writeToParcel. The constructor rebuilds the list with
    // Language.CREATOR from the same position, after status and message.
    dest.writeTypedList(languages);
  }

  public LanguageResult(Parcel in) {
    status = in.readByte() != 0;
    message = in.readString();
    languages = in.createTypedArrayList(Language.CREATOR);
  }

  public static final Creator<LanguageResult> CREATOR = new Creator<LanguageResult>() {
    @Override public LanguageResult createFromParcel(Parcel in) {
      return new LanguageResult(in);
    }

    @Override public LanguageResult[] newArray(int size) {
      return new LanguageResult[size];
    }
  };
}
