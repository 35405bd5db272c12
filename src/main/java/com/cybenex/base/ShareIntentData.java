/*
 * Parcelable holder for shared content (a title, text, a single stream Uri and a list of Uris), so
 * the data can be passed between components in a Bundle or Intent.
 */
package com.cybenex.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareIntentData implements Parcelable {


    public String title;
    public Uri stream;
    public ArrayList<Uri> uris;
    public String text;

    public String getTitle() {
        return title;
    }

    public Uri getStream() {
        return stream;
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStream(Uri stream) {
        this.stream = stream;
    }

    public void setUris(ArrayList<Uri> uris) {
        this.uris = uris;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order title, text, uris, stream; the Parcel constructor must
        // read them in the same order, or fields get the wrong values.
        dest.writeString(this.title);
        dest.writeString(this.text);
        // A null uris list is written as a marker and read back as null by createTypedArrayList,
        // not as an empty list.
        dest.writeTypedList(this.uris);
        dest.writeParcelable(this.stream, flags);
    }

    public ShareIntentData() {
    }

    public ShareIntentData(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.uris = in.createTypedArrayList(Uri.CREATOR);
        // Uri's class loader is passed so the stored stream can be unparceled; a null stream comes
        // back as null.
        this.stream = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<ShareIntentData> CREATOR = new Creator<ShareIntentData>() {
        @Override
        public ShareIntentData createFromParcel(Parcel source) {
            return new ShareIntentData(source);
        }

        @Override
        public ShareIntentData[] newArray(int size) {
            return new ShareIntentData[size];
        }
    };
}
