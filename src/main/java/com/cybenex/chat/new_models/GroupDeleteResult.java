/*
 * Wraps a delete-or-leave reply: the GroupDelete payload, a list of error strings and a
 * ChatPermission, with two checks that judge whether the call worked and whether the user may
 * still talk in the room. writeToParcel and the Parcel constructor use the same order: data,
 * errors, permission.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GroupDeleteResult implements Parcelable, Refreshable {

    @SerializedName("permission")
    private ChatPermission permission;

    @SerializedName("data")
    private GroupDelete data;

    @SerializedName("errors")
    private ArrayList<String> errors;

    /**
     * Data, errors and permission cross a parcel, so isPermitted keeps its value after a round
     * trip.
     */
    public GroupDeleteResult(Parcel in) {
        data = in.readParcelable(GroupDelete.class.getClassLoader());
        errors = in.createStringArrayList();
        permission = in.readParcelable(ChatPermission.class.getClassLoader());
    }

    public static final Creator<GroupDeleteResult> CREATOR = new Creator<GroupDeleteResult>() {
        @Override
        public GroupDeleteResult createFromParcel(Parcel in) {
            return new GroupDeleteResult(in);
        }

        @Override
        public GroupDeleteResult[] newArray(int size) {
            return new GroupDeleteResult[size];
        }
    };

    public GroupDelete getData() {
        return data;
    }

    public boolean isPermitted() {
        // A missing permission counts as allowed; only a present one whose canSendAndReceive
        // returns false denies.
        return permission == null || permission.canSendAndReceive();
    }

    public boolean isSuccessful() {
        // True only when there are no errors and something came back. Errors null with data null
        // gives false, an empty errors list gives true even with no data, and any error string
        // gives false.
        return ((errors == null || errors.size() <= 0) && (errors != null || getData() != null));
    }

    @Override
    public void refresh() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeStringList(errors);
        dest.writeParcelable(permission, flags);
    }
}
