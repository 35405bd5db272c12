/*
 * Holds a text body together with its lists of mention and hashtag strings and moves them across
 * an Android Parcel, with CREATOR rebuilding instances from the stream.
 */
package com.cybenex.richtext.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RichTextModelClass implements Parcelable {

    public ArrayList<String> mentionList;
    public ArrayList<String> hashtagList;
    public String text;

    /**
     * Reads the two lists and the text in the order writeToParcel writes them; a list written as
     * null comes back as null.
     */
    public RichTextModelClass(Parcel in) {
        mentionList = in.createStringArrayList();
        hashtagList = in.createStringArrayList();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mentionList);
        dest.writeStringList(hashtagList);
        dest.writeString(text);
    }

    public static final Creator<RichTextModelClass> CREATOR = new Creator<RichTextModelClass>() {
        @Override
        public RichTextModelClass createFromParcel(Parcel in) {
            return new RichTextModelClass(in);
        }

        @Override
        public RichTextModelClass[] newArray(int size) {
            return new RichTextModelClass[size];
        }
    };

    /**
     * Leaves both lists and the text null until the caller assigns them.
     */
    public RichTextModelClass() {

    }
}
