/*
 * Gson model holding two counters, notifications and chat messages. Both are primitive ints, so an
 * absent JSON field reads as 0. The parcel stores notificationCount first and chatMessageCount
 * second, and the Parcel constructor reads them in that same order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationChatCount implements Parcelable {
    @SerializedName("notificationCount")
    private int notificationCount;

    @SerializedName("chatMessageCount")
    private int chatMessageCount;

    public NotificationChatCount(Parcel in) {
        notificationCount = in.readInt();
        chatMessageCount = in.readInt();
    }

    public static final Creator<NotificationChatCount> CREATOR = new Creator<NotificationChatCount>() {
        @Override
        public NotificationChatCount createFromParcel(Parcel in) {
            return new NotificationChatCount(in);
        }

        @Override
        public NotificationChatCount[] newArray(int size) {
            return new NotificationChatCount[size];
        }
    };

    public int getChatMessageCount() {
        return chatMessageCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationCount);
        dest.writeInt(chatMessageCount);
    }
}
