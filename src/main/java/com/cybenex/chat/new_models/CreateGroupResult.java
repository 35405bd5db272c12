/*
 * Wraps a group response: the CreateGroup under data, pagination, error strings and an optional
 * ChatPermission. hasPermission answers from the parsed permission when present, otherwise from a
 * flag restored from a Parcel, and otherwise returns true. After unparceling, permission itself is
 * null.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CreateGroupResult implements Parcelable, Refreshable {


    @SerializedName("data")
    private CreateGroup data;

    @SerializedName("page")
    private Pagination page;

    @SerializedName("errors")
    private ArrayList<String> errors;

    @SerializedName("permission")
    private ChatPermission permission;

    /**
     * transient keeps Gson from reading or writing this field; only the Parcel constructor sets
     * it.
     */
    private transient Boolean parceledPermission;

    public CreateGroupResult(){}

    public CreateGroup getData() {
        return data;
    }

    public boolean hasPermission() {
        // Example: a parsed result whose permission is false returns false. After a Parcel round
        // trip, permission is null and the stored false is returned. With neither value present,
        // the answer is true.
        if (this.permission == null && this.parceledPermission != null) {
            return this.parceledPermission;
        }
        return this.permission == null || this.permission.canSendAndReceive();
    }

    public boolean isEmpty() {
        // Follows the same rule as ChatMediaResult: true for an empty error list, or for null
        // errors with data present.
        return errors != null && errors.size() <= 0 || errors == null && getData() != null;
    }

    /**
     * permission is parceled as its allowed flag, so hasPermission keeps its value after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(page, flags);
        dest.writeStringList(errors);
        dest.writeValue(permission != null ? (Boolean) permission.canSendAndReceive() : parceledPermission);
    }

    public CreateGroupResult(Parcel in) {
        data = in.readParcelable(CreateGroup.class.getClassLoader());
        page = in.readParcelable(Pagination.class.getClassLoader());
        errors = in.createStringArrayList();
        parceledPermission = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<CreateGroupResult> CREATOR = new Creator<CreateGroupResult>() {
        @Override
        public CreateGroupResult createFromParcel(Parcel in) {
            return new CreateGroupResult(in);
        }

        @Override
        public CreateGroupResult[] newArray(int size) {
            return new CreateGroupResult[size];
        }
    };

    @Override
    public void refresh() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
