/*
 * Holds the three submit-action labels for one language. Gson fills it from JSON, AppUILabelItem
 * nests it, and it passes through a Parcel as three strings in field order.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubmitLabelModel implements Parcelable {

    @SerializedName("submitContent")
    private String submitContent;

    @SerializedName("submitRecognition")
    private String submitRecognition;

    @SerializedName("submitSocial")
    private String submitSocial;

    /**
     * The read order here must mirror writeToParcel: content, recognition, social. A null label
     * comes back as null because writeString and readString both accept null.
     */
    public SubmitLabelModel(Parcel in) {
        submitContent = in.readString();
        submitRecognition = in.readString();
        submitSocial = in.readString();
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public String getSubmitSocial() {
        return submitSocial;
    }

    public static final Creator<SubmitLabelModel> CREATOR = new Creator<SubmitLabelModel>() {
        @Override
        public SubmitLabelModel createFromParcel(Parcel in) {
            return new SubmitLabelModel(in);
        }

        @Override
        public SubmitLabelModel[] newArray(int size) {
            return new SubmitLabelModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(submitContent);
        dest.writeString(submitRecognition);
        dest.writeString(submitSocial);
    }
}
