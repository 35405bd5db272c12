/*
 * Holds one document entry: path, mime type, mentioned users and a selected flag, plus details
 * such as name, extension, file type, subject, description, summary, page count, size,
 * modification time and an encrypted flag. It is Parcelable, and writeToParcel and the Parcel
 * constructor share one field order that starts with the selected byte. equals and hashCode look
 * only at the document details, so entries can match even when their paths differ. The copy
 * constructor carries exactly those details across.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;
import java.util.Objects;

public class DocFile implements Parcelable, Cloneable {

    public String path;
    public boolean selected;
    public String mimeType;

    /**
     * Starts as an empty list, but the setter and the Parcel constructor replace it with the list
     * they are given.
     */
    public ArrayList<MentionedUser> mentionedUsers = new ArrayList<>();

    public int pageCount;
    public String name;
    public String extension;
    public int fileType;
    public String subject;
    public String description;
    public String summary;
    public long size;
    public long lastModified;
    public boolean encrypted ;

    public DocFile() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, beginning with the selected byte; any
     * change of order must be made on both sides.
     */
    public DocFile(Parcel in) {
        selected = in.readByte() != 0;
        path = in.readString();
        mimeType = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        pageCount = in.readInt();
        name = in.readString();
        extension = in.readString();
        fileType = in.readInt();
        subject = in.readString();
        description = in.readString();
        summary = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        encrypted = in.readByte() != 0;
    }

    public static final Creator<DocFile> CREATOR = new Creator<DocFile>() {
        @Override
        public DocFile createFromParcel(Parcel in) {
            return new DocFile(in);
        }

        @Override
        public DocFile[] newArray(int size) {
            return new DocFile[size];
        }
    };

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public ArrayList<MentionedUser> getMentionedUsers() { return this.mentionedUsers; }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public int getPageCount() { return pageCount; }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() { return this.subject; }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() { return this.description; }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFileType() { return this.fileType; }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getExtension() { return this.extension; }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() { return this.size; }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Object.clone is shallow, so the clone shares the mentionedUsers list with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeTypedList(mentionedUsers);
        dest.writeInt(pageCount);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeInt(fileType);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(summary);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeByte((byte) (encrypted ? 1 : 0));
    }

    /**
     * Copies only the descriptive fields that equals compares, plus nothing else. Path, mime type,
     * page count and mentions keep their defaults.
     */
    public DocFile(DocFile doc) {
        // These nine fields are exactly the ones equals and hashCode use, so a copy equals its
        // source and hashes the same; selected stays false.
        this.setName(doc.getName());
        this.setSubject(doc.getSubject());
        this.setSize(doc.getSize());
        this.setExtension(doc.getExtension());
        this.setLastModified(doc.getLastModified());
        this.setDescription(doc.getDescription());
        this.setFileType(doc.getFileType());
        this.setSummary(doc.getSummary());
        this.setEncrypted(doc.isEncrypted());
    }

    /**
     * Two documents are equal when their document details are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this) { return true; }

        if (!(o instanceof DocFile)) {
            return false;
        }

        DocFile docObj = (DocFile) o;
        // Path, mime type, selection, page count and mentions are ignored, so two entries that
        // agree on the nine detail fields but have different paths are equal.
        return fileType == docObj.fileType &&
                size == docObj.size &&
                lastModified == docObj.lastModified &&
                encrypted == docObj.encrypted &&
                Objects.equals(name, docObj.name) &&
                Objects.equals(extension, docObj.extension) &&
                Objects.equals(subject, docObj.subject)&&
                Objects.equals(description, docObj.description) &&
                Objects.equals(summary, docObj.summary);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal documents always hash alike.
        return Objects.hash(name, extension,fileType, subject, description,
                            summary,size,lastModified,encrypted);
    }
}
