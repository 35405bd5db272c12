/*
 * Request body for publishing a feed post, built with setters and serialized by Gson under the
 * SerializedName keys; as a Parcelable it can also travel between Android components before it is
 * sent. It carries the processed and raw post text, a language code, a giphy object and giphyUrl
 * string, tagged users, media ids, an optional channel and a urlPreview string. writeToParcel and
 * the Parcel constructor must mirror each other field for field.
 */
package com.cybenex.socialfeed.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.socialfeed.models.GiphyMedia;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PostFeedRequestModel implements Parcelable {

    @SerializedName(value = "langCode")
    private String langCode;

    /**
     * postText, rawPostText and urlPreview default to empty strings, so a request built without
     * those setters sends them as empty rather than null; the setters can still assign null.
     */
    @SerializedName(value = "postText")
    private String postText = "";

    /**
     * giphyUrl has no setter here, so a model built with the no-arg constructor keeps it null;
     * only the Parcel constructor can fill it.
     */
    @SerializedName(value = "giphyUrl")
    private String giphyUrl = null;

    @SerializedName(value = "giphy")
    private GiphyMedia giphy;

    @SerializedName(value = "rawPostText")
    private String rawPostText = "";

    @SerializedName(value = "taggedUsers")
    private ArrayList<MentionedUser> taggedUsers;

    @SerializedName(value = "mediaIds")
    private ArrayList<Integer> mediaIds;

    /**
     * Boxed so that no channel is represented as null, which default Gson leaves out of the JSON
     * and the parcel marks with a 0 byte.
     */
    @SerializedName(value = "channelId")
    private Integer channelId;

    @SerializedName(value = "urlPreview")
    private String urlPreview = "";

    public PostFeedRequestModel() {
    }

    public void setGiphy(GiphyMedia giphy) {
        this.giphy = giphy;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setMediaIds(ArrayList<Integer> mediaIds) {
        this.mediaIds = mediaIds;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public void setRawPostText(String rawPostText) {
        this.rawPostText = rawPostText;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setTaggedUsers(ArrayList<MentionedUser> taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public void setUrlPreview(String urlPreview) {
        this.urlPreview = urlPreview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(langCode);
        dest.writeString(postText);
        dest.writeString(giphyUrl);
        dest.writeParcelable(giphy,flags);
        dest.writeString(rawPostText);
        // Writes taggedUsers, then mediaIds.
        dest.writeTypedList(taggedUsers);
        dest.writeList(mediaIds);
        // Parcel has no nullable int, so a presence byte comes first: null writes just 0, and
        // channel 42 writes 1 then 42.
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelId);
        }
        dest.writeString(urlPreview);
    }

    public static final Creator<PostFeedRequestModel> CREATOR = new Creator<PostFeedRequestModel>() {
        @Override
        public PostFeedRequestModel createFromParcel(Parcel source) {
            return new PostFeedRequestModel(source);
        }

        @Override
        public PostFeedRequestModel[] newArray(int size) {
            return new PostFeedRequestModel[size];
        }
    };

    public PostFeedRequestModel(Parcel in) {
        langCode = in.readString();
        postText = in.readString();
        giphyUrl = in.readString();
        giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        rawPostText = in.readString();
        // createTypedArrayList pairs with writeTypedList and must come before the mediaIds read to
        // match the write order.
        taggedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        // Integers written by writeList are read back with the Integer class loader.
        mediaIds = in.readArrayList(Integer.class.getClassLoader());
        // Mirrors the presence byte: 0 restores a null channel, and any other value means an int
        // follows.
        if (in.readByte() == 0) {
            this.channelId = null;
        } else {
            this.channelId = in.readInt();
        }
        urlPreview = in.readString();
    }
}
