/*
 * Gson fills the annotated fields from the server's JSON; Parcelable lets lists of locations
 * travel in intent extras, as the pickers do with parcelable array lists. The nested Region,
 * Coordinates and Image objects go through the Parcel by Java serialization, which is why they
 * implement Serializable. Several getters derive values from fields: a title that falls back to
 * the name, image info that falls back to the image, and a visibility derived from the distance.
 */
package com.cybenex.location.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.annotations.SerializedName;

/**
 * A location of the hub's directory (GET location, GET location/{id}), also the value of a
 * "pick location" answer and of a user's location. distance is the server's distance from the
 * device in miles; it is sent only when the request carried the device position, so a zero
 * distance hides the distance views. selected is local state of the pickers.
 */
public class Location implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("state")
    private Region state;
    @SerializedName("country")
    private Region country;
    @SerializedName("coordinates")
    private Coordinates coordinates;
    @SerializedName("image")
    private Image image;
    @SerializedName("imageInfo")
    private Image imageInfo;
    @SerializedName("phone")
    private String phone;
    @SerializedName("url")
    private String url;
    /**
     * A primitive double, so it reads as 0 when the JSON has no distance, and
     * getDistanceVisibility then hides it.
     */
    @SerializedName("distance")
    private double distance;

    /**
     * The selection is written to the Parcel too, so it survives being passed between screens.
     */
    private boolean selected;

    public Location() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a field added to only one
     * side, or out of place, would make every later field read the wrong bytes.
     */
    protected Location(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        address = in.readString();
        city = in.readString();
        postalCode = in.readString();
        // readSerializable gives back null when null was written, so a missing state, country,
        // coordinates or image stays null.
        state = (Region) in.readSerializable();
        country = (Region) in.readSerializable();
        coordinates = (Coordinates) in.readSerializable();
        image = (Image) in.readSerializable();
        imageInfo = (Image) in.readSerializable();
        phone = in.readString();
        url = in.readString();
        distance = in.readDouble();
        // Read as a byte because the boolean is written as 1 or 0.
        selected = in.readByte() != 0;
    }

    /**
     * The framework uses CREATOR to rebuild locations, for instance when a picker reads them back
     * with getParcelableArrayList.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The display title; locations sent with a name only show the name. */
    public String getTitle() {
        // Only null falls back to name; an empty title is returned as it is.
        return title != null ? title : name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Region getState() {
        return state;
    }

    public Region getCountry() {
        return country;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public Image getImage() {
        return image;
    }

    public String getImageUrl() {
        // Returns null when no image was sent.
        return image != null ? image.getUrl() : null;
    }

    /** Size information of the image; the image object itself when no separate one was sent. */
    public Image getImageInfo() {
        // Callers get null only when neither imageInfo nor image was sent.
        return imageInfo != null ? imageInfo : image;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public double getDistance() {
        return distance;
    }

    public int getDistanceVisibility() {
        // Only a positive distance is shown; 0, which is the default when the server sent none,
        // gives GONE.
        return distance > 0 ? View.VISIBLE : View.GONE;
    }

    /**
     * Returns the same value as getDistanceVisibility.
     */
    public int getVisibility() {
        return getDistanceVisibility();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(postalCode);
        // Serializable objects are written whole through Java serialization; the constructor reads
        // them back at the same positions.
        dest.writeSerializable(state);
        dest.writeSerializable(country);
        dest.writeSerializable(coordinates);
        dest.writeSerializable(image);
        dest.writeSerializable(imageInfo);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeDouble(distance);
        // Writes 1 or 0, which the constructor reads back with != 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /** A state or a country of an address. */
    public static class Region implements java.io.Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public Region() {
        }

        public String getName() {
            return name;
        }
    }

    /** Map position of a location. */
    public static class Coordinates implements java.io.Serializable {
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public Coordinates() {
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** Picture of a location with its width-to-height ratio. */
    public static class Image implements java.io.Serializable {
        @SerializedName("url")
        private String url;
        /**
         * A boxed Double, so a missing ratio stays null and can be told apart from 0.
         */
        @SerializedName("aspectRatio")
        private Double aspectRatio;

        public Image() {
        }

        public String getUrl() {
            return url;
        }

        public Double getAspectRatio() {
            return aspectRatio;
        }
    }
}
