/*
 * Carries a single link string, sent as JSON under the key link and passed through a Parcel as one
 * string. The Parcel constructor and writeToParcel handle only that value, so each must change
 * when the other does.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExternalShareRequest implements Parcelable {

  @SerializedName("link")
  private String link;

  public ExternalShareRequest() {
  }

  public ExternalShareRequest(Parcel in) {
    link = in.readString();
  }

  public static final Creator<ExternalShareRequest> CREATOR = new Creator<ExternalShareRequest>() {
    @Override
    public ExternalShareRequest createFromParcel(Parcel in) {
      return new ExternalShareRequest(in);
    }

    @Override
    public ExternalShareRequest[] newArray(int size) {
      return new ExternalShareRequest[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeString accepts null, so a request whose link was never set comes back from the Parcel
    // with link still null.
    dest.writeString(link);
  }
}
