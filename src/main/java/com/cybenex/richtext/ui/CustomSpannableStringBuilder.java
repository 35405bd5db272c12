/*
 * Combines SpannableStringBuilder with the Parcelable contract so the builder can be passed where
 * a Parcelable is expected, with CREATOR producing a new instance through the Parcel constructor.
 */
package com.cybenex.richtext.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

public class CustomSpannableStringBuilder extends SpannableStringBuilder implements Parcelable {

    public CustomSpannableStringBuilder(Parcel in) {
    }

    public CustomSpannableStringBuilder() {

    }

    /**
     * Returns 0, declaring no file descriptors in the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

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
