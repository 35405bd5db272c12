/*
 * Carries the result of a comment deletion: the comment's id, a comment count and an optional
 * Parent with reply data. Gson reads it from JSON, and it is passed on through a Parcel. The
 * parent is nested as its own Parcelable, so its bytes sit after the two ints and are rebuilt with
 * Parent's class loader.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeletedComment implements Parcelable {
    @SerializedName("id")
    private int commentId;
    @SerializedName("commentCount")
    private int commentCount;
    @Expose
    @SerializedName("parent")
    private Parent parent;

    public DeletedComment() {
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentId() {
        return commentId;
    }

    public Parent getParent() {
        return parent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.commentId);
        parcel.writeInt(this.commentCount);
        // writeParcelable also records the class name. A null parent is written as a null marker,
        // and readParcelable returns that as null.
        parcel.writeParcelable(parent, i);
    }

    public static final Creator<DeletedComment> CREATOR = new Creator<DeletedComment>() {
        @Override
        public DeletedComment createFromParcel(Parcel in) {
            return new DeletedComment(in);
        }

        @Override
        public DeletedComment[] newArray(int size) {
            return new DeletedComment[size];
        }
    };

    public DeletedComment(Parcel in) {
        commentId = in.readInt();
        commentCount = in.readInt();
        parent = in.readParcelable(Parent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
