/*
 * Describes a user group with an id, name and description, filled by Gson and sent between
 * components as a Parcelable. It has no setters, so its values come only from JSON or a Parcel.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserGroupModel implements Parcelable {

  /**
   * A primitive int, so a missing "id" in the JSON leaves it 0.
   */
  @Expose @SerializedName("id") private int groupId;

  @Expose @SerializedName("name") private String name;

  @Expose @SerializedName("description") private String description;

  public UserGroupModel() {
  }

  public String getDescription() {
    return description;
  }

  public int getGroupId() {
    return groupId;
  }

  public String getName() {
    return name;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Order is groupId, name, description; the Parcel constructor reads in that same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.groupId);
    dest.writeString(this.name);
    dest.writeString(this.description);
  }

  public UserGroupModel(Parcel in) {
    this.groupId = in.readInt();
    this.name = in.readString();
    this.description = in.readString();
  }

  public static final Creator<UserGroupModel> CREATOR = new Creator<UserGroupModel>() {
    @Override public UserGroupModel createFromParcel(Parcel source) {
      return new UserGroupModel(source);
    }

    @Override public UserGroupModel[] newArray(int size) {
      return new UserGroupModel[size];
    }
  };
}
