/*
 * Person is a mention target that carries its name, id and image URL through an Android Parcel. It
 * derives the display, suggestion and id values that the Mentionable contract asks for from those
 * fields. The Parcel constructor and writeToParcel must handle the four fields in the same order,
 * and CREATOR rebuilds instances from that stream.
 */
package com.cybenex.richtext.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.mentions.Mentionable;

public class Person implements Mentionable {
    public int id;
    public final String firstName;
    public final String lastName;
    public String imageUrl;

    /**
     * Reads firstName, lastName, id and imageUrl in exactly the order writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    public Person(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        id = in.readInt();
        imageUrl = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(id);
        dest.writeString(imageUrl);
    }

    @Override
    public String getDisplayName(DisplayMode format) {
        switch (format) {
            case FULL:
                return getFullName();
            case PARTIAL:
                // PARTIAL splits the full name on spaces and keeps the first piece only when there
                // are at least two: "Ann Lee" gives "Ann", while an empty last name gives "Ann ",
                // which splits to a single piece, so the result is empty.
                String[] split = getFullName().split(" ");
                return split.length > 1 ? split[0] : "";
        }

        // Any mode other than FULL or PARTIAL yields an empty string.
        return "";
    }

    @Override
    public DeleteMode getDeleteMode() {
        return DeleteMode.FULL_DELETE;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getLastName() {
        return lastName;
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }
    public int getId() {
        return id;
    }

    @Override
    public int getUserId(DisplayMode nameFormat) {
        return getId();
    }

    @Override
    public String getFirstName(DisplayMode displayMode) {
        return firstName;
    }

    @Override
    public String getLastName(DisplayMode displayMode) {
        return lastName;
    }

    @Override
    public String getSuggestionText() {
        return getFullName();
    }

}
