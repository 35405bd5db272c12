/*
 * Carries the paging, type, sort, search text and source of a product search, built through
 * setters or the no-argument constructor. It also implements Android's Parcelable so it can travel
 * between components.
 */
package com.cybenex.content.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a product search; fields are bound to JSON keys by their SerializedName names, and
 * boxed fields may stay null while offset always has a value, defaulting to 0.
 */
public class ProductSearchRequestModel implements Parcelable
{

    @SerializedName("offset")
    private int offset;

    /**
     * Left null when unset; Gson omits null fields by default, so the key is then absent from the
     * body.
     */
    @SerializedName("limit")
    private Integer limit;

    @SerializedName("type")
    private Integer type;

    @SerializedName("sort")
    private Integer sort;

    @SerializedName("search")
    private String search;

    @SerializedName("source")
    private Integer source;

    public ProductSearchRequestModel(Parcel in)
    {
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ProductSearchRequestModel> CREATOR = new Creator<ProductSearchRequestModel>()
    {
        @Override
        public ProductSearchRequestModel createFromParcel(Parcel in)
        {
            return new ProductSearchRequestModel(in);
        }

        @Override
        public ProductSearchRequestModel[] newArray(int size)
        {
            // Returns an array of the requested size with every slot null, as Parcelable requires.
            return new ProductSearchRequestModel[size];
        }
    };

    public Integer getLimit()
    {
        return limit;
    }

    public int getOffset()
    {
        return offset;
    }

    public String getSearch()
    {
        return search;
    }

    public Integer getSort()
    {
        return sort;
    }

    public Integer getSource()
    {
        return source;
    }

    public Integer getType()
    {
        return type;
    }

    public void setLimit(Integer limit)
    {
        this.limit = limit;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setSearch(String search)
    {
        this.search = search;
    }

    public void setSort(Integer sort)
    {
        this.sort = sort;
    }

    public void setSource(Integer source)
    {
        this.source = source;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public ProductSearchRequestModel() {
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Writes no fields and the Parcel constructor reads none; any field added here must be read
     * back in the same order there.
     */
    @Override
    public void writeToParcel(Parcel dest, int i)
    {

    }
}
