/*
 * Wraps a group details reply from the server: the GroupDetails payload, paging info, error
 * strings and a ChatPermission, read by Gson from data, page, errors and permission. isPermitted
 * and isSuccessful judge the reply, and the Parcel form carries only permission, page and errors.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GroupDetailResult implements Parcelable, Refreshable {

    @SerializedName("permission")
    private ChatPermission permission;

    @SerializedName("data")
    private GroupDetails data;

    @SerializedName("page")
    private Pagination page;
    @SerializedName("errors")
    private ArrayList<String> errors;

    /**
     * Reads permission, page and errors, in the order writeToParcel writes them. data is not
     * parcelled, so after a round trip getData returns null.
     */
    public GroupDetailResult(Parcel in) {
        permission = in.readParcelable(ChatPermission.class.getClassLoader());
        page = in.readParcelable(Pagination.class.getClassLoader());
        errors = in.createStringArrayList();
    }

    public static final Creator<GroupDetailResult> CREATOR = new Creator<GroupDetailResult>() {
        @Override
        public GroupDetailResult createFromParcel(Parcel in) {
            return new GroupDetailResult(in);
        }

        @Override
        public GroupDetailResult[] newArray(int size) {
            return new GroupDetailResult[size];
        }
    };

    /**
     * Leaves every field null, so isSuccessful returns false and isPermitted returns true until
     * fields are set.
     */
    public GroupDetailResult() {

    }

    public GroupDetails getData() {
        return data;
    }

    public boolean isPermitted() {
        return permission == null || permission.canSendAndReceive();
    }

    public boolean isSuccessful() {
        // Success means no errors plus either a non-null errors list or data. After a Parcel round
        // trip data is null, so a reply whose errors were null now reports failure, while one with
        // an empty list still succeeds.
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
        dest.writeParcelable(permission, flags);
        dest.writeParcelable(page, flags);
        dest.writeStringList(this.errors);
    }
}
