/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. An instance read back from a parcel therefore has the same content as one made with the
 * no-argument constructor.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

public class PairModel implements Parcelable {

    public PairModel() {
    }

    public PairModel(Parcel in) {
    }

    public static final Creator<PairModel> CREATOR = new Creator<PairModel>() {
        @Override
        public PairModel createFromParcel(Parcel in) {
            return new PairModel(in);
        }

        @Override
        public PairModel[] newArray(int size) {
            return new PairModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
