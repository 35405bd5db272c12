/*
 * Models one chat attachment. Its server fields (id, type, url, thumbnail, captions, aspect ratio)
 * come from JSON, while upload state, file name and extension live in public fields set by the
 * app. Several accessors use fields with other names: isUploading and setUploading use cached, the
 * upload progress pair uses position, setUploaded and isUploaded use shared, setUploadFailed and
 * isUploadFailed use edited, and isGif reads pinned. refresh derives extension and fileName from
 * url, and the object, mentioned users included, round-trips through a Parcel in a fixed order.
 */
package com.cybenex.chat.new_models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment
        implements Parcelable, Refreshable {




    /** Whether the attachment is a video (it then carries a thumbnail). */
    public boolean visible = false;

    /** Shown only in the app; not offered for download or sharing. */
    public boolean secure;

    /**
     * Read by isGif; no setter in this class changes it.
     */
    public boolean pinned = false;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("rawCaption")
    private String rawCaption;

    @Expose
    @SerializedName("caption")
    private String caption;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * Parcelled with writeTypedList; a null list comes back as null.
     */
    public ArrayList<MentionedUser> mentionedUsers;

    public String fileName;

    public int position;

    public String extension;

    public boolean cached;

    public boolean shared;

    public boolean edited;

    @Expose
    @SerializedName("aspectRatio")
    private double aspectRatio;

    public Attachment() {}

    public boolean isUploading() {
        return cached;
    }

    public boolean isVideo() {
        return visible;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUploadFailed(boolean uploadFailed) {
        this.edited = uploadFailed;
    }



    public void setExtension(String extension) {
        this.extension = extension;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public void setRawCaption(String rawCaption) {
        this.rawCaption = rawCaption;
    }

    public void setReserved(boolean reserved) {}

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploaded(boolean uploaded) {
        this.shared = uploaded;
    }



    public void setUploadProgress(int uploadProgress) {
        this.position = uploadProgress;
    }

    public void setUploading(boolean uploading) {
        this.cached = uploading;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(boolean video) {
        this.visible = video;
    }

    @Override
    public void refresh() {
        // Each step overwrites its field only when url matches its pattern, so a value taken from
        // an earlier url stays in place if the new url does not match.
        updateExtension();
        updateFileName();
    }

    public final void updateExtension() {
        // Takes everything after the last dot, so ".../photo.jpg" gives "jpg". With no dot, or
        // with an empty or null url, extension keeps its previous value.
        if (!TextUtils.isEmpty(url) && url.lastIndexOf('.') != -1) {
            extension = url.substring(url.lastIndexOf('.') + 1, url.length());
        }
    }

    public final void updateFileName() {
        if (!TextUtils.isEmpty(url)) {
            // Only a '?' after the last '/' is taken as the start of the query.
            if (url.lastIndexOf('/') != -1 && url.lastIndexOf('?') > url.lastIndexOf('/')) {
                // Example: ".../img/photo.png?size=2" keeps the text between the last '/' and the
                // '?', giving "photo.png".
                fileName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('?'));
            } else if (!TextUtils.isEmpty(url.substring(url.lastIndexOf('/') + 1, url.length()))) {
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            }
        }
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Identity is type plus url only. hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        // Two attachments with the same type and url are equal even if their ids, captions or
        // upload flags differ.
        if (this == o) return true;
        if (!(o instanceof Attachment)) return false;
        Attachment that = (Attachment) o;
        return type == that.type &&
                Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, url);
    }

    public String getCaption() {
        return caption;
    }

    public String getExtension() {
        return extension;
    }

    public String getId() {
        return id;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public int getType() {
        return type;
    }



    public int getUploadProgress() {
        return position;
    }

    public String getUrl() {
        return url;
    }


    public boolean isAnimated() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Checks the URI path rather than the raw string, so the query is ignored: ".../a.gif?v=1"
        // has the path "/a.gif" and returns true.
        String path = Uri.parse(url).getPath();

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Matches the suffix with no dot required, so any path ending in these letters counts.
        return path.endsWith("gif") || path.endsWith("webp");
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isUploadFailed() {
        return edited;
    }



    public boolean isGif() {
        return pinned;
    }

    public boolean isUploaded() {
        return shared;
    }


    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five flag bytes, then progress, then the strings, type, id, aspect ratio and
        // mentioned users; the Parcel constructor below must read them in this exact order.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (cached ? 1 : 0));
        dest.writeByte((byte) (shared ? 1 : 0));
        dest.writeByte((byte) (edited ? 1 : 0));
        dest.writeInt(position);
        dest.writeString(extension);
        dest.writeString(fileName);
        dest.writeString(thumbnail);
        dest.writeString(url);
        dest.writeString(caption);
        dest.writeString(rawCaption);
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeDouble(aspectRatio);
        dest.writeTypedList(mentionedUsers);
    }

    public Attachment(Parcel in) {
        // Mirrors writeToParcel field for field, so a new field must be added at the same position
        // in both.
        visible = in.readByte() != 0;
        pinned = in.readByte() != 0;
        cached = in.readByte() != 0;
        shared = in.readByte() != 0;
        edited = in.readByte() != 0;
        position = in.readInt();
        extension = in.readString();
        fileName = in.readString();
        thumbnail = in.readString();
        url = in.readString();
        caption = in.readString();
        rawCaption = in.readString();
        type = in.readInt();
        id = in.readString();
        aspectRatio = in.readDouble();
        // Rebuilds each element through MentionedUser.CREATOR; a -1 count, written for a null
        // list, yields null.
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
    }
}
