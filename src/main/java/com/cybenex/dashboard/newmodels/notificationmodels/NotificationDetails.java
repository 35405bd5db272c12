/*
 * Holds a notification campaign's actions and items as Gson-mapped lists and passes them between
 * Android components as a Parcelable, writing and reading both lists as typed lists in the same
 * order.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NotificationDetails implements Parcelable {
    @SerializedName("actions")
    private ArrayList<NotificationCampaignAction> actions;

    @SerializedName("items")
    private ArrayList<NotificationCampaignItem> items;

    /**
     * Reads actions before items, matching writeToParcel; changing the order on one side only
     * would put the actions data into items.
     */
    public NotificationDetails(Parcel in) {
        actions = in.createTypedArrayList(NotificationCampaignAction.CREATOR);
        items = in.createTypedArrayList(NotificationCampaignItem.CREATOR);
    }

    public ArrayList<NotificationCampaignAction> getActions() {
        return actions;
    }

    public ArrayList<NotificationCampaignItem> getItems() {
        return items;
    }

    public static final Creator<NotificationDetails> CREATOR = new Creator<NotificationDetails>() {
        @Override
        public NotificationDetails createFromParcel(Parcel in) {
            return new NotificationDetails(in);
        }

        @Override
        public NotificationDetails[] newArray(int size) {
            return new NotificationDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as null, so a null field comes back null rather than
        // as an empty list.
        dest.writeTypedList(actions);
        dest.writeTypedList(items);
    }
}
