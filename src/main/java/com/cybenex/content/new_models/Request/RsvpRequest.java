/*
 * Carries one RSVP status int, which Gson writes under the key rsvpStatus and a Parcel holds as a
 * single int.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RsvpRequest implements Parcelable {

  /**
   * The field is public as well as settable through setRsvpStatus, and it stays 0 until a value is
   * assigned.
   */
  @SerializedName ("rsvpStatus")
  public int rsvpStatus;

  public RsvpRequest(){
  }

  public void setRsvpStatus(int rsvpStatus){
    this.rsvpStatus = rsvpStatus;
  }

  public RsvpRequest(Parcel in) {
    rsvpStatus = in.readInt();
  }

  public static final Creator<RsvpRequest> CREATOR = new Creator<RsvpRequest>() {
    @Override
    public RsvpRequest createFromParcel(Parcel in) {
      return new RsvpRequest(in);
    }

    @Override
    public RsvpRequest[] newArray(int size) {
      return new RsvpRequest[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only this one int is written, so the Parcel constructor reads it back with a single readInt.
    dest.writeInt(rsvpStatus);
  }
}
