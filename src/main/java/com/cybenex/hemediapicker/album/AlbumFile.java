/*
 * Holds one image or video entry: its path, url and thumbnail, folder and bucket, size,
 * dimensions, duration, location, caption and mentioned users. It also carries picker state such
 * as selected, cropped, compressed, enabled and selectionIndex. It travels as a Parcelable, with
 * writeToParcel and the Parcel constructor handling the same fields in the same order. equals and
 * hashCode both use fileId when it is present and fall back to object identity otherwise.
 * compareTo orders files by size, largest first, and clone gives a shallow copy.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;

/**
 * <p>Images and videos information.</p>
 */
public class AlbumFile implements Parcelable, Comparable<AlbumFile>, Cloneable {

    /**
     * Not written to the parcel, so a file rebuilt from a Parcel has position 0.
     */
    public int position;

    public String path;

    /**
     * Starts as an empty list, but the setter and the Parcel constructor replace it with whatever
     * list they are given.
     */
    public ArrayList<MentionedUser> mentionedUsers = new ArrayList<>();;

    /**
     * Unique identification.
     */
    public String fileId;

    /**
     * Name.
     */
    public String name;

    public String folderName;

    public long dateAdded;

    /**
     * Video thumbnail.
     */
    public String thumbnailPath;

    public String url;

    public String title;

    public String caption;

    public long size;

    public float latitude, longitude;

    public int rotation;

    /**
     * Video duration.
     */
    public long duration;

    /**
     * Last modify date.
     */
    public long lastModified;

    /**
     * Width.
     */
    public long width;

    /**
     * Height.
     */
    public long height;

    public String mimeType;

    public String bucketId;

    public boolean selected;

    public boolean cropped;

    public boolean enabled;

    public boolean compressed;

    public int selectionIndex;

    public int mediaType;

    /**
     * Defaults to true for new objects; the Parcel constructor overwrites it with the value that
     * was written.
     */
    public boolean visible = true;


    public AlbumFile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side alone shifts every later read. Each boolean arrives as one byte, and any non-zero byte
     * reads as true.
     */
    public AlbumFile(Parcel in) {
        path = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        fileId = in.readString();
        name = in.readString();
        folderName = in.readString();
        dateAdded = in.readLong();
        thumbnailPath = in.readString();
        url = in.readString();
        title = in.readString();
        caption = in.readString();
        size = in.readLong();
        latitude = in.readFloat();
        longitude = in.readFloat();
        duration = in.readLong();
        lastModified = in.readLong();
        width = in.readLong();
        height = in.readLong();
        mimeType = in.readString();
        rotation = in.readInt();
        bucketId = in.readString();
        selected = in.readByte() != 0;
        cropped = in.readByte() != 0;
        enabled = in.readByte() != 0;
        compressed = in.readByte() != 0;
        selectionIndex = in.readInt();
        mediaType = in.readInt();
        visible = in.readByte() != 0;
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };

    /**
     * Copies only the id, folder name, thumbnail path, url, bucket id, title, caption, rotation
     * and enabled flag; path, name, size, dimensions, duration, mentions and selection state keep
     * their defaults. Because fileId is copied, the copy equals its source whenever that id is
     * non-null.
     */
    public AlbumFile(AlbumFile file) {
        this.setFileId(file.getFileId());
        this.setFolderName(file.getFolderName());
        this.setThumbnailPath(file.getThumbnailPath());
        this.setUrl(file.getUrl());
        this.setFileId(file.getFileId());
        this.setBucketId(file.getBucketId());
        this.setTitle(file.getTitle());
        this.setCaption(file.getCaption());
        this.setRotation(file.getRotation());
        this.setEnabled(file.isEnabled());
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Get the image path.
     */
    public String getPath() {
        return path;
    }

    public String getUrl() {
        return this.url;
    }

    public String getMimeType() {
        return mimeType;
    }


    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCropped() {
        return cropped;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Sets the location of the file.
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subtracts this size from the other's, so larger files sort first: with this.size 100 and
     * o.size 300 the result is 200 and this file sorts after o. The long difference is clamped to
     * the int range, using Integer.MIN_VALUE + 1 at the low end, whose negation is still an int;
     * with this.size 0 and o.size 5,000,000,000 the result is Integer.MAX_VALUE.
     */
    @Override
    public int compareTo(AlbumFile o) {
        long result = o.getSize() - this.getSize();
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (result < Integer.MIN_VALUE + 1 ? Integer.MIN_VALUE + 1 : (int) result);
    }

    public long getSize() {
        return size;
    }

    /**
     * Object.clone copies fields one level deep, so the clone shares the same mentionedUsers list
     * with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getBucketId() {
        return bucketId;
    }

    public ArrayList<MentionedUser> getMentionedUsers() { return this.mentionedUsers; }

    public long getLastModified() {
        return lastModified;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public void setSelectionIndex(int selectionIndex) {
        this.selectionIndex = selectionIndex;
    }

    public long getHeight() {
        return height;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getWidth() {
        return width;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Must stay in step with the Parcel constructor; position is left out, and each boolean is
     * written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeTypedList(mentionedUsers);
        dest.writeString(fileId);
        dest.writeString(name);
        dest.writeString(folderName);
        dest.writeLong(dateAdded);
        dest.writeString(thumbnailPath);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeLong(size);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeLong(duration);
        dest.writeLong(lastModified);
        dest.writeLong(width);
        dest.writeLong(height);
        dest.writeString(mimeType);
        dest.writeInt(rotation);
        dest.writeString(bucketId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (cropped ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeInt(selectionIndex);
        dest.writeInt(mediaType);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    /**
     * Files with the same id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Two files with the same non-null fileId are equal even if every other field differs; if
        // either id is null the check falls back to object identity.
        if ((obj != null) && (obj instanceof AlbumFile)) {
            AlbumFile f = (AlbumFile) obj;
            String objId = f.getFileId();
            if(fileId != null && objId != null) {
                return (fileId.equals(objId));
            }
        }
        return super.equals(obj);
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public int hashCode() {
        // Hashing only fileId keeps files with the same id in the same bucket; without an id the
        // identity hash matches the identity fallback in equals.
        if (fileId != null) {
            return fileId.hashCode();
        }
        return super.hashCode();
    }
}
