/*
 * A SpannableStringBuilder that declares itself Parcelable so it can be put into a Parcel or
 * Bundle. writeToParcel writes nothing and the Parcel constructor reads nothing, so neither text
 * nor spans travel, and an instance made by CREATOR starts empty.
 */
package com.cybenex.socialfeed.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

public class CustomSpannableStringBuilder extends SpannableStringBuilder implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public CustomSpannableStringBuilder() {
    }

    public CustomSpannableStringBuilder(Parcel in) {
    }

    public static final Creator<CustomSpannableStringBuilder> CREATOR = new Creator<CustomSpannableStringBuilder>() {
        @Override
        public CustomSpannableStringBuilder createFromParcel(Parcel in) {
            return new CustomSpannableStringBuilder(in);
        }

        @Override
        public CustomSpannableStringBuilder[] newArray(int size) {
            return new CustomSpannableStringBuilder[size];
        }
    };
}
