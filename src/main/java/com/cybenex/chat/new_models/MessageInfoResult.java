package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.cybenex.base.model.UserData;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

/**
 * Response holding user data or errors. refresh() does nothing, so no display fields are derived.
 */
public class MessageInfoResult implements Parcelable, Refreshable {
    @SerializedName("data")
    private ArrayList<UserData> data;
    @SerializedName("errors")
    private ArrayList<String> errors;

    @SerializedName("permission")
    private ChatPermission permission;

    /**
     * True unless the reply carries a permission that refuses chat, as for the group replies.
     */
    public boolean isPermitted() {
        return permission == null || permission.canSendAndReceive();
    }

    public ArrayList<UserData> getData() {
        return data;
    }

    // Successful when there are no errors and either an errors list was sent or data is present.
    public boolean isSuccessful() {
        // Any error means failure. With no errors, an errors list that was sent but is empty
        // counts as success even with no data. Otherwise data must be non-empty.
        return !(errors != null && errors.size() > 0) && (errors != null || getData() != null && !getData().isEmpty());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this: data first, then errors, then permission.
        dest.writeTypedList(this.data);
        dest.writeStringList(this.errors);
        dest.writeString(new Gson().toJson(this.permission));
    }

    public MessageInfoResult() {
    }

    public MessageInfoResult(Parcel in) {
        this.data = in.createTypedArrayList(UserData.CREATOR);
        this.errors = in.createStringArrayList();
        this.permission = new Gson().fromJson(in.readString(), ChatPermission.class);
    }

    public static final Parcelable.Creator<MessageInfoResult> CREATOR = new Parcelable.Creator<MessageInfoResult>() {
        public MessageInfoResult createFromParcel(Parcel source) {
            return new MessageInfoResult(source);
        }

        public MessageInfoResult[] newArray(int size) {
            return new MessageInfoResult[size];
        }
    };

    @Override
    public void refresh() {

    }
}
