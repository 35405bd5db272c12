/*
 * Wraps a single public text string so it can be passed through an Android Parcel; writeToParcel
 * and the Parcel constructor move just that one string, and a null text comes back null.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognitionModel implements Parcelable {

    public String text;

    public RecognitionModel() {
    }

    public static final Creator<RecognitionModel> CREATOR = new Creator<RecognitionModel>() {
        @Override
        public RecognitionModel createFromParcel(Parcel in) {
            return new RecognitionModel(in);
        }

        @Override
        public RecognitionModel[] newArray(int size) {
            return new RecognitionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
    }

    public RecognitionModel(Parcel in) {
        text = in.readString();
    }


}
