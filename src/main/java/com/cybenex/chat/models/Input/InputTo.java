package com.cybenex.chat.models.Input;

import android.os.Parcel;
import android.os.Parcelable;

import json.ExcludedField;
import json.JsonField;

/**
 * One recipient entry. Boolean wrappers let the flags stay null, and writeValue keeps that null
 * through a parcel.
 */
public class InputTo implements Parcelable {


    @ExcludedField
    @JsonField("isGroup")
    private Boolean isGroup;
    @ExcludedField
    @JsonField("isSearch")
    private Boolean isSearch;
    @ExcludedField
    @JsonField("localDBId")
    private String localDBId;
    @ExcludedField
    @JsonField("to")
    private String to;


    /**
     * Order must mirror writeToParcel: isGroup, isSearch, to, localDBId. Note that to comes before
     * localDBId, unlike the field order.
     */
    public InputTo(Parcel in) {
        isGroup = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSearch = (Boolean) in.readValue(Boolean.class.getClassLoader());
        to = (String) in.readValue(String.class.getClassLoader());
        localDBId = (String) in.readValue(String.class.getClassLoader());
    }


    public InputTo(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isGroup);
        dest.writeValue(isSearch);
        dest.writeValue(to);
        dest.writeValue(localDBId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InputTo> CREATOR = new Creator<InputTo>() {
        @Override
        public InputTo createFromParcel(Parcel in) {
            return new InputTo(in);
        }

        @Override
        public InputTo[] newArray(int size) {
            return new InputTo[size];
        }
    };
}
