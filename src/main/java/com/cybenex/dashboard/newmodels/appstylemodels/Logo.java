/*
 * Holds the Android logo string and a View visibility derived from it. refresh, from the
 * Refreshable interface, recomputes the visibility from the logo string. Both values are
 * parcelled, so the receiver keeps the computed visibility without calling refresh again.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class Logo implements Parcelable, Refreshable {

    @SerializedName("android")
    private String androidLogo;

    /**
     * Starts at 0, which equals View.VISIBLE, until updateVisibility runs; so a Logo that has not
     * been refreshed and has no logo string still reads as visible.
     */
    public int visibility;

    public Logo() {
    }

    @Override
    public void refresh() {
        updateVisibility();
    }

    public String getAndroidLogo() {
        return androidLogo;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    // Shown only when an Android logo is set
    public final void updateVisibility() {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives GONE, while any
        // non-empty string, even " ", gives VISIBLE.
        if (!TextUtils.isEmpty(androidLogo)) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(androidLogo);
        dest.writeInt(visibility);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Logo> CREATOR = new Creator<Logo>() {
        @Override
        public Logo createFromParcel(Parcel in) {
            return new Logo(in);
        }

        @Override
        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };

    public Logo(Parcel in) {
        androidLogo = in.readString();
        visibility = in.readInt();
    }
}
