/*
 * Describes one profile attribute to change: its id, its name, a value of any JSON type and an
 * optional encrypted flag. Gson serializes it under the annotated keys, and it is also Parcelable.
 * The Parcel form carries the id, the name and the encrypted flag, and the Parcel constructor
 * reads them back in that order.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EditProfileAttribute implements Parcelable {
  @SerializedName("attributeId") private Integer attributeId;
  @SerializedName("attributeName") private String attributeName;
  /**
   * Declared as Object so Gson writes whatever the caller sets, such as a string, number or map,
   * using its runtime JSON type.
   */
  @SerializedName("value") private Object value;
  @SerializedName("isEncrypted") private Boolean isEncrypted;

  public EditProfileAttribute() {
  }

  public String getAttributeName() {
    return attributeName;
  }

  public Object getValue() {
    return value;
  }

  public void setAttributeId(Integer attributeId) {
    this.attributeId = attributeId;
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public void setEncrypted(Boolean encrypted) {
    isEncrypted = encrypted;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    if (attributeId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(attributeId);
    }
    dest.writeString(attributeName);
    // Tri-state encoding: null becomes 0, true becomes 1 and false becomes 2.
    dest.writeByte((byte) (isEncrypted == null ? 0 : isEncrypted ? 1 : 2));
  }

  public EditProfileAttribute(Parcel in) {
    if (in.readByte() == 0) {
      attributeId = null;
    } else {
      attributeId = in.readInt();
    }
    attributeName = in.readString();
    byte tmpIsEncrypted = in.readByte();
    // Reverses the tri-state byte: 0 gives null, 1 gives true, and 2 or any other nonzero byte
    // gives false.
    isEncrypted = tmpIsEncrypted == 0 ? null : tmpIsEncrypted == 1;
  }

  public static final Creator<EditProfileAttribute> CREATOR = new Creator<EditProfileAttribute>() {
    @Override public EditProfileAttribute createFromParcel(Parcel in) {
      return new EditProfileAttribute(in);
    }

    @Override public EditProfileAttribute[] newArray(int size) {
      return new EditProfileAttribute[size];
    }
  };
}
