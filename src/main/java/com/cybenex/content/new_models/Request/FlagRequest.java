/*
 * Carries a flag action made of a comment, a flagged state and an int type. The setters fill it,
 * Gson turns it into JSON, and the Parcel code writes and reads the three values in a fixed order.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlagRequest implements Parcelable {

  @SerializedName ("comment")
  private String comment;
  /**
   * A primitive, so unlike the booleans in ContentPostRequest it has no null state and goes into
   * the Parcel as a single 0 or 1 byte.
   */
  @SerializedName ("flagged")
  private boolean flagged;
  /**
   * A primitive int, so a request whose type was never set sends 0.
   */
  @SerializedName ("type")
  private int type;

  public FlagRequest () {
  }

  public void setComment (String comment) {
    this.comment = comment;
  }

  public void setFlagged (boolean flagged) {
    this.flagged = flagged;
  }

  public void setType (int type) {
    this.type = type;
  }

  /**
   * The fields are read in the order comment, flagged, type, which must match the order in
   * writeToParcel.
   */
  public FlagRequest (Parcel in) {
    comment = in.readString();
    flagged = in.readByte() != 0;     //flagged == true if byte != 0
    type = in.readInt();
  }

  public static final Creator<FlagRequest> CREATOR = new Creator<FlagRequest>() {
    @Override
    public FlagRequest createFromParcel(Parcel in) {
      return new FlagRequest(in);
    }

    @Override
    public FlagRequest[] newArray(int size) {
      return new FlagRequest[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(comment);
    dest.writeByte((byte) (flagged ? 1 : 0));     //if flagged == true, byte == 1
    dest.writeInt(type);
  }
}
