/*
 * Holds the data of a request that creates or edits a content post: Gson turns it into JSON using
 * the @SerializedName keys, and Android can pass it between components as a Parcelable. Callers
 * build it with the empty constructor and fill it through the setters. writeToParcel and the
 * Parcel constructor handle every field in the order the fields are declared, so a change to one
 * must be made in the other too. Nullable numbers are written as a presence byte followed by the
 * value. Nullable booleans are written as one byte, where 0 means null, 1 true and 2 false.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The fields use boxed types (Integer, Long, Boolean) so a value can stay null; with Gson's
 * default settings, null fields are left out of the JSON body.
 */
public class ContentPostRequest implements Parcelable {

  @SerializedName("caption")
  private String caption;
  @SerializedName("description")
  private String description;
  @SerializedName("title")
  private String title;
  /**
   * These MentionedUser objects go into the Parcel through their own Parcelable code, so
   * MentionedUser.CREATOR must read back exactly what MentionedUser writes.
   */
  @SerializedName("taggedUsers")
  private ArrayList<MentionedUser> taggedUsers;
  @SerializedName("categoryId")
  private Integer categoryId;
  @SerializedName("type")
  private Integer type;
  /**
   * A Long, unlike the Integer ids, so the Parcel code uses writeLong and readLong for it and not
   * the int calls.
   */
  @SerializedName("points")
  private Long points;
  @SerializedName("imageId")
  private Integer imageId;
  @SerializedName("videoId")
  private Integer videoId;
  @SerializedName("recognitionTypeId")
  private Integer recognitionTypeId;
  /**
   * AttachmentRequest is a Parcelable too, so this list is parceled as a typed list through
   * AttachmentRequest.CREATOR.
   */
  @SerializedName("attachments")
  private ArrayList<AttachmentRequest> attachments;
  @SerializedName("canDownloadAttachment")
  private Boolean canDownloadAttachment;
  @SerializedName("canShareExternally")
  private Boolean canShareExternally;
  @SerializedName("disableComment")
  private Boolean disableComment;
  @SerializedName("disableLike")
  private Boolean disableLike;
  @SerializedName("displayExpiration")
  private String displayExpiration;
  @SerializedName("displaySummary")
  private String displaySummary;
  @SerializedName("expiryOn")
  private String expiryOn;
  @SerializedName("featured")
  private Boolean featured;
  @SerializedName("featuredDuration")
  private String featuredDuration;
  @SerializedName("publishedOn")
  private String publishedOn;
  @SerializedName("shareText")
  private String shareText;
  @SerializedName("showInHomeFeed")
  private Boolean showInHomeFeed;
  @SerializedName("showOnDigitalDisplay")
  private Boolean showOnDigitalDisplay;
  @SerializedName("timeZone")
  private String timeZone;
  @SerializedName("displayTitle")
  private String displayTitle;
  @SerializedName("notifyUsersOnPublish")
  private Boolean notifyUsersOnPublish;
  @SerializedName("shouldAcknowledge")
  private Boolean shouldAcknowledge;
  @SerializedName("status")
  private Integer status;
  @SerializedName("asAdmin")
  private Boolean asAdmin;
  @SerializedName("makePrivate")
  private Boolean makePrivate;
  /**
   * This list and the six lists below it hold plain Integer ids and go through the untyped
   * writeList and readArrayList calls, which tag each element with its type.
   */
  @SerializedName("attachedUserIds")
  private ArrayList<Integer> attachedUserIds;
  @SerializedName ("attachedUserGroupIds")
  private ArrayList<Integer> attachedUserGroupIds;
  @SerializedName("attachedUserSegmentIds")
  private ArrayList<Integer> attachedUserSegmentIds;
  @SerializedName("targetDisplays")
  private ArrayList<Integer> targetDisplays;
  @SerializedName("targetDisplayGroups")
  private ArrayList<Integer> targetDisplayGroups;
  @SerializedName ("recognizedUserIds")
  private ArrayList<Integer> recognizedUserIds;
  @SerializedName ("mediaIds")
  private ArrayList<Integer> mediaIds;

  /**
   * Every field starts as null, so any value the caller never sets stays absent from the request.
   */
  public ContentPostRequest() {
  }

  public void setCaption (String caption) {
    this.caption = caption;
  }

  public void setDescription (String description) {
    this.description = description;
  }

  public void setTitle (String title) {
    this.title = title;
  }

  /**
   * A null argument is allowed: the Parcel code then writes only the presence byte 0 for points.
   */
  public void setPoints(Long points) {
    this.points = points;
  }

  /**
   * The setters store the caller's list reference and make no copy, so later changes to that list
   * show up in this request.
   */
  public void setAttachedUserIds (ArrayList<Integer> attachedUserIds) {
    this.attachedUserIds = attachedUserIds;
  }

  public void setRecognizedUserIds (ArrayList<Integer> recognizedUserIds) {
    this.recognizedUserIds = recognizedUserIds;
  }

  public void setMediaIds (ArrayList<Integer> mediaIds) {
    this.mediaIds = mediaIds;
  }

  public void setRecognitionTypeId (Integer recognitionTypeId) {
    this.recognitionTypeId = recognitionTypeId;
  }

  public void setTaggedUsers (ArrayList<MentionedUser> taggedUsers) {
    this.taggedUsers = taggedUsers;
  }

  public void setVideoId(Integer videoId) {
    this.videoId = videoId;
  }

  public void setAsAdmin(Boolean asAdmin) {
    this.asAdmin = asAdmin;
  }

  public void setAttachedUserGroupIds(ArrayList<Integer> attachedUserGroupIds) {
    this.attachedUserGroupIds = attachedUserGroupIds;
  }

  public void setAttachedUserSegmentIds(ArrayList<Integer> attachedUserSegmentIds) {
    this.attachedUserSegmentIds = attachedUserSegmentIds;
  }

  public void setAttachments(ArrayList<AttachmentRequest> attachments) {
    this.attachments = attachments;
  }

  public void setCanDownloadAttachment(Boolean canDownloadAttachment) {
    this.canDownloadAttachment = canDownloadAttachment;
  }

  public void setCanShareExternally(Boolean canShareExternally) {
    this.canShareExternally = canShareExternally;
  }

  public void setCategoryId(Integer categoryId) {
    this.categoryId = categoryId;
  }

  public void setDisableComment(Boolean disableComment) {
    this.disableComment = disableComment;
  }

  public void setDisableLike(Boolean disableLike) {
    this.disableLike = disableLike;
  }

  public void setExpiryOn(String expiryOn) {
    this.expiryOn = expiryOn;
  }

  public void setFeatured(Boolean featured) {
    this.featured = featured;
  }

  public void setFeaturedDuration(String featuredDuration) {
    this.featuredDuration = featuredDuration;
  }

  public void setImageId(Integer imageId) {
    this.imageId = imageId;
  }

  public void setMakePrivate(Boolean makePrivate) {
    this.makePrivate = makePrivate;
  }

  public void setShareText(String shareText) {
    this.shareText = shareText;
  }

  public void setShowInHomeFeed(Boolean showInHomeFeed) {
    this.showInHomeFeed = showInHomeFeed;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setPublishedOn(String publishedOn) {
    this.publishedOn = publishedOn;
  }

  public void setTargetDisplays(ArrayList<Integer> targetDisplays) {
    this.targetDisplays = targetDisplays;
  }

  public void setTargetDisplayGroups(ArrayList<Integer> targetDisplayGroups) {
    this.targetDisplayGroups = targetDisplayGroups;
  }

  /**
   * Reads values in the exact order writeToParcel wrote them; a single step out of order shifts
   * every read after it and corrupts the values.
   */
  public ContentPostRequest(Parcel in) {

    caption = in.readString();
    description = in.readString();
    title = in.readString();
    // If writeTypedList was given null, this returns null, so an unset list comes back as null and
    // not as an empty list.
    taggedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
    // The presence byte decides whether an int follows: a written 1 followed by 42 gives
    // categoryId 42, and a written 0 gives null with nothing more read.
    byte categoryIdTmpVal = in.readByte();
    categoryId = categoryIdTmpVal == 0 ? null : in.readInt();
    byte typeTmpVal = in.readByte();
    type = typeTmpVal == 0 ? null : in.readInt();
    byte pointsTmpVal = in.readByte();
    // This must be readLong, to match the writeLong for points; an int read here would take only 4
    // of the 8 bytes.
    points = pointsTmpVal == 0 ? null : in.readLong();
    byte imageIdTmpVal = in.readByte();
    imageId = imageIdTmpVal == 0 ? null : in.readInt();
    byte videoIdTmpVal = in.readByte();
    videoId = videoIdTmpVal == 0 ? null : in.readInt();
    byte recognitionTypeIdTmpVal = in.readByte();
    recognitionTypeId = recognitionTypeIdTmpVal == 0 ? null : in.readInt();
    attachments = in.createTypedArrayList(AttachmentRequest.CREATOR);
    byte canDownloadAttachmentTmpVal = in.readByte();
    // Decodes the three-state byte: 0 gives null, 1 gives true, and 2 gives false because 2 is
    // neither 0 nor 1.
    canDownloadAttachment = canDownloadAttachmentTmpVal == 0 ? null : canDownloadAttachmentTmpVal == 1;
    byte canShareExternallyTmpVal = in.readByte();
    canShareExternally = canShareExternallyTmpVal == 0 ? null : canShareExternallyTmpVal == 1;
    byte disableCommentTmpVal = in.readByte();
    disableComment = disableCommentTmpVal == 0 ? null : disableCommentTmpVal == 1;
    byte disableLikeTmpVal = in.readByte();
    disableLike = disableLikeTmpVal == 0 ? null : disableLikeTmpVal == 1;
    displayExpiration = in.readString();
    displaySummary = in.readString();
    expiryOn = in.readString();
    byte featuredTmpVal = in.readByte();
    featured = featuredTmpVal == 0 ? null : featuredTmpVal == 1;
    featuredDuration = in.readString();
    publishedOn = in.readString();
    shareText = in.readString();
    byte showInHomeFeedTmpVal = in.readByte();
    showInHomeFeed = showInHomeFeedTmpVal == 0 ? null : showInHomeFeedTmpVal == 1;
    byte showOnDigitalDisplayTmpVal = in.readByte();
    showOnDigitalDisplay = showOnDigitalDisplayTmpVal == 0 ? null : showOnDigitalDisplayTmpVal == 1;
    timeZone = in.readString();
    displayTitle = in.readString();
    byte notifyUsersOnPublishTmpVal = in.readByte();
    notifyUsersOnPublish = notifyUsersOnPublishTmpVal == 0 ? null : notifyUsersOnPublishTmpVal == 1;
    byte shouldAcknowledgeTmpVal = in.readByte();
    shouldAcknowledge = shouldAcknowledgeTmpVal == 0 ? null : shouldAcknowledgeTmpVal == 1;
    byte statusTmpVal = in.readByte();
    status = statusTmpVal == 0 ? null : in.readInt();
    byte asAdminTmpVal = in.readByte();
    asAdmin = asAdminTmpVal == 0 ? null : asAdminTmpVal == 1;
    byte makePrivateTmpVal = in.readByte();
    makePrivate = makePrivateTmpVal == 0 ? null : makePrivateTmpVal == 1;
    // These are raw readArrayList calls with the Integer class loader, so the element type is not
    // checked when the list is read.
    attachedUserIds = in.readArrayList(Integer.class.getClassLoader());
    attachedUserGroupIds = in.readArrayList(Integer.class.getClassLoader());
    attachedUserSegmentIds = in.readArrayList(Integer.class.getClassLoader());
    targetDisplays = in.readArrayList(Integer.class.getClassLoader());
    targetDisplayGroups = in.readArrayList(Integer.class.getClassLoader());
    recognizedUserIds = in.readArrayList(Integer.class.getClassLoader());
    mediaIds = in.readArrayList(Integer.class.getClassLoader());
  }

  /**
   * Android uses this creator to rebuild requests from a Parcel, and newArray to size arrays of
   * them.
   */
  public static final Parcelable.Creator<ContentPostRequest> CREATOR = new Parcelable.Creator<ContentPostRequest>() {
    @Override
    public ContentPostRequest createFromParcel(Parcel in) {
      return new ContentPostRequest(in);
    }

    @Override
    public ContentPostRequest[] newArray(int size) {
      return new ContentPostRequest[size];
    }
  };

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The flags argument is ignored, so every field is written the same way whatever flags the
   * caller passes.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(caption);
    dest.writeString(description);
    dest.writeString(title);
    // A null list goes through writeTypedList as well, and the Parcel constructor reads it back as
    // null.
    dest.writeTypedList(taggedUsers);

    // Example: a categoryId of 7 writes the byte 1 and then the int 7, while a null writes only
    // the byte 0, so a reader has to check that byte before it reads an int.
    if (categoryId == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(categoryId);
    }
    if (type == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(type);
    }
    if (points == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(points);
    }
    if (imageId == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(imageId);
    }
    if (videoId == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(videoId);
    }
    if (recognitionTypeId == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(recognitionTypeId);
    }
    dest.writeTypedList(attachments);
    // Encodes the three states in one byte: null gives 0, true gives 1 and false gives 2; a plain
    // 0/1 encoding could not tell null from false.
    dest.writeByte((byte) (canDownloadAttachment == null ? 0 : canDownloadAttachment ? 1 : 2));
    dest.writeByte((byte) (canShareExternally == null ? 0 : canShareExternally ? 1 : 2));
    dest.writeByte((byte) (disableComment == null ? 0 : disableComment ? 1 : 2));
    dest.writeByte((byte) (disableLike == null ? 0 : disableLike ? 1 : 2));
    dest.writeString(displayExpiration);
    dest.writeString(displaySummary);
    dest.writeString(expiryOn);
    dest.writeByte((byte) (featured == null ? 0 : featured ? 1 : 2));
    dest.writeString(featuredDuration);
    dest.writeString(publishedOn);
    dest.writeString(shareText);
    dest.writeByte((byte) (showInHomeFeed == null ? 0 : showInHomeFeed ? 1 : 2));
    dest.writeByte((byte) (showOnDigitalDisplay == null ? 0 : showOnDigitalDisplay ? 1 : 2));
    dest.writeString(timeZone);
    dest.writeString(displayTitle);
    dest.writeByte((byte) (notifyUsersOnPublish == null ? 0 : notifyUsersOnPublish ? 1 : 2));
    dest.writeByte((byte) (shouldAcknowledge == null ? 0 : shouldAcknowledge ? 1 : 2));
    // The int status sits between the boolean bytes, so the constructor reads its presence byte at
    // the same spot, after shouldAcknowledge and before asAdmin.
    if (status == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(status);
    }
    dest.writeByte((byte) (asAdmin == null ? 0 : asAdmin ? 1 : 2));
    dest.writeByte((byte) (makePrivate == null ? 0 : makePrivate ? 1 : 2));
    // writeList accepts null, and readArrayList then gives back null for that list.
    dest.writeList(attachedUserIds);
    dest.writeList(attachedUserGroupIds);
    dest.writeList(attachedUserSegmentIds);
    dest.writeList(targetDisplays);
    dest.writeList(targetDisplayGroups);
    dest.writeList(recognizedUserIds);
    dest.writeList(mediaIds);
  }
}
