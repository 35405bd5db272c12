/*
 * Wraps a NotificationPermissions object under the "permissions" key so the flags can be sent as
 * one JSON request body. It carries that object through Parcels as a nested Parcelable.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationPermissionRequestModel implements Parcelable {

  @SerializedName("permissions")
  private NotificationPermissions permissions;

  public NotificationPermissionRequestModel() {
  }

  public NotificationPermissions getPermissions() {
    return permissions;
  }

  public void setPermissions(NotificationPermissions permissions) {
    this.permissions = permissions;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable stores the class name before the object, so the reader can find
    // NotificationPermissions.CREATOR. A null field is written as a null marker and read back as
    // null.
    dest.writeParcelable(this.permissions, flags);
  }

  public NotificationPermissionRequestModel(Parcel in) {
    this.permissions = (NotificationPermissions) in.readParcelable(NotificationPermissions.class.getClassLoader());
  }

  public static final Creator<NotificationPermissionRequestModel> CREATOR =
      new Creator<NotificationPermissionRequestModel>() {
        @Override public NotificationPermissionRequestModel createFromParcel(Parcel source) {
          return new NotificationPermissionRequestModel(source);
        }

        @Override public NotificationPermissionRequestModel[] newArray(int size) {
          return new NotificationPermissionRequestModel[size];
        }
      };
}
