/*
 * Describes one media item shown with a caption in chat: image and video URLs, a numeric id, the
 * caption in display and raw forms, a message type, the mentioned users and a local file path. The
 * annotated fields map to JSON keys, while the public fields mentionedUsers, captionVisible,
 * displayCaption and localPath carry no key annotation. All ten fields travel through a Parcel,
 * written and read in the same order.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MediaDataForCaption implements Parcelable {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("videoUrl")
    private String videoUrl;

    /**
     * No accessor exposes this value; inside this class only the Parcel constructor assigns it.
     */
    @SerializedName("id")
    private int mediaId;

    @SerializedName("caption")
    private String caption;

    @SerializedName("rawCaption")
    private String rawCaption;

    @SerializedName("message_type")
    private String messageType;

    public ArrayList<MentionedUser> mentionedUsers;

    public boolean captionVisible;

    public String displayCaption;

    public String localPath;

    public void onReady(boolean captionVisible) {
    }

    public MediaDataForCaption() {

    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getDisplayCaption() {
        return displayCaption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCaptionVisible() {
        return captionVisible;
    }

    /**
     * Sets only caption; rawCaption and displayCaption are separate fields and keep their values.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDisplayCaption(String displayCaption) {
        this.displayCaption = displayCaption;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRawCaption(String rawCaption) {
        this.rawCaption = rawCaption;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setCaptionVisible(boolean captionVisible) {
        this.captionVisible = captionVisible;
    }

    public static final Creator<MediaDataForCaption> CREATOR = new Creator<MediaDataForCaption>() {
        @Override
        public MediaDataForCaption createFromParcel(Parcel in) {
            return new MediaDataForCaption(in);
        }

        @Override
        public MediaDataForCaption[] newArray(int size) {
            return new MediaDataForCaption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeInt(mediaId);
        dest.writeString(caption);
        dest.writeString(rawCaption);
        dest.writeString(messageType);
        // captionVisible is stored as one byte, 1 for true; the constructor turns any nonzero byte
        // back into true.
        dest.writeByte((byte) (captionVisible ? 1 : 0));
        dest.writeString(displayCaption);
        dest.writeString(localPath);
        // The mention list goes last as a typed list, and the constructor rebuilds it with
        // MentionedUser.CREATOR; a null list reads back as null.
        dest.writeTypedList(mentionedUsers);
    }

    /**
     * Must read in writeToParcel's order: two strings and an int, three more strings, a byte, two
     * strings, then the typed list. A single slip shifts every later value.
     */
    public MediaDataForCaption(Parcel in) {
        imageUrl = in.readString();
        videoUrl = in.readString();
        mediaId = in.readInt();
        caption = in.readString();
        rawCaption = in.readString();
        messageType = in.readString();
        captionVisible = in.readByte() != 0;
        displayCaption = in.readString();
        localPath = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
    }
}
