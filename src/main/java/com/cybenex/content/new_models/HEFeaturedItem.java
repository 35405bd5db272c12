/*
 * Models a featured content entry from JSON and keeps, beside its data, view visibility values
 * that list rows can bind to directly. refresh, called through the Refreshable interface, first
 * derives the title visibility and then the image, video and description visibilities from
 * whichever media is present. The visibility fields are parcelled along with the data, so a copy
 * rebuilt from a Parcel keeps the last computed values without calling refresh again. Two items
 * are equal when their ids match, whatever their other content.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.FeedImageItem;
import com.cybenex.socialfeed.models.FeedVideoItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HEFeaturedItem implements Parcelable, Refreshable {
    @Expose
    @SerializedName("id")
    private int featuredId = -1;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Holds View.VISIBLE or View.GONE once applyTitleVisibility has run; before that it is 0,
     * which is the value of View.VISIBLE.
     */
    public int titleVisibility;
    @Expose
    @SerializedName("featured")
    private boolean featured;
    @Expose
    @SerializedName("canManagerSubmitForReportees")
    private boolean canManagerSubmitForReportees;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("image")
    private FeedImageItem image;
    @Expose
    @SerializedName("video")
    private FeedVideoItem video;

    /**
     * These start hidden, so an item that is never refreshed shows no media or description.
     */
    public int imageVisibility = View.GONE;
    public int videoVisibility = View.GONE;
    public int descriptionVisibility = View.GONE;

    @Override
    public void refresh() {
        applyTitleVisibility();
        applyMediaVisibility();
    }

    public HEFeaturedItem() {
    }

    public int getFeaturedId() {
        return featuredId;
    }

    public FeedImageItem getImage() {
        return image;
    }

    /**
     * Returns an empty string, never null, when there is no image or its URL is empty.
     */
    public String getImageUrl() {
        if (image != null) {
            if (!TextUtils.isEmpty(image.getImageUrl())) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof HEFeaturedItem)) {
            return false;
        }
        HEFeaturedItem item = (HEFeaturedItem) obj;
        return item.getFeaturedId() == this.getFeaturedId();
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public FeedVideoItem getVideo() {
        return video;
    }

    public boolean getCanManagerSubmitForReportees() {
        return canManagerSubmitForReportees;
    }

    public void setDescriptionVisibility(int visibility) {
        descriptionVisibility = visibility;
    }

    /**
     * A video URL takes priority and shows the image, description and video. An image URL alone
     * shows the image and description and leaves videoVisibility untouched. With neither, all
     * three are hidden. For example, a null video with an image URL present yields image VISIBLE,
     * description VISIBLE and video unchanged from before.
     */
    public final void applyMediaVisibility() {
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            setImageVisibility(View.VISIBLE);
            setDescriptionVisibility(View.VISIBLE);
            setVideoVisibility(View.VISIBLE);
        } else if (image != null && !TextUtils.isEmpty(getImageUrl())) {
            setImageVisibility(View.VISIBLE);
            setDescriptionVisibility(View.VISIBLE);
        } else {
            setImageVisibility(View.GONE);
            setDescriptionVisibility(View.GONE);
            setVideoVisibility(View.GONE);
        }
    }

    public void setImageVisibility(int visibility) {
        imageVisibility = visibility;
    }

    /**
     * A null or empty title is replaced by "" and the title view is hidden, so getTitle returns a
     * non-null value after this runs.
     */
    public final void applyTitleVisibility() {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
        } else {
            title = "";
            setTitleVisibility(View.GONE);
        }
    }

    public void setTitleVisibility(int visibility) {
        titleVisibility = visibility;
    }

    public void setVideoVisibility(int visibility) {
        videoVisibility = visibility;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.featuredId);
        parcel.writeString(title);
        parcel.writeByte((byte) (this.featured ? 1 : 0));
        parcel.writeByte((byte) (this.canManagerSubmitForReportees ? 1 : 0));
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.image, i);
        parcel.writeParcelable(this.video, i);
        parcel.writeInt(titleVisibility);
        parcel.writeInt(imageVisibility);
        parcel.writeInt(videoVisibility);
        parcel.writeInt(descriptionVisibility);
    }

    public static final Creator<HEFeaturedItem> CREATOR = new Creator<HEFeaturedItem>() {
        @Override
        public HEFeaturedItem createFromParcel(Parcel in) {
            return new HEFeaturedItem(in);
        }

        @Override
        public HEFeaturedItem[] newArray(int size) {
            return new HEFeaturedItem[size];
        }
    };

    /**
     * Restores the computed visibilities exactly as written instead of recomputing them, so
     * refresh is not needed after unparcelling.
     */
    public HEFeaturedItem(Parcel in) {
        featuredId = in.readInt();
        title = in.readString();
        featured = in.readByte() != 0;
        canManagerSubmitForReportees = in.readByte() != 0;
        type = in.readInt();
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
        video = in.readParcelable(FeedVideoItem.class.getClassLoader());
        titleVisibility = in.readInt();
        imageVisibility = in.readInt();
        videoVisibility = in.readInt();
        descriptionVisibility = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
