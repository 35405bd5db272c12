/*
 * Holds a translated text with its numeric id and type string, set by Gson from the named keys or
 * by setters, and parceled for transfer.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Translation implements Parcelable {

  @SerializedName("id") private int id;

  @SerializedName("translatedText") private String translatedText;

  @SerializedName("type") private String type;

  public Translation() {
  }

  public String getTranslatedText() {
    return translatedText;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setTranslatedText(String translatedText) {
    this.translatedText = translatedText;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written as id, text, then type. The Parcel constructor reads them back in that
    // same order, so changing one side requires changing the other.
    dest.writeInt(this.id);
    dest.writeString(this.translatedText);
    dest.writeString(this.type);
  }

  public Translation(Parcel in) {
    this.id = in.readInt();
    this.translatedText = in.readString();
    this.type = in.readString();
  }

  public static final Creator<Translation> CREATOR = new Creator<Translation>() {
    @Override
    public Translation createFromParcel(Parcel source) {
      return new Translation(source);
    }

    @Override
    public Translation[] newArray(int size) {
      return new Translation[size];
    }
  };
}
