/*
 * Holds one set of app option flags as delivered in JSON. Gson fills the fields by their
 * serialized names, and each of the nine nested option objects carries the flags for one feature
 * area. The object can be sent between Android components as a Parcelable: writeToParcel flattens
 * it, and the Parcel constructor, reached through CREATOR, rebuilds it by reading the values back
 * in exactly the same order. toString gives a one-line text form for logging.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppOptions implements Parcelable {

    /**
     * Gson maps each field below to the JSON key in its annotation; a key missing from the JSON
     * leaves the field at its Java default of 0, false or null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("isDefault")
    private boolean isDefault;

    @SerializedName("name")
    private String name;

    @SerializedName("contentEvent")
    private ContentEventOptions contentEvent;

    @SerializedName("contentGeneral")
    private ContentGeneralOptions contentGeneral;

    @SerializedName("contentNews")
    private ContentNewsOptions contentNews;

    @SerializedName("contentProduct")
    private ContentProductOptions contentProduct;

    @SerializedName("contentRecognition")
    private ContentRecognitionOptions contentRecognition;

    @SerializedName("gamification")
    private GamificationOptions gamification;

    @SerializedName("homeScreenSorting")
    private HomeScreenSortingOptions homeScreenSorting;

    @SerializedName("messages")
    private MessagesOptions messages;

    @SerializedName("socialPost")
    private SocialPostOptions socialPost;

    /**
     * Gson can use this no-argument constructor to create the instance before it fills the fields
     * from JSON.
     */
    public AppOptions() {
    }

    @Override
    public String toString() {
        // Nested options print through their own toString. The option classes in this package do
        // not override it, so each prints as its class name and hash code, and an absent one
        // prints as null.
        return "AppOptions{" +
                "id=" + id +
                ", isDefault=" + isDefault +
                ", contentEventOptions=" + contentEvent +
                ", contentGeneralOptions=" + contentGeneral +
                ", contentNewsOptions=" + contentNews +
                ", contentProductOptions=" + contentProduct +
                ", contentRecognitionOptions=" + contentRecognition +
                ", gamificationOptions=" + gamification +
                ", homeScreenSortingOptions=" + homeScreenSorting +
                ", messagesOptions=" + messages +
                ", name='" + name + '\'' +
                ", socialPostOptions=" + socialPost +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format, because the Parcel constructor reads in the
        // same sequence. Adding, removing or moving a field means changing both methods together;
        // otherwise later values are read into the wrong fields.
        dest.writeInt(this.id);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isDefault ? 1 : 0));
        // writeParcelable records the concrete class name before the object's own data, and a null
        // nested option is written as a null marker so readParcelable can restore it as null.
        dest.writeParcelable(this.contentEvent, flags);
        dest.writeParcelable(this.contentGeneral, flags);
        dest.writeParcelable(this.contentNews, flags);
        dest.writeParcelable(this.contentProduct, flags);
        dest.writeParcelable(this.contentRecognition, flags);
        dest.writeParcelable(this.gamification, flags);
        dest.writeParcelable(this.homeScreenSorting, flags);
        dest.writeParcelable(this.messages, flags);
        // In the stream, name sits between messages and socialPost rather than in field
        // declaration order; the reader mirrors this.
        dest.writeString(this.name);
        dest.writeParcelable(this.socialPost, flags);
    }

    public AppOptions(Parcel in) {
        this.id = in.readInt();
        // Any non-zero byte reads back as true.
        this.isDefault = in.readByte() != 0;
        // The class loader lets the Parcel load the nested class by the name stored with it and
        // find that class's CREATOR.
        this.contentEvent = in.readParcelable(ContentEventOptions.class.getClassLoader());
        this.contentGeneral = in.readParcelable(ContentGeneralOptions.class.getClassLoader());
        this.contentNews = in.readParcelable(ContentNewsOptions.class.getClassLoader());
        this.contentProduct = in.readParcelable(ContentProductOptions.class.getClassLoader());
        this.contentRecognition = in.readParcelable(ContentRecognitionOptions.class.getClassLoader());
        this.gamification = in.readParcelable(GamificationOptions.class.getClassLoader());
        this.homeScreenSorting = in.readParcelable(HomeScreenSortingOptions.class.getClassLoader());
        this.messages = in.readParcelable(MessagesOptions.class.getClassLoader());
        this.name = in.readString();
        this.socialPost = in.readParcelable(SocialPostOptions.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AppOptions> CREATOR = new Parcelable.Creator<AppOptions>() {
        @Override
        public AppOptions createFromParcel(Parcel source) {
            return new AppOptions(source);
        }

        @Override
        public AppOptions[] newArray(int size) {
            return new AppOptions[size];
        }
    };
}
