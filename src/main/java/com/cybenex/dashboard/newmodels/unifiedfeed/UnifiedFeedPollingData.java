/*
 * Bundles feed polling state (a token, an interval, an enabled flag, an optional count and the
 * last poll response) so it can travel as a Parcelable. The writer and the reader use the same
 * order: count marker and value, token, interval, enabled byte, then the nested response.
 */
package com.cybenex.dashboard.newmodels.unifiedfeed;

import android.os.Parcel;
import android.os.Parcelable;

public class UnifiedFeedPollingData implements Parcelable {

    public UnifiedFeedPoolResponse poolResponse;
    public Integer pollingCount;
    public String pollingToken;
    public int pollingInterval;
    public boolean pollingEnabled;

    public UnifiedFeedPollingData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pollingCount is a boxed Integer that may be null, so a marker byte comes first: 0 means
        // null with no int after it, and 1 means an int follows; for example, a count of 3 is
        // written as byte 1 and then int 3.
        if (pollingCount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(pollingCount);
        }
        dest.writeString(pollingToken);
        dest.writeInt(pollingInterval);
        dest.writeByte((byte) (pollingEnabled ? 1 : 0));
        dest.writeParcelable(poolResponse, flags);
    }

    public UnifiedFeedPollingData(Parcel in) {
        if (in.readByte() == 0) {
            pollingCount = null;
        } else {
            pollingCount = in.readInt();
        }
        pollingToken = in.readString();
        pollingInterval = in.readInt();
        pollingEnabled = in.readByte() != 0;
        // The class loader lets the parcel create the nested response type; writeParcelable also
        // records null, so a missing response is read back as null.
        poolResponse = in.readParcelable(UnifiedFeedPoolResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnifiedFeedPollingData> CREATOR = new Parcelable.Creator<UnifiedFeedPollingData>() {
        @Override
        public UnifiedFeedPollingData createFromParcel(Parcel source) {
            return new UnifiedFeedPollingData(source);
        }

        @Override
        public UnifiedFeedPollingData[] newArray(int size) {
            return new UnifiedFeedPollingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
