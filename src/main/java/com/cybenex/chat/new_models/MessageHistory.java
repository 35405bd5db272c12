/*
 * Holds one chat message as Gson reads it from JSON, together with public display fields that the
 * update methods derive from the wire fields. refresh() runs every updater once, in a fixed order,
 * to fill in the time text, view type code, sender name, visibilities, icons, link text and upload
 * progress. resolveViewType is a separate variant that refresh() does not call.
 * updateAttachmentPre and updateAttachmentExtension write the file name and extension back into
 * the shared Attachment object. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and both carry the derived display fields, so a copy that is read back keeps them.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;
import app.resources4.DrawableIds;

import java.util.ArrayList;
import java.util.Objects;

import app.date.DateFormatter;

import text.TextSanitizer;

/**
 * Chat message model that is read from JSON and passed between components as a Parcelable. Besides
 * the wire fields it holds display fields (view type, texts, icons, visibilities) that refresh()
 * derives from them.
 */
public class MessageHistory implements Parcelable, Refreshable {
    /**
     * When set, resolveViewType gives the message the text view codes (2 or 3), whatever its type.
     */
    @Expose
    @SerializedName("isDeleted")
    private boolean deleted;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("sentDate")
    private String sentDate;
    @Expose
    @SerializedName("from")
    private UserData from;
    @Expose
    @SerializedName("id")
    private String messageId;
    @Expose
    @SerializedName("localMessageId")
    private String localMessageId;
    @Expose
    @SerializedName("roomType")
    private String roomType;
    @Expose
    @SerializedName("roomName")
    private String roomName;
    @Expose
    @SerializedName("roomId")
    private String roomId;
    @Expose
    @SerializedName("roomImage")
    private String roomImage;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("thread-id")
    private String threadId;
    /**
     * Starts at -1 for objects made with the no-argument constructor, and stays -1 when the JSON
     * has no collapseGroupId key.
     */
    @Expose
    @SerializedName("collapseGroupId")
    private int collapseGroupId = -1;
    @Expose
    @SerializedName("notification")
    private boolean notification;
    @Expose
    @SerializedName("canSend")
    private boolean canSend;
    public boolean flagged;
    public boolean pinned;
    @Expose
    @SerializedName("attachment")
    private Attachment attachment;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("urlPreview")
    private UrlPreview urlPreview;
    @Expose
    @SerializedName("rawMessage")
    private String rawMessage;
    @Expose
    @SerializedName("rawCaption")
    private String rawCaption;
    /**
     * Part of equals; a null value goes into the parcel as a single 0 flag byte with no long after
     * it.
     */
    public Long recordId;
    /**
     * Not written by writeToParcel and not compared in equals, so a parceled copy always has it
     * null.
     */
    public Integer sequenceNumber;
    @Expose
    @SerializedName("mentionUsers")
    private ArrayList<MentionedUser> mentionedUsers;
    public int viewType;
    public String dateText;
    public String senderName;
    public int groupVisibility;
    public String imageUrl;
    public String attachmentPath;
    public int attachmentVisibility;
    public int iconResource;
    public int playVisibility;
    public int statusIcon;
    public int feedIcon;
    public String linkText;
    public int captionVisibility;
    /**
     * Holds the attachment's upload progress as set by updateAttachmentWidth; getAttachmentType
     * and setAttachmentType read and write this same field.
     */
    public int attachmentWidth;


    public MessageHistory() {

    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public UserData getFrom() {
        return from;
    }

    public void setFrom(UserData from) {
        this.from = from;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean canSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getCollapseGroupId() {
        return collapseGroupId;
    }

    public void setCollapseGroupId(int collapseGroupId) {
        this.collapseGroupId = collapseGroupId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(String localMessageId) {
        this.localMessageId = localMessageId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public int getAttachmentType() {
        return attachmentWidth;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentWidth = attachmentType;
    }

    /**
     * Copies the attachment's upload progress into attachmentWidth and uses 0 when there is no attachment.
     */
    public void updateAttachmentWidth() {
        if (getAttachment() != null)
            this.attachmentWidth = getAttachment().getUploadProgress();
        else
            this.attachmentWidth = 0;
    }

    // Outgoing and incoming messages map to different view type codes.
    public void computeViewType() {
        // A notification gets code 1 before the sender is checked, so it takes the same code
        // whether it is outgoing or incoming.
        if (notification) {
            this.viewType = 1;
        } else if (isSentByCurrentUser()) {
            // The type must be non-null, because a switch on a null String throws
            // NullPointerException; a type not listed leaves viewType at its previous value.
            switch (getType()) {
                case "text":
                    viewType = 2;
                    break;
                case "image":
                    viewType = 4;
                    break;
                case "audio":
                // Here audio and document share a single code (6 outgoing, 7 incoming), while
                // resolveViewType splits documents out.
                case "document":
                    viewType = 6;
                    break;
                case "video":
                    viewType = 8;
                    break;
                case "socialfeed":
                case "profile":
                case "content":
                case "interaction":
                    viewType = 11;
                    break;
            }
        } else {
            switch (getType()) {
                case "text":
                    viewType = 3;
                    break;
                case "image":
                    viewType = 5;
                    break;
                case "audio":
                case "document":
                    viewType = 7;
                    break;
                case "video":
                    viewType = 9;
                    break;
                case "socialfeed":
                case "profile":
                case "content":
                case "interaction":
                    viewType = 10;
                    break;
            }
        }
        setViewType(viewType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UrlPreview getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(UrlPreview urlPreview) {
        this.urlPreview = urlPreview;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public void setRawCaption(String rawCaption) {
        this.rawCaption = rawCaption;
    }

    public int getGroupVisibility() {
        return groupVisibility;
    }

    public void setGroupVisibility(int groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Returns the same text that updateDateText stores; a null or empty sentDate gives "".
     */
    public String formatDateText() {
        if (!TextUtils.isEmpty(sentDate)) {
            // Passes the ISO-style pattern with a literal Z and a 12-hour "hh:mm aa" pattern to
            // DateFormatter, then upper-cases the result so the AM/PM marker is in capitals.
            this.dateText = DateFormatter.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa", sentDate).toUpperCase();
        } else {
            dateText = "";
        }
        return dateText;
    }

    public void updateDateText() {
        if (!TextUtils.isEmpty(sentDate)) {
            this.dateText = DateFormatter.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa", sentDate).toUpperCase();
        } else {
            dateText = "";
        }
    }

    /**
     * When from is null, senderName keeps whatever value it had before.
     */
    public void updateSenderName() {
        if (this.from != null) {
            this.senderName = Utilities.getUserName(this.from.getFirstName(), this.from.getLastName());
        }
    }

    public void updateGroupVisibility() {
        // roomType must be non-null; "group" is matched ignoring case, and every other room type
        // hides the group views.
        if (this.roomType.equalsIgnoreCase("group")) {
            this.groupVisibility = View.VISIBLE;
        } else {
            this.groupVisibility = View.GONE;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // Local thumbnails get a file:// prefix, remote ones are used as they are.
    public void updateImageUrl() {
        // Only image and video messages that have an attachment and a thumbnail are handled; in
        // every other case imageUrl keeps its previous value.
        if ((getType().equalsIgnoreCase("image") || getType().equalsIgnoreCase("video")) && getAttachment() != null) {
            if (getAttachment().getThumbnail() != null) {
                if (!getAttachment().getThumbnail().contains("http") && !getAttachment().getThumbnail().contains("https")) {
                    this.imageUrl = "file://" + getAttachment().getThumbnail();
                } else {
                    this.imageUrl = getAttachment().getThumbnail();
                }
            }
        }
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public int getAttachmentVisibility() {
        return attachmentVisibility;
    }

    public void setAttachmentVisibility(int attachmentVisibility) {
        this.attachmentVisibility = attachmentVisibility;
    }

    /**
     * The caption text goes into attachmentPath, and attachmentVisibility shows it only when a
     * non-empty caption exists.
     */
    public void updateAttachmentPath() {
        if (attachment != null && !TextUtils.isEmpty(attachment.getCaption())) {
            attachmentVisibility = View.VISIBLE;
            this.attachmentPath = attachment.getCaption();
        } else {
            this.attachmentPath = "";
            attachmentVisibility = View.GONE;
        }
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getPlayVisibility() {
        return playVisibility;
    }

    public void setPlayVisibility(int playVisibility) {
        this.playVisibility = playVisibility;
    }

    public void updateIconResource() {
        // Text and audio messages never get an overlay icon or a play button; the type must be
        // non-null.
        if (getType().equalsIgnoreCase("text")
                || getType().equalsIgnoreCase("audio")) {
            iconResource = 0;
            playVisibility = View.GONE;
        } else {
            String extension = "";
            if (getAttachment() != null) {
                if (getAttachment().getUrl() != null && (getAttachment().getUrl().contains("http") || getAttachment().getUrl().contains("https"))) {
                    extension = Utilities.getExtentionFromPath(getAttachment().getUrl());
                    getAttachment().getThumbnail();
                } else {
                    extension = Utilities.getExtentionFromPath("file:///" + getAttachment().getThumbnail());
                }
            }
            // A gif extension shows the play overlay even for a non-video type, and it takes the
            // gif icon rather than the play icon, even for a video.
            if (getType().equalsIgnoreCase("video") || extension.equalsIgnoreCase("gif")) {
                playVisibility = View.VISIBLE;
                if (extension.equalsIgnoreCase("gif"))
                    iconResource = DrawableIds.gif_icon;
                else
                    iconResource = DrawableIds.content_play;
            } else {
                iconResource = 0;
                playVisibility = View.GONE;
            }
        }
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    // Status 0 is sent, 1 is read, anything else is not sent.
    public void updateStatusIcon() {
        if (this.status == 0) {
            this.statusIcon = DrawableIds.message_sent;
        } else if (getStatus() == 1) {
            this.statusIcon = DrawableIds.message_read;
        } else {
            this.statusIcon = DrawableIds.message_not_sent;
        }
    }

    public int getFeedIcon() {
        return feedIcon;
    }

    public void setFeedIcon(int feedIcon) {
        this.feedIcon = feedIcon;
    }

    public void updateFeedIcon() {
        // Only the four feed types set an icon; other types leave feedIcon unchanged, and a null
        // type throws NullPointerException.
        switch (getType()) {
            case "socialfeed":
                feedIcon = DrawableIds.ic_social_feed_ns;
                break;
            case "profile":
                feedIcon = DrawableIds.ic_user_feed_ns;
                break;
            case "content":
                feedIcon = DrawableIds.ic_content_ns;
                break;
            case "interaction":
                feedIcon = DrawableIds.ic_interaction_ns;
                break;
        }

    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void updateLinkText() {
        // A missing attachment or an empty URL gives an empty link text rather than null.
        if (getAttachment() != null && !TextUtils.isEmpty(getAttachment().getUrl())) {
            this.linkText = TextSanitizer.sanitize(getAttachment().getUrl());
        } else {
            this.linkText = "";
        }
    }

    public int getCaptionVisibility() {
        return captionVisibility;
    }

    public void setCaptionVisibility(int captionVisibility) {
        this.captionVisibility = captionVisibility;
    }

    /**
     * The progress shows only while an attachment exists and is uploading.
     */
    public void updateCaptionVisibility() {
        if (getAttachment() != null) {
            if (getAttachment().isUploading()) {
                this.captionVisibility = View.VISIBLE;
            } else
                this.captionVisibility = View.GONE;
        } else
            this.captionVisibility = View.GONE;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public boolean isSentByCurrentUser() {
        // A null sender or sender id counts as not sent by the current user, so the message takes
        // the incoming view codes.
        return this.from != null && this.from.getId() != null && this.from.getId().intValue() == HubPrefs.getCurrentUserId();
    }

    // Like computeViewType, but also handles deleted messages, giphy and separate document codes.
    public int resolveViewType() {
        // Checks run in this order: notification, then deleted, then type. A deleted notification
        // still gets code 1.
        if (this.notification) {
            viewType = 1;
        } else if (isSentByCurrentUser()) {
            if (this.deleted)
                viewType = 2;
            else
                switch (getType()) {
                    case "text":
                        viewType = 2;
                        break;
                    case "image":
                    // giphy shares the image codes: 4 outgoing and 5 incoming.
                    case "giphy":
                        viewType = 4;
                        break;
                    case "audio":
                        viewType = 6;
                        break;
                    case "video":
                        viewType = 8;
                        break;
                    case "socialfeed":
                    case "profile":
                    case "content":
                    case "interaction":
                        viewType = 11;
                        break;
                    // Documents get their own codes (12 outgoing, 13 incoming) instead of the 6/7
                    // that computeViewType gives them.
                    case "document":
                        viewType = 12;
                        break;
                }
        } else {
            if (deleted)
                viewType = 3;
            else
                switch (getType()) {
                    case "text":
                        viewType = 3;
                        break;
                    case "image":
                        viewType = 5;
                        break;
                    case "giphy":
                        viewType = 5;
                        break;
                    case "audio":
                        viewType = 7;
                        break;
                    case "video":
                        viewType = 9;
                        break;
                    case "socialfeed":
                    case "profile":
                    case "content":
                        viewType = 10;
                        break;
                    case "interaction":
                        viewType = 10;
                        break;
                    case "document":
                        viewType = 13;
                        break;
                }
        }

        setViewType(viewType);
        return viewType;
    }

    // Takes the file name between the last '/' and the query string.
    public final void updateAttachmentPre() {
        // Only document messages are handled; for example, a URL ending in "files/report.pdf?x=1"
        // sets the file name to "report.pdf".
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("document")) {
            if (attachment != null && !TextUtils.isEmpty(attachment.getUrl()))
                if (attachment.getUrl().lastIndexOf('/') != -1) {
                    // Without a '?' in the URL, no file name is set and the attachment keeps its
                    // previous one.
                    if (attachment.getUrl().lastIndexOf('?') != -1) {
                        attachment.setFileName(attachment.getUrl().substring(attachment.getUrl().lastIndexOf('/') + 1, attachment.getUrl().lastIndexOf('?')));
                    }
                }
        }
    }

    // Takes the extension between the last '.' and the query string.
    public final void updateAttachmentExtension() {
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("document")) {
            if (attachment != null && !TextUtils.isEmpty(attachment.getUrl()))
                if (attachment.getUrl().lastIndexOf('.', attachment.getUrl().lastIndexOf('?')) != -1) {
                    if (attachment.getUrl().lastIndexOf('?') != -1) {
                        attachment.setExtension(attachment.getUrl().substring(attachment.getUrl().lastIndexOf('.', attachment.getUrl().lastIndexOf('?')) + 1, attachment.getUrl().lastIndexOf('?')));
                    }
                }
        }

    }

    @Override
    public void refresh() {
        updateDateText();
        computeViewType();
        updateSenderName();
        updateGroupVisibility();
        updateAttachmentPath();
        updateAttachmentPre();
        updateAttachmentExtension();
        updateImageUrl();
        updateIconResource();
        updateStatusIcon();
        updateFeedIcon();
        updateLinkText();
        updateAttachmentWidth();
        updateCaptionVisibility();
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageHistory)) return false;
        // roomId, roomName, roomImage, threadId, title, collapseGroupId, canSend, urlPreview,
        // rawMessage, rawCaption, mentionedUsers and sequenceNumber are not compared, so two
        // messages that differ only in those are equal.
        MessageHistory that = (MessageHistory) o;
        // A null recordId matches only another null recordId. hashCode is not overridden, so
        // hash-based collections do not follow this equality. Derived display fields take part, so
        // the same message prepared differently counts as unequal.
        return Objects.equals(recordId, that.recordId)
                && status == that.status
                && notification == that.notification
                && flagged == that.flagged
                && pinned == that.pinned
                && deleted == that.deleted

                && viewType == that.viewType
                && groupVisibility == that.groupVisibility
                && attachmentVisibility == that.attachmentVisibility
                && iconResource == that.iconResource
                && playVisibility == that.playVisibility
                && statusIcon == that.statusIcon
                && feedIcon == that.feedIcon
                && captionVisibility == that.captionVisibility
                && attachmentWidth == that.attachmentWidth
                && Objects.equals(roomType, that.roomType)
                && Objects.equals(type, that.type)
                && Objects.equals(message, that.message)
                && Objects.equals(sentDate, that.sentDate)
                && Objects.equals(from, that.from)
                && Objects.equals(messageId, that.messageId)
                && Objects.equals(localMessageId, that.localMessageId)
                && Objects.equals(attachment, that.attachment)

                && Objects.equals(dateText, that.dateText)
                && Objects.equals(senderName, that.senderName)
                && Objects.equals(imageUrl, that.imageUrl)
                && Objects.equals(attachmentPath, that.attachmentPath)

                && Objects.equals(linkText, that.linkText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte marks whether a recordId follows, since a null Long cannot be written with
        // writeLong.
        if (this.recordId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.recordId);
        }

        dest.writeString(this.messageId);
        dest.writeInt(this.status);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.roomType);
        dest.writeString(this.roomName);
        dest.writeString(this.message);
        dest.writeString(this.sentDate);
        dest.writeString(this.localMessageId);
        dest.writeByte(this.notification ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.attachment, flags);
        dest.writeParcelable(this.from, flags);
        dest.writeString(this.roomId);
        dest.writeByte(this.canSend ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomImage);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeString(this.threadId);
        dest.writeInt(this.collapseGroupId);
        dest.writeString(this.title);
        dest.writeParcelable(this.urlPreview, flags);
        dest.writeString(this.rawMessage);
        dest.writeString(this.rawCaption);
        // writeTypedList writes a marker for a null list, and createTypedArrayList in the
        // constructor turns it back into null.
        dest.writeTypedList(this.mentionedUsers);
        // The derived display fields are parceled as well, so a copy that is read back keeps its
        // view type, texts and icons without another refresh().
        dest.writeInt(this.viewType);
        dest.writeString(this.dateText);
        dest.writeString(this.senderName);
        dest.writeInt(this.groupVisibility);
        dest.writeString(this.imageUrl);
        dest.writeString(this.attachmentPath);
        dest.writeInt(this.attachmentVisibility);
        dest.writeInt(this.iconResource);
        dest.writeInt(this.playVisibility);
        dest.writeInt(this.statusIcon);
        dest.writeInt(this.feedIcon);
        dest.writeString(this.linkText);
        dest.writeInt(this.captionVisibility);
        dest.writeInt(this.attachmentWidth);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads every value in exactly the order writeToParcel wrote it; any field added to one side
     * must be added at the same position in the other.
     */
    public MessageHistory(Parcel in) {
        if (in.readByte() == 0) {
            this.recordId = null;
        } else {
            this.recordId = in.readLong();
        }
        this.messageId = in.readString();
        this.status = in.readInt();
        this.deleted = in.readByte() != 0;
        this.type = in.readString();
        this.roomType = in.readString();
        this.roomName = in.readString();
        this.message = in.readString();
        this.sentDate = in.readString();
        this.localMessageId = in.readString();
        this.notification = in.readByte() != 0;
        this.attachment = in.readParcelable(Attachment.class.getClassLoader());
        this.from = in.readParcelable(UserData.class.getClassLoader());
        this.roomId = in.readString();
        this.canSend = in.readByte() != 0;
        this.roomImage = in.readString();
        this.flagged = in.readByte() != 0;
        this.threadId = in.readString();
        this.collapseGroupId = in.readInt();
        this.title = in.readString();
        this.urlPreview = in.readParcelable(UrlPreview.class.getClassLoader());
        this.rawMessage = in.readString();
        this.rawCaption = in.readString();
        // MentionedUser.CREATOR rebuilds each element of the list.
        this.mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        this.viewType = in.readInt();
        this.dateText = in.readString();
        this.senderName = in.readString();
        this.groupVisibility = in.readInt();
        this.imageUrl = in.readString();
        this.attachmentPath = in.readString();
        this.attachmentVisibility = in.readInt();
        this.iconResource = in.readInt();
        this.playVisibility = in.readInt();
        this.statusIcon = in.readInt();
        this.feedIcon = in.readInt();
        this.linkText = in.readString();
        this.captionVisibility = in.readInt();
        this.attachmentWidth = in.readInt();
        this.pinned = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MessageHistory> CREATOR = new Parcelable.Creator<MessageHistory>() {
        @Override
        public MessageHistory createFromParcel(Parcel source) {
            return new MessageHistory(source);
        }

        @Override
        public MessageHistory[] newArray(int size) {
            return new MessageHistory[size];
        }
    };
}
