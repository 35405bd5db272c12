/*
 * Holds link-preview fields for a URL and moves them between components through a Parcel, writing
 * and reading the five strings in the fixed order title, description, image, url, domain. The
 * fields are plain mutable properties with getters and setters; any of them may be null, which
 * writeString and readString carry through.
 */
package com.cybenex.socialfeed.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Link preview data. Title, description, image and url carry Expose, and only domain lacks
 * it. All five fields are still parcelled.
 */
public class UrlPreview implements Parcelable {

    @SerializedName(value = "title")
    @Expose
    private String title;

    @SerializedName(value = "description")
    @Expose
    private String description;

    @SerializedName(value = "image")
    @Expose
    private String image;

    @SerializedName(value = "url")
    @Expose
    private String url;

    /**
     * Without Expose, a Gson instance set to require Expose skips domain in both directions, while
     * a default Gson still maps it.
     */
    @SerializedName(value = "domain")
    private String domain;

    /**
     * No-arg constructor for building a preview through the setters; Gson can also create
     * instances through it.
     */
    public UrlPreview() {
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(domain);
    }

    public static final Creator<UrlPreview> CREATOR = new Creator<UrlPreview>() {
        @Override
        public UrlPreview createFromParcel(Parcel source) {
            return new UrlPreview(source);
        }

        @Override
        public UrlPreview[] newArray(int size) {
            return new UrlPreview[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order exactly; since all five fields are strings, a
     * swapped order would not fail but would put values in the wrong fields.
     */
    public UrlPreview(Parcel in) {
        title = in.readString();
        description = in.readString();
        image = in.readString();
        url = in.readString();
        domain = in.readString();
    }
}
