/*
 * Bundles a profile id, an image URL and a list of attribute edits into one request body for Gson.
 * It can also travel in a Parcel, where the list is written element by element through
 * EditProfileAttribute's own parcel format.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EditProfileRequestModel implements Parcelable {

  /**
   * A primitive, so it is 0 until setProfileId is called and is always present in the serialized
   * body.
   */
  @SerializedName("id") private int profileId;
  @SerializedName("imageUrl") private String imageUrl;
  @SerializedName("userAttributes") private ArrayList<EditProfileAttribute> userAttributes;

  public EditProfileRequestModel() {
  }

  public ArrayList<EditProfileAttribute> getUserAttributes() {
    return userAttributes;
  }

  public void setProfileId(int profileId) {
    this.profileId = profileId;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setUserAttributes(ArrayList<EditProfileAttribute> userAttributes) {
    this.userAttributes = userAttributes;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Order is imageUrl, attribute list, profileId. writeTypedList records a -1 length for a null
   * list, which createTypedArrayList turns back into null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(imageUrl);
    dest.writeTypedList(userAttributes);
    dest.writeInt(profileId);
  }

  public EditProfileRequestModel(Parcel in) {
    imageUrl = in.readString();
    userAttributes = in.createTypedArrayList(EditProfileAttribute.CREATOR);
    profileId = in.readInt();
  }

  public static final Creator<EditProfileRequestModel> CREATOR =
      new Creator<EditProfileRequestModel>() {
        @Override public EditProfileRequestModel createFromParcel(Parcel in) {
          return new EditProfileRequestModel(in);
        }

        @Override public EditProfileRequestModel[] newArray(int size) {
          return new EditProfileRequestModel[size];
        }
      };
}
