/*
 * Holds a searched user and that user's optional numeric id, and carries both through an Android
 * Parcel with the id written behind a presence flag.
 */
package com.cybenex.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.models.ChatSearchUser;

public class SearchUserEntity implements Parcelable {
    public Integer userId;
    public ChatSearchUser user;

    public SearchUserEntity() {
    }

    public SearchUserEntity(Parcel in) {
        // Byte 0 means userId was null and no int follows; otherwise the next int is the id.
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        user = in.readParcelable(ChatSearchUser.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: userId 7 writes byte 1 followed by 7, while null writes only byte 0, matching
        // the read in the Parcel constructor.
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        dest.writeParcelable(user, flags);
    }

    public static final Creator<SearchUserEntity> CREATOR = new Creator<SearchUserEntity>() {
        @Override
        public SearchUserEntity createFromParcel(Parcel in) {
            return new SearchUserEntity(in);
        }

        @Override
        public SearchUserEntity[] newArray(int size) {
            return new SearchUserEntity[size];
        }
    };
}
