/*
 * Carries something shared inside the app: a type code, a count, title, description, link and an
 * optional UrlPreview. Its fields are public and also have setters. The object moves between
 * components as a Parcel, and the constructor reads values in the same order writeToParcel writes
 * them.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.newmodels.UrlPreview;

public class InternalShare implements Parcelable {
    public int type;

    public String title;
    public String description;

    public String link;

    public int count;

    public UrlPreview preview;

    public InternalShare() {

    }

    public int getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public UrlPreview getPreview() {
        return preview;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPreview(UrlPreview preview) {
        this.preview = preview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both ints go first, ahead of the strings, which is not the declaration order. The Parcel
        // constructor keeps the same sequence, and any new field must be added at the same
        // position on both sides.
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.link);
        dest.writeParcelable(this.preview, flags);
    }

    public InternalShare(Parcel in) {
        this.type = in.readInt();
        this.count = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.link = in.readString();
        // The preview is read with UrlPreview's class loader; a null preview written by
        // writeParcelable reads back as null.
        this.preview = in.readParcelable(UrlPreview.class.getClassLoader());
    }

    public static final Creator<InternalShare> CREATOR = new Creator<InternalShare>() {
        @Override
        public InternalShare createFromParcel(Parcel source) {
            return new InternalShare(source);
        }

        @Override
        public InternalShare[] newArray(int size) {
            return new InternalShare[size];
        }
    };
}
