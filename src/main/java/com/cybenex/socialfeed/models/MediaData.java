/*
 * Describes one media attachment loaded by Gson: image, video with thumbnail, audio or file URLs,
 * type, duration and aspect ratio. It also holds view state derived from that data. refresh
 * recomputes the state, setting image visibility from imageUrl and then the video flag and
 * visibility from videoUrl. For videos it swaps in the thumbnail as the image URL. The derived
 * fields are parceled with the data, so a restored object keeps its last visibilities without a
 * new refresh.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class MediaData implements Parcelable, Refreshable {

  @SerializedName("aspectRatio") private Double aspectRatio;
  @SerializedName("imageUrl") private String imageUrl;
  @SerializedName("id") private int id;
  @SerializedName("videoUrl") private String videoUrl;
  @SerializedName("thumbnailUrl") private String thumbnailUrl;
  @SerializedName("type") private Integer mediaType;
  @SerializedName("audioUrl") private String audioUrl;
  @SerializedName("fileUrl") private String fileUrl;
  @SerializedName("duration") private int duration;
  public boolean hasVideo;
  /**
   * These fields hold View visibility constants such as View.VISIBLE or View.GONE as set by
   * refresh, or whatever value a setter passed in.
   */
  public int imageVisibility;
  public int videoVisibility;

  public MediaData() {
  }

  public MediaData(Parcel in) {
    // Fields are read in the order writeToParcel uses, which differs from declaration order: the
    // derived fields sit between thumbnailUrl and mediaType.
    aspectRatio = in.readByte() == 0 ? null : in.readDouble();
    imageUrl = in.readString();
    id = in.readInt();
    videoUrl = in.readString();
    thumbnailUrl = in.readString();
    hasVideo = in.readByte() != 0;
    imageVisibility = in.readInt();
    videoVisibility = in.readInt();
    mediaType = in.readByte() == 0 ? null : in.readInt();
    audioUrl = in.readString();
    fileUrl = in.readString();
    duration = in.readInt();
  }

  public void setHasVideo(boolean hasVideo) {
    this.hasVideo = hasVideo;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public void setVideoVisibility(int videoVisibility) {
    this.videoVisibility = videoVisibility;
  }

  @Override public void refresh() {
    // The order matters, because image visibility is judged before the thumbnail is copied in.
    // Example: imageUrl is empty and videoUrl and thumbnailUrl are set. The first refresh leaves
    // image visibility at GONE while imageUrl becomes the thumbnail, and only a second refresh
    // turns it VISIBLE.
    updateImageVisibility();
    updateVideoState();
  }

  public int getDuration() {
    return duration;
  }

  public Double getAspectRatio() {
    return aspectRatio;
  }

  public String getAudioUrl() {
    return audioUrl;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public int getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public int getImageVisibility() {
    return imageVisibility;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public Integer getMediaType() {
    return mediaType;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public boolean isVideo() {
    return hasVideo;
  }

  public void setAspectRatio(Double aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setImageVisibility(int imageVisibility) {
    this.imageVisibility = imageVisibility;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public final void updateImageVisibility() {
    if (!TextUtils.isEmpty(imageUrl)) {
      setImageVisibility(View.VISIBLE);
    } else {
      setImageVisibility(View.GONE);
    }
  }

  // A video shows its thumbnail in place of the image
  public final void updateVideoState() {
    if (!TextUtils.isEmpty(videoUrl)) {
      // This overwrites imageUrl, so the original image URL is lost, and a null thumbnailUrl makes
      // imageUrl null.
      setImageUrl(thumbnailUrl);
      setHasVideo(true);
      setVideoVisibility(View.VISIBLE);
    } else {
      setHasVideo(false);
      setVideoVisibility(View.GONE);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The nullable aspectRatio and mediaType each get a presence byte, 0 for null, so they
    // round-trip as null rather than as a default number.
    if (aspectRatio == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(aspectRatio);
    }
    dest.writeString(imageUrl);
    dest.writeInt(id);
    dest.writeString(videoUrl);
    dest.writeString(thumbnailUrl);
    dest.writeByte((byte) (hasVideo ? 1 : 0));
    dest.writeInt(imageVisibility);
    dest.writeInt(videoVisibility);
    if (mediaType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(mediaType);
    }
    dest.writeString(audioUrl);
    dest.writeString(fileUrl);
    dest.writeInt(duration);
  }

  public static final Parcelable.Creator<MediaData> CREATOR = new Parcelable.Creator<MediaData>() {
    @Override public MediaData createFromParcel(Parcel source) {
      return new MediaData(source);
    }

    @Override public MediaData[] newArray(int size) {
      return new MediaData[size];
    }
  };
}
