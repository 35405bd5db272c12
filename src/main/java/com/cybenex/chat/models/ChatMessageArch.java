/*
 * Holds one chat message that Gson fills from JSON and that Android passes between components as a
 * Parcel. Gson maps the private annotated fields by the JSON keys in their annotations.
 * writeToParcel and the Parcel constructor copy every field in one fixed order, and CREATOR
 * rebuilds instances from that form. equals and hashCode cover every field, while compareTo orders
 * messages by their sentDate text. The two users and the attachment travel as nested Parcelables.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class ChatMessageArch implements Parcelable, Comparable<ChatMessageArch> {

    /**
     * Boxed so it can be null. writeToParcel and the Parcel constructor carry that null through a
     * marker byte instead of a long.
     */
    public Long rowId;

    @SerializedName("roomType")
    private String roomType;
    @SerializedName("type")
    private String messageType;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private int status;
    @SerializedName("sentDate")
    private String sentDate;
    @SerializedName("to")
    private ChatSearchUser recipient;
    @SerializedName("from")
    private ChatSearchUser sender;
    @SerializedName("id")
    private String messageId;
    @SerializedName("localDBId")
    private String localDbId;
    @SerializedName("notification")
    private boolean notification;
    @SerializedName("messageIsDeleted")
    private boolean messageDeleted;
    @SerializedName("disableSendMessage")
    private boolean sendDisabled;
    @SerializedName("attachment")
    private MessageAttachment attachment;
    /**
     * These public fields carry no SerializedName, yet they are written to and read from the
     * Parcel like the annotated ones.
     */
    public boolean pinned;
    public int version;
    public String thumbnailUrl;
    public String mediaUrl;
    public int priority;
    public String title;
    public String subtitle;
    public int replyCount;
    public int likeCount;
    public int viewCount;
    public int retryCount;
    public int errorCode;
    public String footer;
    public int width;
    public int height;

    /**
     * Orders by String.compareTo of the two sentDate values, so messages sort by the character
     * order of the stored text. A null argument counts as equal and returns 0.
     */
    @Override
    public int compareTo(ChatMessageArch another) {
        if (another != null) {
            return getSentDate().compareTo(another.getSentDate());
        }
        return 0;
    }

    public String getSentDate() {
        return sentDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatMessageArch)) return false;
        ChatMessageArch that = (ChatMessageArch) o;
        // Recipient and sender are compared through ChatSearchUser.equals, which looks only at the
        // user id or key plus messageMatch. Two messages can therefore be equal even when their
        // users differ in name or image.
        return Objects.equals(rowId, that.rowId)
                && status == that.status
                && notification == that.notification
                && messageDeleted == that.messageDeleted
                && sendDisabled == that.sendDisabled
                && pinned == that.pinned
                && version == that.version
                && priority == that.priority
                && replyCount == that.replyCount
                && likeCount == that.likeCount
                && viewCount == that.viewCount
                && retryCount == that.retryCount
                && errorCode == that.errorCode
                && width == that.width
                && height == that.height
                && Objects.equals(roomType, that.roomType)
                && Objects.equals(messageType, that.messageType)
                && Objects.equals(message, that.message)
                && Objects.equals(sentDate, that.sentDate)
                && Objects.equals(recipient, that.recipient)
                && Objects.equals(sender, that.sender)
                && Objects.equals(messageId, that.messageId)
                && Objects.equals(this.localDbId, that.localDbId)
                && Objects.equals(attachment, that.attachment)
                && Objects.equals(thumbnailUrl, that.thumbnailUrl)
                && Objects.equals(mediaUrl, that.mediaUrl)
                && Objects.equals(title, that.title)
                && Objects.equals(this.subtitle, that.subtitle)
                && Objects.equals(footer, that.footer);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages get equal hashes. The
        // nested users hash by ChatSearchUser.hashCode, that is, by user id or key.
        return Objects.hash(rowId, roomType, messageType, message, status, sentDate, recipient, sender, messageId, localDbId, notification, messageDeleted,
                sendDisabled, attachment, pinned, version, thumbnailUrl, mediaUrl, priority, title, subtitle, replyCount, likeCount, viewCount, retryCount,
                errorCode, footer, width, height
        );
    }

    // Parcelling part
    public ChatMessageArch() {
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back step by step.
     * Adding, removing or reordering one write without the matching read shifts every later value.
     * Each boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte tells whether the nullable row id follows
        if (rowId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(rowId);
        }
        dest.writeString(this.roomType);
        dest.writeString(this.messageType);
        dest.writeString(this.message);
        dest.writeInt(this.status);
        dest.writeString(this.sentDate);
        // The nested user is written with its class name, or with a null marker when absent, and
        // the flags are passed on to its own write.
        dest.writeParcelable(this.recipient, flags);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.messageId);
        dest.writeString(this.localDbId);
        dest.writeByte(this.notification ? (byte) 1 : (byte) 0);
        dest.writeByte(this.messageDeleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendDisabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.attachment, flags);
        dest.writeByte(this.pinned ? (byte) 1 : (byte)0);
        dest.writeInt(this.version);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.mediaUrl);
        dest.writeInt(this.priority);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.retryCount);
        dest.writeInt(this.errorCode);
        dest.writeString(this.footer);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A zero marker byte leaves rowId null, and
     * any other byte is followed by the long.
     */
    public ChatMessageArch(Parcel in) {
        if (in.readByte() == 0) {
            rowId = null;
        } else {
            rowId = in.readLong();
        }
        this.roomType = in.readString();
        this.messageType = in.readString();
        this.message = in.readString();
        this.status = in.readInt();
        this.sentDate = in.readString();
        // The class loader of ChatSearchUser lets the Parcel find the nested class from the name
        // written with it. A null marker gives back null.
        this.recipient = in.readParcelable(ChatSearchUser.class.getClassLoader());
        this.sender = in.readParcelable(ChatSearchUser.class.getClassLoader());
        this.messageId = in.readString();
        this.localDbId = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.notification = in.readByte() != 0;
        this.messageDeleted = in.readByte() != 0;
        this.sendDisabled = in.readByte() != 0;
        // MessageAttachment's class loader resolves the attachment, which sits between
        // sendDisabled and pinned in the written order.
        this.attachment = in.readParcelable(MessageAttachment.class.getClassLoader());
        this.pinned = in.readByte() != 0;
        this.version = in.readInt();
        this.thumbnailUrl = in.readString();
        this.mediaUrl = in.readString();
        this.priority = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.replyCount = in.readInt();
        this.likeCount = in.readInt();
        this.viewCount = in.readInt();
        this.retryCount = in.readInt();
        this.errorCode = in.readInt();
        this.footer = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android and typed lists, such as those in JoinLeaveRoomData, use this creator to rebuild
     * messages. newArray only allocates an array of nulls.
     */
    public static final Creator<ChatMessageArch> CREATOR = new Creator<ChatMessageArch>() {
        @Override
        public ChatMessageArch createFromParcel(Parcel in) {
            return new ChatMessageArch(in);
        }

        @Override
        public ChatMessageArch[] newArray(int size) {
            return new ChatMessageArch[size];
        }
    };
}
