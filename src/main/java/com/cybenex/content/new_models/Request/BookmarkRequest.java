/*
 * Parcelable request body carrying one bookmark flag. Gson sends it under the key "isBookmark",
 * and setBookmark sets it.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookmarkRequest implements Parcelable {
    @SerializedName("isBookmark")
    private boolean bookmark;


    public BookmarkRequest() {

    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Stored as a byte, 1 for true and 0 for false. The Parcel constructor treats any non-zero
        // byte as true.
        parcel.writeByte((byte) (bookmark ? 1 : 0));
    }

    public BookmarkRequest(Parcel in) {
        bookmark = in.readByte() != 0;
    }

    public static final Creator<BookmarkRequest> CREATOR = new Creator<BookmarkRequest>() {
        @Override
        public BookmarkRequest createFromParcel(Parcel in) {
            return new BookmarkRequest(in);
        }

        @Override
        public BookmarkRequest[] newArray(int size) {
            return new BookmarkRequest[size];
        }
    };
}
