/*
 * Holds the two flags that decide which result views an interaction shows. InteractionDetailsModel
 * reads them in updateResultVisibility and updateIndividualResultVisibility. It is parceled as two
 * bytes in a fixed order.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShowResultToUser implements Parcelable {
    @SerializedName("consolidatedSubmissions")
    private boolean consolidatedSubmissions;
    @SerializedName("individualSubmissions")
    private boolean individualSubmissions;

    /**
     * The consolidated flag comes first and the individual flag second, the same order
     * writeToParcel uses. Swapping either side would exchange the two flags.
     */
    public ShowResultToUser(Parcel in) {
        consolidatedSubmissions = in.readByte() != 0;
        individualSubmissions = in.readByte() != 0;
    }

    public static final Creator<ShowResultToUser> CREATOR = new Creator<ShowResultToUser>() {
        @Override
        public ShowResultToUser createFromParcel(Parcel in) {
            return new ShowResultToUser(in);
        }

        @Override
        public ShowResultToUser[] newArray(int size) {
            return new ShowResultToUser[size];
        }
    };

    public boolean isConsolidatedSubmissions() {
        return consolidatedSubmissions;
    }

    public boolean isIndividualSubmissions() {
        return individualSubmissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false, which the constructor reads back
        // as not-zero.
        dest.writeByte((byte) (consolidatedSubmissions ? 1 : 0));
        dest.writeByte((byte) (individualSubmissions ? 1 : 0));
    }
}
