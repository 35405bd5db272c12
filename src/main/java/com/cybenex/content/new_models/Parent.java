/*
 * Holds a reply count and a parent id from JSON and writes them to a Parcel as two ints, in the
 * order the Parcel constructor reads them back. DeletedComment nests it, and only the reply count
 * has a getter.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parent implements Parcelable {
    @Expose
    @SerializedName("replyCount")
    private int replyCount;
    @Expose
    @SerializedName("parentId")
    private int parentId;

    public Parent() {
    }

    public int getReplyCount() {
        return replyCount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.replyCount);
        parcel.writeInt(parentId);
    }

    public static final Creator<Parent> CREATOR = new Creator<Parent>() {
        @Override
        public Parent createFromParcel(Parcel in) {
            return new Parent(in);
        }

        @Override
        public Parent[] newArray(int size) {
            return new Parent[size];
        }
    };

    public Parent(Parcel in) {
        replyCount = in.readInt();
        parentId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
