/*
 * Request body for a search, built through setters and add methods and then serialized by Gson
 * under the shown JSON names. The add methods create their lists on first use, so a list that is
 * never added to stays null, and Gson's default settings omit null fields. The parcel carries
 * search, limit, offset, sort, tabId and tabFilterId in that order. Each nullable Integer in it is
 * preceded by a presence byte, 0 for null and 1 before the value.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GlobalSearchRequestModel implements Parcelable {
    @SerializedName("search")
    private String search;

    @SerializedName("limit")
    private Integer limit;

    /**
     * A primitive, so a new request always sends an offset, 0 unless setOffset changes it.
     */
    @SerializedName("offset")
    private int offset;

    @SerializedName("sort")
    private Integer sort;

    @SerializedName("tabId")
    private Integer tabId;

    @SerializedName("tabFilterId")
    private Integer tabFilterId;

    @SerializedName("types")
    private ArrayList<Integer> types;

    @SerializedName("socialChannelIds")
    private ArrayList<Integer> socialChannelIds;

    @SerializedName("categoryIds")
    private ArrayList<Integer> categoryIds;

    @SerializedName("segmentIds")
    private ArrayList<Integer> segmentIds;

    /**
     * Reads in the same order writeToParcel writes: the search string, then each nullable Integer
     * after its presence byte, with offset as a plain int between limit and sort.
     */
    public GlobalSearchRequestModel(Parcel in) {
        search = in.readString();
        if (in.readByte() == 0) {
            limit = null;
        } else {
            limit = in.readInt();
        }
        offset = in.readInt();
        if (in.readByte() == 0) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        if (in.readByte() == 0) {
            tabId = null;
        } else {
            tabId = in.readInt();
        }
        if (in.readByte() == 0) {
            tabFilterId = null;
        } else {
            tabFilterId = in.readInt();
        }
    }

    public static final Creator<GlobalSearchRequestModel> CREATOR = new Creator<GlobalSearchRequestModel>() {
        @Override
        public GlobalSearchRequestModel createFromParcel(Parcel in) {
            return new GlobalSearchRequestModel(in);
        }

        @Override
        public GlobalSearchRequestModel[] newArray(int size) {
            return new GlobalSearchRequestModel[size];
        }
    };

    public void setCategoryIds(ArrayList<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * The list is created on the first call and keeps duplicates, so adding the same id twice
     * sends it twice.
     */
    public void addSocialChannelId(Integer id) {
        if (socialChannelIds == null) {
            socialChannelIds = new ArrayList<>();
        }
        this.socialChannelIds.add(id);
    }

    public void setTabFilterId(Integer tabFilterId) {
        this.tabFilterId = tabFilterId;
    }

    public void setTabId(Integer tabId) {
        this.tabId = tabId;
    }

    /**
     * Same lazy creation as addSocialChannelId; types stays null until the first add.
     */
    public void addType(Integer type) {
        if (types == null) {
            types = new ArrayList<>();
        }
        this.types.add(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null search string is handled by Parcel.writeString itself, so it needs no presence
        // byte.
        dest.writeString(search);
        if (limit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(limit);
        }
        dest.writeInt(offset);
        if (sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sort);
        }
        if (tabId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tabId);
        }
        if (tabFilterId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tabFilterId);
        }
    }

    public GlobalSearchRequestModel() {

    }
}
