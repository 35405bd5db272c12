/*
 * A mention target built from first and last names, a user id and an avatar URL, with the names
 * normalized at construction. Every DisplayMode argument is ignored except in getDisplayName,
 * which returns the full name, only the first word, or nothing. The suggestion text and the full
 * name are both the first and last name joined by a space.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.socialfeed.mentions.Mentionable;

public class Person implements Mentionable {

  public final String firstName;
  public final String lastName;
  public int userId;
  public String avatarUrl;

  public Person(String firstName, String lastName, int userId, String avatarUrl) {
    // Null or empty names become "", so this constructor never stores a null name.
    firstName = TextUtils.isEmpty(firstName) ? "" : firstName;
    lastName = TextUtils.isEmpty(lastName) ? "" : lastName;

    // Names of two or more characters are capitalized with the rest lowercased, using the default
    // locale, so "jOHN" becomes "John". A first name equal to "all" in any case is kept as given,
    // so "ALL" stays "ALL".
    if (!TextUtils.isEmpty(firstName) && firstName.length() >= 2 && !firstName.equalsIgnoreCase("all")) {
      String result = firstName.toLowerCase();
      firstName = result.substring(0, 1).toUpperCase() + result.substring(1);
    } else if (!TextUtils.isEmpty(firstName) && firstName.length() == 1) {
      firstName = firstName.toUpperCase();
    }

    if (!TextUtils.isEmpty(lastName) && lastName.length() >= 2) {
      String result = lastName.toLowerCase();
      lastName = result.substring(0, 1).toUpperCase() + result.substring(1);
    } else if (!TextUtils.isEmpty(lastName) && lastName.length() == 1) {
      lastName = lastName.toUpperCase();
    }
    this.firstName = firstName;
    this.lastName = lastName;
    this.userId = userId;
    this.avatarUrl = avatarUrl;
  }

  public Person(Parcel in) {
    // Stored values are taken as written, without the normalization the other constructor applies.
    firstName = in.readString();
    lastName = in.readString();
    userId = in.readInt();
    avatarUrl = in.readString();
  }

  @Override public String getFirstName(DisplayMode displayMode) {
    return firstName;
  }

  @Override public DeleteMode getDeleteMode() {
    return DeleteMode.FULL_DELETE;
  }

  public String getFirstName() {
    return firstName;
  }

  @Override public String getLastName(DisplayMode displayMode) {
    return lastName;
  }

  public String getFullName() {
    return getFirstName() + " " + getLastName();
  }

  public String getLastName() {
    return lastName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public int getUserId() {
    return userId;
  }

  public String getPhotoUrl() {
    return avatarUrl;
  }

  @Override public int getUserId(DisplayMode displayMode) {
    return getUserId();
  }

  @Override public String getSuggestionText() {
    return getFullName();
  }

  @Override public String getDisplayName(DisplayMode displayMode) {
    switch (displayMode) {
      case FULL:
        return getFullName();
      case PARTIAL: {
        String[] split = getFullName().split(" ");
        // Example: "Mary Smith" gives "Mary". A first name alone gives "Mary ", which splits into
        // one part and so returns "". An empty first name gives " Smith", whose first part is "",
        // so the result is "" too.
        return split.length > 1 ? split[0] : "";
      }
      case NONE:
      default:
        return "";
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(firstName);
    dest.writeString(lastName);
    dest.writeInt(userId);
    dest.writeString(avatarUrl);
  }

  public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
    public Person createFromParcel(Parcel in) {
      return new Person(in);
    }

    public Person[] newArray(int size) {
      return new Person[size];
    }
  };
}
