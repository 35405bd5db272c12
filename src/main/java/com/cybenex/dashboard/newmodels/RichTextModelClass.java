/*
 * Holds a text string with two string lists, labels and items, reachable both as public fields and
 * through getters and setters. Over an Android Parcel the lists go first, items then labels, and
 * the text last; the Parcel constructor reads them back in that order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RichTextModelClass implements Parcelable {

 public String text;
   public ArrayList<String> labels;
   public ArrayList<String> items;

    public RichTextModelClass(Parcel in) {
        // createStringArrayList builds a new list, and returns null when writeStringList was given
        // a null list.
        items = in.createStringArrayList();
        labels = in.createStringArrayList();
        text = in.readString();
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public RichTextModelClass() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Items must stay ahead of labels here, as in the constructor; both are string lists, so a
        // swap would raise no error and would exchange their contents.
        parcel.writeStringList(items);
        parcel.writeStringList(labels);
        parcel.writeString(text);
    }


}
