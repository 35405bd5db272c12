/*
 * Carries one like or unlike choice, which Gson writes as the boolean key like and a Parcel holds
 * as one byte.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LikeRequest implements Parcelable {

  @SerializedName("like")
  private boolean like;

  /**
   * Since like is a primitive, a request built here stays false until setLike(true) is called.
   */
  public LikeRequest(){
  }

  public void setLike(boolean like) {
    this.like = like;
  }

  public LikeRequest(Parcel in) {
    like = in.readByte() != 0;
  }

  public static final Creator<LikeRequest> CREATOR = new Creator<LikeRequest>() {
    @Override
    public LikeRequest createFromParcel(Parcel in) {
      return new LikeRequest(in);
    }

    @Override
    public LikeRequest[] newArray(int size) {
      return new LikeRequest[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes 1 for true and 0 for false, and the Parcel constructor reads any nonzero byte as
    // true.
    dest.writeByte((byte)(like ? 1: 0));
  }
}
