/*
 * Parcelable request body for posting a comment: its text, an optional GIPHY item, attached media
 * ids, mentioned users and an admin flag. Gson sends all five under their tagged keys. Setters
 * fill it, and the Parcel constructor and writeToParcel keep the same order.
 */
package com.cybenex.content.new_models.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.socialfeed.models.GiphyMedia;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CommentRequest implements Parcelable{

    @SerializedName("comment")
    private String comment;

    @SerializedName("giphy")
    private GiphyMedia giphy;

    /**
     * Public and also settable through setMediaIds, so either path may replace the list.
     */
    @SerializedName("mediaIds")
    public ArrayList<Integer> mediaIds;

    @SerializedName("mentionUsers")
    public ArrayList<MentionedUser> mentionUsers;

    @SerializedName("postedAsAdmin")
    private boolean postedAsAdmin;

    public CommentRequest() {

    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGiphy(GiphyMedia giphy) {
        this.giphy = giphy;
    }

    public void setMediaIds(ArrayList<Integer> mediaIds) {
        this.mediaIds = mediaIds;
    }

    public void setMentionUsers(ArrayList<MentionedUser> mentionUsers) {
        this.mentionUsers = mentionUsers;
    }

    public void setPostedAsAdmin(boolean postedAsAdmin) {
        this.postedAsAdmin = postedAsAdmin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is comment, giphy, mediaIds, mentionUsers, postedAsAdmin; CommentRequest(Parcel) must read
     * in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(comment);
        out.writeParcelable(giphy, i);
        // writeList tags each element with its type. That lets readArrayList rebuild the Integer
        // values with only a class loader.
        out.writeList(mediaIds);
        // writeTypedList writes the elements without class names, so reading them back needs
        // MentionedUser.CREATOR, as the Parcel constructor uses.
        out.writeTypedList(mentionUsers);
        // The boolean is a byte, 1 or 0, read back as non-zero means true.
        out.writeByte((byte) (postedAsAdmin ? 1 : 0));
    }

    /**
     * Reads the same five fields in the same order as writeToParcel.
     */
    public CommentRequest(Parcel in) {
        comment = in.readString();
        giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        mediaIds = in.readArrayList(Integer.class.getClassLoader());
        // createTypedArrayList must pair with writeTypedList. Mixing it with writeList would
        // misread the stream.
        mentionUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        postedAsAdmin = in.readByte() != 0;
    }

    public static final Creator<CommentRequest> CREATOR = new Creator<CommentRequest>() {
        @Override
        public CommentRequest createFromParcel(Parcel in) {
            return new CommentRequest(in);
        }

        @Override
        public CommentRequest[] newArray(int size) {
            return new CommentRequest[size];
        }
    };
}
