/*
 * Represents one chat message together with its room summary: room id and name, unread count,
 * text, type, date, sender and flags, read by Gson from the annotated keys. Fields with no JSON
 * key, such as position, highlighted, pinned, id and selected, are local state. equals compares
 * room, text and unread count, while hashCode uses the room id alone. The whole object except id
 * and selected travels through a Parcel in a fixed order.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message implements Parcelable, Refreshable {

    /**
     * Public, and written first into the Parcel, so it survives a round trip, unlike id and
     * selected.
     */
    public int position;

    /**
     * Has no JSON key but is parcelled, so it survives a round trip.
     */
    public boolean highlighted;

    /**
     * Fields marked Expose are kept by a Gson built with excludeFieldsWithoutExposeAnnotation;
     * otherUserId is the only mapped field without that mark.
     */
    @Expose
    @SerializedName("roomId")
    private String roomId;

    @Expose
    @SerializedName("roomName")
    private String roomName;

    @Expose
    @SerializedName("unreadCount")
    private int unreadCount;

    @Expose
    @SerializedName("messageId")
    private String messageId;

    @Expose
    @SerializedName("messageType")
    private String messageType;

    @Expose
    @SerializedName("roomType")
    private String roomType;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("sentDate")
    private String sentDate;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("isDeleted")
    private boolean deleted;

    @Expose
    @SerializedName("notification")
    private boolean notification;

    @Expose
    @SerializedName("from")
    private UserData sender;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName = "";

    /**
     * Although it has no Expose mark, it is still written to and read from the Parcel like the
     * exposed fields.
     */
    @SerializedName("otherUserId")
    private int otherUserId;

    /**
     * Public like position and highlighted, and carried in the Parcel as its own byte right after
     * highlighted.
     */
    public boolean pinned;

    /** Local row id of the Message table; 0 lets the database assign it. */
    private int id;

    /** The message_isSelected column. */
    private boolean selected;

    /**
     * Mapped from canSend and exposed, yet written to the Parcel after the local flags, as the
     * last byte.
     */
    @Expose
    @SerializedName("canSend")
    private boolean canSend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getCanSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public Message() {

    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSender(UserData sender) {
        this.sender = sender;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getFirstName() {
        return firstName;
    }

    public UserData getSender() {
        return sender;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Message)) {
            return false;
        }

        Message other = (Message) obj;
        // Both sides need a non-empty message and room id, otherwise the answer is false, even for
        // the same object; after that, room id, text and unread count must all match. Example: two
        // messages in room r1 with text hi are equal when both have unread count 2, but not if one
        // holds 3. messageId, sender and dates are not compared.
        return !TextUtils.isEmpty(message) && !TextUtils.isEmpty(other.message) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(other.roomId)
                && roomId.equals(other.roomId) && message.equals(other.message) && unreadCount == other.unreadCount;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        // Turns a null last name into an empty string. The field starts as one, but setLastName or
        // a Parcel holding null can still leave it null.
        return lastName == null ? "" : lastName;
    }

    @Override
    public int hashCode() {
        // Uses only roomId, which equals also requires to match, so equal messages always share a
        // hash and all messages of one room share a bucket.
        return roomId != null ? roomId.hashCode() : 0;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getSentDate() {
        return sentDate;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mirrored field for field by the Parcel constructor: position, room
        // fields, message fields, flags, sender, names, otherUserId, then the highlighted,
        // pinned and canSend bytes. Adding a field needs the same slot on both sides.
        dest.writeInt(position);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeInt(unreadCount);
        dest.writeString(messageId);
        dest.writeString(messageType);
        dest.writeString(roomType);
        dest.writeString(message);
        dest.writeString(sentDate);
        dest.writeString(image);
        // deleted and notification each take one byte, 1 for true; the constructor treats any
        // nonzero byte as true.
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (notification ? 1 : 0));
        dest.writeParcelable(sender, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(otherUserId);
        // The local UI flags follow the older fields, so those keep their offsets; canSend is
        // extended at the end after them.
        dest.writeByte((byte) (highlighted ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (canSend ? 1 : 0));
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isNotification() {
        return notification;
    }

    /**
     * Reads in the exact order writeToParcel writes. id and selected are not in the Parcel, so a
     * rebuilt message has id 0 and selected false.
     */
    public Message(Parcel in) {
        position = in.readInt();
        roomId = in.readString();
        roomName = in.readString();
        unreadCount = in.readInt();
        messageId = in.readString();
        messageType = in.readString();
        roomType = in.readString();
        message = in.readString();
        sentDate = in.readString();
        image = in.readString();
        deleted = in.readByte() != 0;
        notification = in.readByte() != 0;
        // The sender is rebuilt with UserData's class loader; a null sender written by
        // writeParcelable comes back as null.
        sender = in.readParcelable(UserData.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        otherUserId = in.readInt();
        highlighted = in.readByte() != 0;
        pinned = in.readByte() != 0;
        canSend = in.readByte() != 0;
    }

    @Override
    public void refresh() {

    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

}
