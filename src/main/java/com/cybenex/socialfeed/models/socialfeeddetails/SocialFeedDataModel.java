/*
 * Holds one social feed post as Gson fills it from JSON and carries it between Android components
 * through a Parcel. It also works out the View visibility values and the clickable rich text that
 * an item view shows. After deserializing, refresh() turns the raw post date into relative text
 * and sets each visibility int from permissions, counts, media, channel and language.
 * loadRichText() parses postText, links mentions, hashtags, emails, phones and URL labels into
 * richText, and builds the creator-and-tagged-users line. loadTranslatedText() runs the same
 * builder on translatedText, so whichever of the two runs last decides what richText holds.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cybenex.autolinklibrary.AutoLinkSpan;
import com.cybenex.autolinklibrary.AutoLinkUtils;

import app.resources3.ColorResources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.view.CustomSpannableStringBuilder;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;
import app.listeners.ClickThrottle;
import app.listeners.FontLoader;
import app.prefs.HubPrefs;
import app.resources2.QuantityResources;
import app.resources2.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The visibility fields hold View.VISIBLE or View.GONE. The span factories below build click
 * handlers that receive this model as their first argument.
 */
public class SocialFeedDataModel implements Parcelable, Refreshable {

    /**
     * Resolved once, when the class is first loaded, so HubPrefs.appContext must already be set by
     * then. Every mention, hashtag, email, phone and URL span that buildRichText adds uses this
     * color.
     */
    public static final int commentUsernameColor =
            ContextCompat.getColor(HubPrefs.appContext, ColorResources.contentCommentUsernameColor);
    /**
     * Passed as the second color to URL, email and phone spans. It is parcelled, so a changed
     * value survives a trip through a Parcel.
     */
    public int linkColor = Color.LTGRAY;
    /**
     * This class only writes it to and reads it from the Parcel; nothing here fills it.
     */
    public ArrayList<String> hashtags;

    /**
     * Static read of parsedRichText. The value stays null until buildRichText has run and the
     * parser returned a model.
     */
    public static RichTextModelClass getRichTextModel(SocialFeedDataModel model) {
        return model.parsedRichText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later value
     * and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isDateFormatted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.linkColor);
        dest.writeInt(this.commentCount);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.langCode);
        dest.writeInt(this.likeCount);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        // postText and rawText are written through toString, so after unparcelling both hold
        // Strings, whatever JSON type Gson first stored. A null in either field throws here.
        dest.writeString(this.postText.toString());
        dest.writeString(this.rawText.toString());
        dest.writeString(this.postedOn);
        dest.writeString(this.postedOnDisplay);
        dest.writeString(this.translatedText);
        // Typed lists and nested parcelables are read back with each element type's own CREATOR or
        // class loader, so those types must stay Parcelable.
        dest.writeTypedList(this.comments);
        dest.writeParcelable(this.createdBy, flags);
        dest.writeTypedList(this.likedUsers);
        dest.writeTypedList(this.taggedUsers);
        dest.writeTypedList(this.media);
        dest.writeParcelable(this.channel, flags);
        dest.writeParcelable(this.permissions, flags);
        dest.writeString(this.urlPreview);
        dest.writeString(this.url);
        dest.writeString(this.uniqueId);
        dest.writeString(this.threadId);
        dest.writeString(this.giphyUrl);
        dest.writeParcelable(this.giphy, flags);
        dest.writeTypedList(this.otherTaggedUsers);
        dest.writeByte(this.bookmark ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayLanguage);
        dest.writeString(this.otherUsersText);
        dest.writeString(this.moreUsersText);
        dest.writeByte(this.isLoaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.edited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollapsed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.richText, flags);
        dest.writeParcelable(this.richTextPlain, flags);
        dest.writeParcelable(this.translatedRichText, flags);
        dest.writeParcelable(this.parsedRichText, flags);
        dest.writeInt(this.richTextVisibility);
        dest.writeInt(this.channelVisibility);
        dest.writeInt(this.channelBadgeVisibility);
        dest.writeInt(this.mediaVisibility);
        dest.writeInt(this.postTextVisibility);
        dest.writeInt(this.itemVisibility);
        dest.writeInt(this.commentCountVisibility);
        dest.writeInt(this.permissionsVisibility);
        dest.writeInt(this.moreCommentsVisibility);
        dest.writeInt(this.translatedVisibility);
        dest.writeInt(this.likeVisibility);
        dest.writeInt(this.bookmarkVisibility);
        dest.writeStringList(this.hashtags);
        dest.writeStringList(this.linkUrls);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.replyId);
        dest.writeInt(this.commentId);
    }

    /**
     * Android rebuilds instances through this creator, which hands the Parcel to the Parcel
     * constructor.
     */
    public static final Creator<SocialFeedDataModel> CREATOR = new Creator<SocialFeedDataModel>() {
        @Override
        public SocialFeedDataModel createFromParcel(Parcel source) {
            return new SocialFeedDataModel(source);
        }

        @Override
        public SocialFeedDataModel[] newArray(int size) {
            return new SocialFeedDataModel[size];
        }
    };

    /**
     * Static read of id, the value mapped from the JSON key "id".
     */
    public static int getModelId(SocialFeedDataModel model) {
        return model.id;
    }

    /**
     * Carried through the Parcel next to hashtags; this class only parcels it.
     */
    public ArrayList<String> linkUrls;
    @SerializedName("shareLink")
    private String shareLink;

    /**
     * Supplies canComment and canLike, which drive the permission, comment-count, more-comments,
     * like and bookmark visibilities. When it is null, all of those compute as GONE.
     */
    @SerializedName("permissions")
    private SocialFeedPermissions permissions;
    @SerializedName("likeCount")
    private int likeCount;
    @SerializedName("commentCount")
    private int commentCount;
    /**
     * Holds the raw server date until updatePostedOnDisplay replaces it with relative time text.
     */
    @SerializedName("postedOn")
    private String postedOn;
    // original postedOn value, kept before it is formatted
    public String postedOnDisplay;
    /**
     * Guards updatePostedOnDisplay so the date is converted only once. It is also restored from
     * the Parcel, so a rebuilt model does not convert an already converted value.
     */
    public boolean isDateFormatted;

    @SerializedName("uniqueId")
    private String uniqueId;
    @SerializedName("urlPreview")
    private String urlPreview;
    public String displayLanguage;
    /**
     * Stays -1 unless the JSON or a Parcel supplies a value.
     */
    @SerializedName("commentId")
    private int commentId = -1;
    @SerializedName("translatedText")
    private String translatedText;
    @SerializedName("id")
    private int id;
    @SerializedName("url")
    private String url;
    @SerializedName("langCode")
    private String langCode;
    @SerializedName("pageNo")
    private int pageNo;
    public String otherUsersText;
    public String moreUsersText;
    /**
     * Same -1 default as commentId.
     */
    @SerializedName("replyId")
    private int replyId = -1;
    @SerializedName("comments")
    private ArrayList<Comment> comments;
    @SerializedName("flagged")
    private boolean flagged;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @SerializedName("liked")
    private boolean liked;

    public SocialFeedPermissions getPermissions() {
        return permissions;
    }

    public String getThreadId() {
        return threadId;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    @SerializedName("likedUsers")
    private ArrayList<UserData> likedUsers;
    @SerializedName("taggedUsers")
    private ArrayList<UserData> taggedUsers;
    @SerializedName("media")
    private ArrayList<MediaData> media;
    @SerializedName("createdBy")
    private UserData createdBy;
    @Expose
    @SerializedName("threadId")
    private String threadId;

    @SerializedName("channel")
    private SocialChannelModel channel;

    /**
     * Replaced every time buildTaggedUsersText runs, even when that run throws partway.
     */
    @Expose
    @SerializedName("usernameWithTaggedUser")
    private SpannableStringBuilder taggedUsernameText;
    /**
     * raw text.
     */
    @SerializedName("rawText")
    private Object rawText = "";
    /**
     * actual rich text.
     */
    @SerializedName("postText")
    private Object postText = "";

    @Expose
    @SerializedName("giphyUrl")
    private String giphyUrl = "";

    @SerializedName("giphy")
    private GiphyMedia giphy;
    /**
     * The JSON key "isBookmark" maps to this field, named bookmark.
     */
    @SerializedName("isBookmark")
    private boolean bookmark;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Runs the update methods in sequence. Most write only their own visibility field, but
     * updatePermissionsVisibility also sets the comment-count and more-comments flags, and
     * updatePostedOnDisplay also sets richTextVisibility. Call it again after counts, permissions,
     * media or text change, since nothing else recomputes these values.
     */
    @Override
    public void refresh() {
        updatePostedOnDisplay();
        updateChannelVisibility();
        updateMediaVisibility();
        updatePostTextVisibility();
        updateTranslateVisibility();
        updatePermissionsVisibility();
        updateLikeVisibility();
        updateBookmarkVisibility();
    }

    /**
     * Media Visibility.
     */
    public int mediaVisibility = View.GONE;

    public void setMediaVisibility(int mediaVisibility) {
        this.mediaVisibility = mediaVisibility;
    }

    public int getMediaVisibility() {
        return mediaVisibility;
    }

    /**
     * selected and isCollapsed are parcelled, so view state survives being sent through a Parcel.
     */
    public boolean selected = false;
    public boolean isCollapsed = false;

    public boolean locked;
    public boolean edited;

    /**
     * richText holds the latest buildRichText output, which may be post text or translated text.
     * richTextPlain and translatedRichText are separate builders appended from it right after each
     * load.
     */
    public CustomSpannableStringBuilder richText;
    public CustomSpannableStringBuilder richTextPlain;
    public CustomSpannableStringBuilder translatedRichText;

    /**
     * Parser output: getText() seeds richText, and each entry of getLabels() is linked as a URL.
     */
    public RichTextModelClass parsedRichText;
    public int richTextVisibility = View.GONE;
    public int channelVisibility = View.GONE;
    public int channelBadgeVisibility = View.GONE;
    public int postTextVisibility = View.GONE;
    public int itemVisibility = View.GONE;
    public int commentCountVisibility = View.GONE;
    public int permissionsVisibility = View.GONE;
    public int moreCommentsVisibility = View.GONE;
    public int translatedVisibility = View.GONE;
    public int likeVisibility = View.GONE;
    /**
     * Starts VISIBLE, unlike the other visibility fields, so the bookmark shows until
     * updateBookmarkVisibility runs.
     */
    public int bookmarkVisibility = View.VISIBLE;
    /**
     * Tagged users beyond the first two shown in the tagged users text.
     */
    @SerializedName("otherTaggedUsers")
    private ArrayList<UserData> otherTaggedUsers;
    public boolean isLoaded;

    /**
     * Gson uses a no-argument constructor when one exists, so the field initializers (the -1 ids,
     * empty texts and GONE flags) apply to deserialized posts.
     */
    public SocialFeedDataModel() {

    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public ArrayList<UserData> getLikedUsers() {
        return likedUsers;
    }

    public void setLikedUsers(ArrayList<UserData> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public void setChannelVisibility(int channelVisibility) {
        this.channelVisibility = channelVisibility;
    }

    public SocialChannelModel getChannel() {
        return channel;
    }

    public int getChannelVisibility() {
        return channelVisibility;
    }

    public void setChannelBadgeVisibility(int channelBadgeVisibility) {
        this.channelBadgeVisibility = channelBadgeVisibility;
    }

    /**
     * A channel id of -1 hides the channel row. The badge is shown only when the channel has media
     * of type 0 (an image). With no channel at all, channelBadgeVisibility is left at its previous
     * value.
     */
    public final void updateChannelVisibility() {
        if (channel != null) {
            if (channel.getId() == -1) {
                setChannelVisibility(View.GONE);
            } else {
                setChannelVisibility(View.VISIBLE);
            }
            if ((channel.getMedia() == null) || (channel.getMedia().getMediaType() != 0)) {
                setChannelBadgeVisibility(View.GONE);
            } else {
                setChannelBadgeVisibility(View.VISIBLE);
            }
        } else {
            setChannelVisibility(View.GONE);
        }
    }

    /**
     * Shows the text row only when postText's string form is non-empty. postText must not be null,
     * because toString is called on it.
     */
    public final void updatePostTextVisibility() {
        if ((TextUtils.isEmpty(postText.toString()))) {
            setPostTextVisibility(View.GONE);
        } else {
            setPostTextVisibility(View.VISIBLE);
        }
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }

    /**
     * Overrides whatever updateTranslateVisibility set. Collapsing hides the translation, and
     * expanding shows it without checking langCode, so the last of the two calls wins.
     */
    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
        if (isCollapsed) {
            this.setTranslatedVisibility(View.GONE);
        } else {
            this.setTranslatedVisibility(View.VISIBLE);
        }
    }

    public void setTranslatedVisibility(int translatedVisibility) {
        this.translatedVisibility = translatedVisibility;
    }

    public int getTranslatedVisibility() {
        return translatedVisibility;
    }

    public void setLikeVisibility(int likeVisibility) {
        this.likeVisibility = likeVisibility;
    }

    /**
     * Visible for one or more media entries; a null or empty list hides it.
     */
    public final void updateMediaVisibility() {
        if (media != null && !media.isEmpty()) {
            setMediaVisibility(View.VISIBLE);
        } else {
            setMediaVisibility(View.GONE);
        }
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getPostedOnDisplay() {
        return postedOnDisplay;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public void setPermissionsVisibility(int permissionsVisibility) {
        this.permissionsVisibility = permissionsVisibility;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getPostText() {
        return postText.toString();
    }

    public String getRawText() {
        return rawText.toString();
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCountVisibility(int commentCountVisibility) {
        this.commentCountVisibility = commentCountVisibility;
    }

    public int getCommentCountVisibility() {
        return commentCountVisibility;
    }

    public String getOtherUsersText() {
        return otherUsersText;
    }

    public void setOtherUsersText(String otherUsersText) {
        this.otherUsersText = otherUsersText;
    }

    public String getMoreUsersText() {
        return moreUsersText;
    }

    public void setMoreUsersText(String moreUsersText) {
        this.moreUsersText = moreUsersText;
    }

    /**
     * The raw value moves to postedOnDisplay and postedOn receives the getTimeAgo text, so
     * afterwards getPostedOn returns relative text and getPostedOnDisplay the server value. A null
     * date becomes "" and hides the rich text while the flag stays false, so a later call sees ""
     * and takes the first branch.
     */
    public final void updatePostedOnDisplay() {
        if (!isDateFormatted) {
            if (postedOn != null) {
                postedOnDisplay = postedOn;
                postedOn = DateTimeUtils.getTimeAgo(HubPrefs.appContext, postedOn);
                isDateFormatted = true;
                setRichTextVisibility(View.VISIBLE);
            } else {
                postedOn = "";
                setRichTextVisibility(View.GONE);
            }
        }
    }

    /**
     * The comment-count and more-comments flags are computed from commentCount only when
     * canComment is true; otherwise all three are forced to GONE. Example: canComment true with
     * commentCount 3 makes all three VISIBLE.
     */
    public final void updatePermissionsVisibility() {
        if (permissions != null && permissions.getCanComment()) {
            setPermissionsVisibility(View.VISIBLE);
            updateCommentCountVisibility();
            updateMoreCommentsVisibility();
        } else {
            setPermissionsVisibility(View.GONE);
            setCommentCountVisibility(View.GONE);
            setMoreCommentsVisibility(View.GONE);
        }
    }

    public int getPermissionsVisibility() {
        return permissionsVisibility;
    }

    /**
     * Needs canLike and a likeCount other than zero. Example: canLike true with likeCount 0 gives
     * GONE.
     */
    public final void updateLikeVisibility() {
        if (permissions != null && permissions.getCanLike()) {
            if (likeCount != 0) {
                setLikeVisibility(View.VISIBLE);
            } else {
                setLikeVisibility(View.GONE);
            }
        } else {
            setLikeVisibility(View.GONE);
        }
    }

    public int getLikeVisibility() {
        return likeVisibility;
    }

    /**
     * Shown when either canLike or canComment is true; a null permissions object hides it.
     */
    public final void updateBookmarkVisibility() {
        if (permissions != null && (permissions.getCanLike() || permissions.getCanComment())) {
            setBookmarkVisibility(View.VISIBLE);
        } else {
            setBookmarkVisibility(View.GONE);
        }
    }

    public void setBookmarkVisibility(int bookmarkVisibility) {
        this.bookmarkVisibility = bookmarkVisibility;
    }

    public int getBookmarkVisibility() {
        return bookmarkVisibility;
    }

    /**
     * Example: commentCount 1 gives VISIBLE here, while more-comments stays GONE because it needs
     * more than one.
     */
    public final void updateCommentCountVisibility() {
        if (commentCount > 0) {
            setCommentCountVisibility(View.VISIBLE);
        } else {
            setCommentCountVisibility(View.GONE);
        }
    }

    public int getPostTextVisibility() {
        return postTextVisibility;
    }

    public void setPostTextVisibility(int postTextVisibility) {
        this.postTextVisibility = postTextVisibility;
    }

    /**
     * Needs non-empty post text and a langCode that differs, ignoring case, from
     * HubPrefs.currentLanguage. Example: langCode "fr" against "FR" gives GONE, "de" against "en"
     * gives VISIBLE, and a null langCode hides it.
     */
    public final void updateTranslateVisibility() {
        if (!TextUtils.isEmpty(postText.toString()) && ((langCode != null) && !(langCode
                .equalsIgnoreCase(HubPrefs.currentLanguage)))) {
            setTranslatedVisibility(View.VISIBLE);
        } else {
            setTranslatedVisibility(View.GONE);
        }
    }

    public void setRichTextVisibility(int richTextVisibility) {
        this.richTextVisibility = richTextVisibility;
    }

    public int getRichTextVisibility() {
        return richTextVisibility;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getMoreCommentsVisibility() {
        return moreCommentsVisibility;
    }

    /**
     * Needs at least two comments. Example: commentCount 2 gives VISIBLE, and 1 gives GONE.
     */
    public final void updateMoreCommentsVisibility() {
        if (commentCount > 1) {
            setMoreCommentsVisibility(View.VISIBLE);
        } else {
            setMoreCommentsVisibility(View.GONE);
        }
    }

    public void setMoreCommentsVisibility(int moreCommentsVisibility) {
        this.moreCommentsVisibility = moreCommentsVisibility;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public ArrayList<MediaData> getMedia() {
        return media;
    }

    public ArrayList<UserData> getTaggedUsers() {
        return taggedUsers;
    }

    public void setTranslatedText(String translatedText) {

        this.translatedText = translatedText;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setLoaded(boolean loaded) {
        this.isLoaded = loaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public GiphyMedia getGiphy() {
        return giphy;
    }

    public SpannableStringBuilder getRichTextPlain() {
        return richTextPlain;
    }

    public SpannableStringBuilder getTranslatedRichText() {
        return translatedRichText;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Values read here overwrite field
     * initializers such as commentId = -1.
     */
    public SocialFeedDataModel(Parcel in) {
        this.isDateFormatted = in.readByte() != 0;
        this.linkColor = in.readInt();
        this.commentCount = in.readInt();
        this.flagged = in.readByte() != 0;
        this.id = in.readInt();
        this.langCode = in.readString();
        this.likeCount = in.readInt();
        this.liked = in.readByte() != 0;
        // Both come back as String, whatever type they held before parcelling.
        this.postText = in.readString();
        this.rawText = in.readString();
        this.postedOn = in.readString();
        this.postedOnDisplay = in.readString();
        this.translatedText = in.readString();
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        this.createdBy = in.readParcelable(UserData.class.getClassLoader());
        this.likedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.taggedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.media = in.createTypedArrayList(MediaData.CREATOR);
        this.channel = in.readParcelable(SocialChannelModel.class.getClassLoader());
        this.permissions = in.readParcelable(SocialFeedPermissions.class.getClassLoader());
        this.urlPreview = in.readString();
        this.url = in.readString();
        this.uniqueId = in.readString();
        this.threadId = in.readString();
        this.giphyUrl = in.readString();
        this.giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        this.otherTaggedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.bookmark = in.readByte() != 0;
        this.displayLanguage = in.readString();
        this.otherUsersText = in.readString();
        this.moreUsersText = in.readString();
        this.isLoaded = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.edited = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.isCollapsed = in.readByte() != 0;
        this.richText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.richTextPlain = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.translatedRichText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.parsedRichText = in.readParcelable(RichTextModelClass.class.getClassLoader());
        this.richTextVisibility = in.readInt();
        this.channelVisibility = in.readInt();
        this.channelBadgeVisibility = in.readInt();
        this.mediaVisibility = in.readInt();
        this.postTextVisibility = in.readInt();
        this.itemVisibility = in.readInt();
        this.commentCountVisibility = in.readInt();
        this.permissionsVisibility = in.readInt();
        this.moreCommentsVisibility = in.readInt();
        this.translatedVisibility = in.readInt();
        this.likeVisibility = in.readInt();
        this.bookmarkVisibility = in.readInt();
        this.hashtags = in.createStringArrayList();
        this.linkUrls = in.createStringArrayList();
        this.pageNo = in.readInt();
        this.replyId = in.readInt();
        this.commentId = in.readInt();
    }

    /**
     * Works on a new String copy of postText, so collapsing newlines never changes postText
     * itself. An exception before the comment loop skips the remaining steps and is printed.
     * Comment refresh failures are logged separately, so richText and the tagged line already
     * built stay in place.
     */
    public void loadRichText(final Activity activity, boolean showTextBrokenAsHack) {

        try {
            String preParsedRichText = new String(postText.toString());
            if (showTextBrokenAsHack) {
                // The regex matches two or more consecutive newlines: "a\n\n\nb" becomes "a\nb".
                preParsedRichText = preParsedRichText.replaceAll("\\n{2,}", "\n");
            }
            buildRichText(activity, preParsedRichText);

            // Create a plain text copy
            richTextPlain = new CustomSpannableStringBuilder();
            // The copy is taken straight after buildRichText, so it holds the post text and not a
            // later translation.
            richTextPlain.append(richText);
            // Rebuilds taggedUsernameText from createdBy and taggedUsers.
            buildTaggedUsersText(activity);

            try {
                // An exception from one comment ends the loop for the rest. It is caught and
                // logged here instead of reaching the outer catch.
                if ((getComments() != null) && (getComments().size() > 0)) {
                    for (int i = 0; i < getComments().size(); i++) {
                        if (getComments().get(i) != null) {
                            getComments().get(i).refreshDisplay(activity, true);
                            getComments().get(i).refreshTranslated(activity, true);
                        }
                    }
                }
            } catch (Exception ex) {
                Utilities.e("RichText Creation error", ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs buildRichText on translatedText, which overwrites richText and parsedRichText.
     * translatedRichText then holds the translated copy, while richTextPlain keeps the copy taken
     * in loadRichText. To make richText show the post text again, loadRichText must run
     * afterwards.
     */
    public void loadTranslatedText(final Activity activity, boolean showTextBrokenAsHack) {

        try {
            if (showTextBrokenAsHack && !TextUtils.isEmpty(translatedText)) {
                translatedText = translatedText.replaceAll("\\n", "\n");
            }
            buildRichText(activity, translatedText);

            // Create a plain text copy
            translatedRichText = new CustomSpannableStringBuilder();
            translatedRichText.append(richText);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds richText from the parser's text, then adds spans in two stages. First, mentions,
     * hashtags, emails and phones are matched in the builder; then each parser label is linked as
     * a URL. When parseRichText returns null, richText keeps its previous content and spans.
     */
    public final void buildRichText(final Activity activity, String text) {
        parsedRichText = AutoLinkUtils.parseRichText(text);

        if (parsedRichText != null) {
            richText = new CustomSpannableStringBuilder();
            // The appended space makes the builder one character longer than the parsed text.
            richText.append(parsedRichText.getText() + " ");

            // Store Usernames and IDs in a map to match with custom labels
            HashMap<Integer, UserData> usersMap = null;
            // Only tagged users with taggedType 0 go into the map, keyed by id. Example: ids 5
            // (type 0) and 7 (type 1) give a map holding only 5. A null or empty taggedUsers
            // leaves the map null, which linkMentionedUsers treats as nothing to link.
            if ((taggedUsers != null) && !taggedUsers.isEmpty()) {
                usersMap = new HashMap<>();
                for (UserData user : taggedUsers) {
                    if (user.getTaggedType() == 0) {
                        usersMap.put(user.getId(), user);
                    }
                }
            }

            // Modes are visited in AutoLinkMode's declaration order. Modes other than these four,
            // MODE_URL included, add nothing here, because URLs come from the parser labels below.
            for (final AutoLinkMode mode : AutoLinkMode.values()) {
                if (mode == AutoLinkMode.MODE_MENTION) {
                    linkMentionedUsers(usersMap, activity);
                } else if (mode == AutoLinkMode.MODE_HASHTAG) {
                    linkHashtags(mode, activity);
                } else if (mode == AutoLinkMode.MODE_EMAIL) {
                    linkEmails(mode, activity);
                } else if (mode == AutoLinkMode.MODE_PHONE) {
                    linkPhones(mode, activity);
                }
            }

            try {
                // Update URL
                int startIndex = 0;
                for (int i = 0; i < parsedRichText.getLabels().size(); i++) {
                    // After a label is found, startIndex points just past it, so the next search
                    // begins one character beyond that end. If a label is not found, indexOf gives
                    // -1, the charAt below throws, and the catch ends all remaining labels.
                    if (startIndex > 0) {
                        startIndex = richText.toString().indexOf(parsedRichText.getLabels().get(i),
                                startIndex + 1);
                    } else {
                        startIndex =
                                richText.toString().indexOf(parsedRichText.getLabels().get(i));
                    }
                    int urlMatchingIndex = startIndex;
                    // For a label at position 0 this reads the first character itself; the
                    // startIndex == 0 test below accepts that case anyway.
                    char ch = richText.toString().charAt(startIndex == 0 ? 0 : startIndex - 1);

                    // Character.isSpaceChar covers Unicode space separators but not line breaks,
                    // which is why '\n' is tested separately; the zero-width space also counts as
                    // a boundary. A label glued to a preceding letter gets no URL span.
                    if (Character.isSpaceChar(ch) || ch == '\n' ||
                        // Handles case, when original url start at the very first character of the text
                        // line
                        startIndex == 0 || ch == '\u200b') {

                        // Remove any other url span, if already exist
                        final Matcher matcher = AutoLinkUtils.getHashtagMatcher(richText);
                        // Clearing runs inside the hashtag matcher loop. Any AutoLinkSpan
                        // overlapping the label range is removed once richText has at least one
                        // hashtag match, and each further match repeats the same removal. With no
                        // hashtag match, the URL span is added on top of the existing spans.
                        while (matcher.find()) {
                            AutoLinkSpan spans[] = richText.getSpans(urlMatchingIndex,
                                    urlMatchingIndex + parsedRichText.getLabels().get(i).length(),
                                    AutoLinkSpan.class);

                            if ((spans != null) && (spans.length > 0)) {
                                for (int j = 0; j < spans.length; j++) {
                                    richText.removeSpan(spans[j]);
                                }
                            }
                        }
                        // The label's position in getLabels() is passed as urlIndex, and the span
                        // covers exactly the label's length.
                        richText.setSpan(
                                createUrlSpan(AutoLinkMode.MODE_URL, commentUsernameColor,
                                        parsedRichText.getLabels().get(i), activity, i),
                                urlMatchingIndex,
                                urlMatchingIndex + parsedRichText.getLabels().get(i).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Example: for the text "see abc and abc" with labels "abc" and "abc", the
                    // first search finds 4, which follows a space, so the span is 4 to 7 and
                    // startIndex becomes 7. The second search starts at 8 and finds 12, giving the
                    // span 12 to 15.
                    startIndex = startIndex + parsedRichText.getLabels().get(i).length();
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }
    }

    /**
     * For each mention match, the id is the text from the match's third character up to, but not
     * including, its last one. When usersMap holds that id, the match is replaced by the user's
     * full name and scanning restarts on the changed text. Unknown ids stay as written and
     * scanning moves on.
     */
    public final void linkMentionedUsers(Map<Integer, UserData> usersMap, Activity activity) {
        // Clickable handle for usernames
        if ((usersMap != null) && !usersMap.isEmpty()) {
            Matcher matcher = AutoLinkUtils.getMentionMatcher(richText);
            while (matcher.find()) {
                // Example: a match spanning 10 to 17 yields the characters 12 to 15 as the id. A
                // non-numeric id makes Integer.valueOf throw, which propagates out of
                // buildRichText and skips whatever linking it had left.
                String userID =
                        richText.toString().substring(matcher.start() + 2, matcher.end() - 1);
                // Found a matching user, use its name; Otherwise just use the Display text
                if ((userID != null) && (userID.length() > 0)) {
                    UserData user = usersMap.get(Integer.valueOf(userID));
                    if (user != null) {
                        replaceMention(
                                new Person(user.getFirstName(), user.getLastName(), user.getId(),
                                        user.getPreferredIdentifier()), matcher.start(), matcher.end(),
                                activity);
                        // The text changed, so scan it again
                        matcher = AutoLinkUtils.getMentionMatcher(richText);
                    }
                }
            }
        }
    }

    /**
     * endIndex is recomputed from the display name's length, since that usually differs from the
     * replaced match. The Mentionable must be a Person, because its avatar URL is read through a
     * cast; that URL is passed as the span's userName argument.
     */
    public final void replaceMention(Mentionable user, int startIndex, int endIndex, Activity activity) {
        String displayTxt = user.getDisplayName(Mentionable.DisplayMode.FULL);
        richText.replace(startIndex, endIndex, displayTxt);
        endIndex = startIndex + displayTxt.length();

        richText.setSpan(createMentionSpan(commentUsernameColor,
                user.getUserId(Mentionable.DisplayMode.FULL),
                ((Person) user).getAvatarUrl(), activity), startIndex,
                endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Passes this model, the same color for both span colors, the user id and the given string to
     * a GuardedActionClick.
     */
    public final AutoLinkSpan createMentionSpan(int color, int userId, String userName,
            Activity activity) {
        GuardedActionClick clickableSpan = new GuardedActionClick(this, color, color, false,
                activity, userId, userName);
        return clickableSpan;
    }

    /**
     * Takes the same inputs as createMentionSpan but builds an ActivityDialogClick with light gray
     * as its second color. Every name in the tagged-users line gets one of these.
     */
    public final AutoLinkSpan createUserSpan(int color, int userId, String userName,
                                             Activity activity) {
        ActivityDialogClick clickableSpan = new ActivityDialogClick(this, color, Color.LTGRAY, false,
                activity, userId, userName);
        return clickableSpan;
    }

    /**
     * Each span covers the whole match, but its label is trimmed, so whitespace inside a match is
     * linked without being part of the label. isCommentSpan is true, and because mode is
     * MODE_HASHTAG, the URL flag passed to HashtagLinkClick is false.
     */
    public final void linkHashtags(AutoLinkMode mode, Activity activity) {
        final Matcher matcher = AutoLinkUtils.getHashtagMatcher(richText);

        while (matcher.find()) {
            String raw = matcher.group();
            AutoLinkSpan span = createHashtagSpan(mode, commentUsernameColor, raw.trim(),
                    true, activity);
            richText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Email matches get createLinkSpan spans; a click reaches UiHelper.sendEmail through
     * handleLinkClick.
     */
    public final void linkEmails(AutoLinkMode mode, Activity activity) {
        final Matcher matcher = AutoLinkUtils.getEmailMatcher(richText);
        while (matcher.find()) {
            AutoLinkSpan span = createLinkSpan(mode, commentUsernameColor, matcher.group(),
                    activity);
            richText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Phone matches get createLinkSpan spans; a click reaches UiHelper.dialPhone through
     * handleLinkClick.
     */
    public final void linkPhones(AutoLinkMode mode, Activity activity) {
        final Matcher matcher = AutoLinkUtils.getPhoneMatcher(richText);
        while (matcher.find()) {
            AutoLinkSpan span = createLinkSpan(mode, commentUsernameColor, matcher.group(),
                    activity);
            richText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final AutoLinkSpan createHashtagSpan(AutoLinkMode mode, int color, String hashtagLabel,
            boolean isCommentSpan, Activity activity) {

        HashtagLinkClick clickableSpan = new HashtagLinkClick(this, color, color,
                mode == AutoLinkMode.MODE_URL, isCommentSpan, mode, activity, hashtagLabel);
        return clickableSpan;
    }

    /**
     * Its click passes an empty action to ClickThrottle, so tapping does nothing.
     * buildNameSpannable uses it for joiner words.
     */
    public final AutoLinkSpan createClickableSpan(int color, Activity activity) {
        AutoLinkSpan clickableSpan = new AutoLinkSpan(color, Color.LTGRAY, false,
                FontLoader.getInstance()
                        .loadRegularTypeface(activity)) {
            @Override
            public void onClick(View widget) {
                ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
                    @Override
                    public void run() {
                        // no action
                    }
                });
            }
        };
        return clickableSpan;
    }

    /**
     * Builds an ActivityRedirectClick from this model, the color, light gray and the activity.
     * buildTextSpan wraps its text with it.
     */
    public final AutoLinkSpan createNameSpan(int color, int userId,
                                             String userValue,
                                             Activity activity) {
        ActivityRedirectClick clickableSpan = new ActivityRedirectClick(this, color, Color.LTGRAY, false,
                activity);

        return clickableSpan;
    }

    /**
     * Unlike createClickableSpan, a click here does not go through ClickThrottle.
     * buildUserNamesText uses it for the "and" joiner.
     */
    public final AutoLinkSpan createPlainSpan(int color, Activity activity) {
        AutoLinkSpan clickableSpan = new AutoLinkSpan(color, Color.LTGRAY, false,
                FontLoader.getInstance()
                        .loadRegularTypeface(activity)) {
            @Override
            public void onClick(View widget) {
                // plain span, clicking does nothing
            }
        };
        return clickableSpan;
    }

    /**
     * The underline-style flag passed third is true only for MODE_URL. buildRichText passes
     * MODE_URL, the label text and the label's index.
     */
    public final AutoLinkSpan createUrlSpan(AutoLinkMode autoLinkMode, int color, final String urlText,
            Activity activity, int urlIndex) {

        return new LinkClick(this, color, linkColor,
                autoLinkMode == AutoLinkMode.MODE_URL, autoLinkMode, urlText, urlIndex, activity);
    }

    /**
     * The span captures autoLinkMode and urlText when it is built. Clicks reach handleLinkClick
     * only through ClickThrottle.runThrottled.
     */
    public final AutoLinkSpan createLinkSpan(final AutoLinkMode autoLinkMode, int color,
            final String urlText, Activity activity) {

        AutoLinkSpan clickableSpan =
                new AutoLinkSpan(color, linkColor, autoLinkMode == AutoLinkMode.MODE_URL) {
                    @Override
                    public void onClick(View widget) {

                        ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
                            @Override
                            public void run() {

                                handleLinkClick(autoLinkMode, urlText, activity);

                            }
                        });

                    }
                };
        return clickableSpan;
    }

    private void handleLinkClick(final AutoLinkMode autoLinkMode, final String urlText,
            Activity activity) {

        if (autoLinkMode == AutoLinkMode.MODE_URL) {
            if (!TextUtils.isEmpty(urlText)) {
                String url = urlText;
                if (!url.toLowerCase()
                        .startsWith("http://")
                        && !url.toLowerCase()
                        .startsWith("https://")) {
                    url = "http://" + urlText;
                }

                AppHelper.openWebViewWithShare(activity, url, "", false, false);
            }
        } else if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
            //send email
            UiHelper.sendEmail(activity, urlText);
        } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
            //Make a call
            UiHelper.dialPhone(activity, urlText);
        }
    }

    public SpannableStringBuilder getTaggedUsernameText() {
        return taggedUsernameText;
    }

    /**
     * Builds the creator's name. If any taggedType 1 users exist, it adds the "with" joiner and
     * either all their names or, for more than two, the first two plus "and" and a "+N" count,
     * then a closing period. If an exception occurs, whatever was appended so far is still stored
     * in taggedUsernameText.
     */
    public SpannableStringBuilder buildTaggedUsersText(Activity activity) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        try {
            stringBuilder = new SpannableStringBuilder();

            ArrayList<UserData> createUserList = new ArrayList<>();
            //first the createdBy
            createUserList.add(createdBy);
            stringBuilder.append(buildUserNamesText(createUserList, activity));

            if ((taggedUsers != null) && (taggedUsers.size() > 0)) {
                ArrayList<UserData> listUserData = new ArrayList<>();
                for (int i = 0; i < taggedUsers.size(); i++) {
                    UserData user = taggedUsers.get(i);
                    // Only users of tagged type 1 are listed here
                    if (user.getTaggedType() == 1) {
                        listUserData.add(user);
                    }
                }
                // The names are built once here only to test for emptiness; the text that is kept
                // is built again below.
                if (!TextUtils.isEmpty(buildUserNamesText(listUserData, activity))) {
                    stringBuilder.append(
                            buildNameSpannable(activity.getString(StringResources.with), activity));

                    //If other users size is more than 2 need to append only them, otherwise append text in case of and/only
                    if (listUserData.size() > 2) {
                        // The first two users are shown by name, and the rest move to
                        // otherTaggedUsers.
                        ArrayList<UserData> listShowingUserData = new ArrayList<>();
                        for (int i = 0; i < 2; i++) {
                            UserData user = listUserData.get(i);
                            listShowingUserData.add(user);
                        }
                        // otherTaggedUsers is replaced only in this branch; with two or fewer such
                        // users it keeps its earlier value.
                        otherTaggedUsers = new ArrayList<>();
                        for (int i = 2; i < listUserData.size(); i++) {
                            UserData user = listUserData.get(i);
                            otherTaggedUsers.add(user);
                        }
                        stringBuilder.append(buildUserNamesText(listShowingUserData, activity));

                        // Example: seven type-1 users give others = 5, and othersText is "+"
                        // followed by the plurals_only_other string for quantity 5.
                        int others = listUserData.size() - 2;
                        String othersText = "+" + activity.getResources()
                                .getQuantityString(QuantityResources.plurals_only_other, others,
                                        others);
                        stringBuilder.append(buildNameSpannable(activity.getString(StringResources.only_and), activity));
                        stringBuilder.append(buildTextSpan(othersText, activity));
                    } else {
                        stringBuilder.append(buildUserNamesText(listUserData, activity));
                    }
                    // The period goes through buildTextSpan, so it carries the same kind of span
                    // as the "+N" text.
                    stringBuilder.append(buildTextSpan(".", activity));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        taggedUsernameText = stringBuilder;
        return taggedUsernameText;
    }

    /**
     * The first name stands alone. Each later name is preceded by either the "and" joiner or ", ",
     * and every name span carries the user's id and preferred identifier. Example: with
     * taggedUsers holding exactly two entries, [A, B] gives "A and B"; otherwise, [A, B, C] gives
     * "A, B, C". A null or empty list returns an empty builder.
     */
    public final SpannableStringBuilder buildUserNamesText(ArrayList<UserData> usersList,
            Activity activity) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if ((usersList != null) && (usersList.size() > 0)) {
            for (int i = 0; i < usersList.size(); i++) {
                UserData user = usersList.get(i);
                if (stringBuilder.length() > 0) {
                    SpannableString span;

                    String userValue = Utilities.getUserName(user.getFirstName(), user.getLastName());

                    // The "and" joiner is chosen when the field taggedUsers has exactly two
                    // entries and this is the second name. taggedUsers must therefore be non-null
                    // whenever usersList has two or more users.
                    if ((taggedUsers.size() == 2) && (i == 1)) {
                        span = new SpannableString(activity.getString(StringResources.only_and));
                        span.setSpan(createPlainSpan(ContextCompat.getColor(activity,
                                        ColorResources.usernamecolor), activity), 0, span.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The joiner is appended here and the name span after the branch, so this
                        // path adds two pieces.
                        stringBuilder.append(span);
                        span = new SpannableString("" + userValue);
                        span.setSpan(createUserSpan(ContextCompat.getColor(activity,
                                        ColorResources.usernamecolor), user.getId(),
                                user.getPreferredIdentifier(), activity), 0, span.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        span = new SpannableString(", " + userValue);
                        span.setSpan(createUserSpan(ContextCompat.getColor(activity,
                                        ColorResources.usernamecolor), user.getId(),
                                user.getPreferredIdentifier(), activity), 0, span.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    stringBuilder.append(span);
                } else {
                    String userValue = Utilities.getUserName(user.getFirstName(), user.getLastName());
                    SpannableString nameSpan = new SpannableString(userValue);
                    nameSpan.setSpan(createUserSpan(ContextCompat.getColor(activity,
                                    ColorResources.usernamecolor), user.getId(),
                            user.getPreferredIdentifier(), activity), 0, userValue.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(nameSpan);
                }
            }
        }
        return stringBuilder;
    }

    /**
     * Wraps value in a createClickableSpan span colored with usernamecolor. It supplies the "with"
     * text and the "and" before the others count.
     */
    public final SpannableStringBuilder buildNameSpannable(String value, Activity activity) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString span = new SpannableString(value);
        span.setSpan(createClickableSpan(ContextCompat.getColor(activity,
                ColorResources.usernamecolor), activity), 0, value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(span);
        return spannableStringBuilder;
    }

    /**
     * Wraps value in a createNameSpan span colored with usernamecolor. It supplies the "+N" text
     * and the closing period.
     */
    public final SpannableStringBuilder buildTextSpan(String value, Activity activity) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString span = new SpannableString(value);
        span = new SpannableString(value);
        span.setSpan(createNameSpan(ContextCompat.getColor(activity,
                ColorResources.usernamecolor), 0, "", activity), 0, value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(span);
        return spannableStringBuilder;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }
}
