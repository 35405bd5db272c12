/*
 * Groups four tab settings, content, social, chat and recognition, each an HETabItem, as parsed by
 * Gson. The object is carried through a Parcel by writing the four nested objects in a fixed
 * sequence and reading them back in the same sequence.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HETab implements Parcelable {


    @SerializedName("content")
    private HETabItem contentItem;

    @SerializedName("social")
    private HETabItem socialItem;

    @SerializedName("chat")
    private HETabItem chatItem;

    @SerializedName("recognition")
    private HETabItem recognitionItem;

    /**
     * Reads content, social, chat and recognition in the sequence writeToParcel writes them. Each
     * readParcelable uses HETabItem's class loader to resolve the stored class name and returns
     * null where null was written, so a tab missing from the JSON stays null after a round trip.
     */
    public HETab(Parcel in) {
        this.contentItem = in.readParcelable(HETabItem.class.getClassLoader());
        this.socialItem = in.readParcelable(HETabItem.class.getClassLoader());
        this.chatItem = in.readParcelable(HETabItem.class.getClassLoader());
        this.recognitionItem = in.readParcelable(HETabItem.class.getClassLoader());
    }

    public HETabItem getChatItem() {
        return chatItem;
    }

    public HETabItem getContentItem() {
        return contentItem;
    }

    public HETabItem getRecognitionItem() {
        return recognitionItem;
    }

    public HETabItem getSocialItem() {
        return socialItem;
    }

    /**
     * Changing this sequence without changing the Parcel constructor would hand one tab's settings
     * to another, for example chat's to social.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.contentItem, flags);
        dest.writeParcelable(this.socialItem, flags);
        dest.writeParcelable(this.chatItem, flags);
        dest.writeParcelable(this.recognitionItem, flags);
    }

    /**
     * Android finds this field by name to rebuild an HETab; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<HETab> CREATOR = new Parcelable.Creator<HETab>() {
        @Override
        public HETab createFromParcel(Parcel source) {
            return new HETab(source);
        }

        @Override
        public HETab[] newArray(int size) {
            return new HETab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
