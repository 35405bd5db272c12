/*
 * Holds one feed item as Gson parses it from JSON, together with UI state derived from it, and
 * carries both between Android components as a Parcelable. refresh() recomputes the public
 * visibility ints (View.VISIBLE or View.GONE) from the parsed fields and permissions, so it has to
 * run after parsing, and again after type, media, permissions, counts or text change, before a
 * view binds them. prepareText builds the styled description in three steps: buildRichText parses
 * it, linkMentions swaps recognized-user tokens for clickable names, and labels are linked; it
 * then builds the recognized users' name line and refreshes each comment. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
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
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.FeedImageItem;
import com.cybenex.socialfeed.models.FeedVideoItem;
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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class Content implements Parcelable, Refreshable {
    /**
     * Resolved once, in the static initializer, from HubPrefs.appContext, so that context must
     * already be set when this class is first loaded. buildRichText and replaceMention use this
     * value instead of asking an Activity for the colour.
     */
    public static final int USERNAME_COLOR = ContextCompat.getColor(HubPrefs.appContext, ColorResources.usernamecolor);
    /**
     * Passed as the second colour argument to every span built by createActionSpan. It is written
     * first to the Parcel and read first back, so it survives a round trip even if changed at
     * runtime.
     */
    public int linkColor = -3355444;
    /**
     * Typed as Object so any JSON shape parses here; getCategory returns it only when Gson
     * produced a String and returns "" otherwise.
     */
    @Expose
    @SerializedName("category")
    private Object category;
    /**
     * Stays -1 until JSON or a Parcel sets it; equals compares only this value, so two Contents
     * that both still hold -1 are equal.
     */
    @Expose
    @SerializedName("id")
    private int contentId = -1;
    /**
     * Carries no Gson annotations; it is filled through setMilestone or restored from a Parcel.
     */
    public MilestoneData milestone;
    @Expose
    @SerializedName("milestoneType")
    private int milestoneType;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("caption")
    private String caption;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("uniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("media")
    private ArrayList<MediaData> media;
    @Expose
    @SerializedName("image")
    private FeedImageItem image;
    @Expose
    @SerializedName("video")
    private FeedVideoItem video;
    @Expose
    @SerializedName("commentCount")
    private int commentCount;
    @Expose
    @SerializedName("publishedOn")
    private String publishedOn;
    @Expose
    @SerializedName("expiryOn")
    private String expiryOn;
    @Expose
    @SerializedName("startedOn")
    private String startedOn;
    @Expose
    @SerializedName("endedOn")
    private String endedOn;
    @Expose
    @SerializedName("createdBy")
    private UserData createdBy;
    /**
     * Boxed so a third state (null) exists besides true and false; writeToParcel encodes it as 0,
     * 1 or 2 to keep that state.
     */
    @Expose
    @SerializedName("featured")
    private Boolean featured;
    @Expose
    @SerializedName("canShareExternally")
    private boolean canShareExternally;
    @Expose
    @SerializedName("viewed")
    private boolean viewed;
    @Expose
    @SerializedName("liked")
    private boolean liked;
    @Expose
    @SerializedName("canDownloadAttachment")
    private boolean canDownloadAttachment;
    @Expose
    @SerializedName("parentProblem")
    private int parentProblem;
    @Expose
    @SerializedName("isImplemented")
    private boolean isImplemented;
    @Expose
    @SerializedName("ideasCount")
    private int ideasCount;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("where")
    private String where;
    /**
     * attachments and comments stay null when the JSON lacks them; getComments hands back that
     * null, and callers such as updateCommentsVisibility and prepareText test for it.
     */
    @Expose
    @SerializedName("attachments")
    private ArrayList<Attachment> attachments = null;
    @Expose
    @SerializedName("comments")
    private ArrayList<Comment> comments = null;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("points")
    private int points;
    @Expose
    @SerializedName("acknowledged")
    private boolean acknowledged;
    @Expose
    @SerializedName("canAcknowledge")
    private boolean canAcknowledge;
    @Expose
    @SerializedName("translatedText")
    private String translatedText;

    @Expose
    @SerializedName("taggedUsers")
    private ArrayList<UserData> taggedUsers;
    @Expose
    @SerializedName("rsvpUsers")
    private ArrayList<UserData> rsvpUsers;

    @Expose
    @SerializedName("likeCount")
    private int likeCount;
    @SerializedName("likeInfo")
    private String likeInfo;
    @SerializedName("likeMeta")
    private String likeMeta;
    @SerializedName("approvalType")
    private String approvalType;

    /**
     * Filled only by buildUserNamesShort and buildUserNamesWithLimit with the users past
     * listLimit, and replaced with a new list on each such call; a call with listLimit users or
     * fewer leaves the earlier list in place.
     */
    @SerializedName("otherTaggedUsers")
    private ArrayList<UserData> otherTaggedUsers;

    @Expose
    @SerializedName("likedUsers")
    private List<UserData> likedUsers = null;

    @Expose
    @SerializedName("recognizedUsers")
    private List<UserData> recognizedUsers = null;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("flagged")
    private boolean flagged;
    @Expose
    @SerializedName("sku")
    private String sku;

    @Expose
    @SerializedName("rewardClaim")
    private RewardClaim rewardClaim;
    @Expose
    @SerializedName("recognitionType")
    private RecognitionTemplet recognitionType;
    @Expose
    @SerializedName("permissions")
    private ContentPermission permissions;
    @Expose
    @SerializedName("shareText")
    private String shareText;
    @Expose
    @SerializedName("canRsvp")
    private boolean canRsvp;
    @Expose
    @SerializedName("showRsvp")
    private boolean showRsvp;
    /**
     * Starts at -1, as do replyId and commentId below, so a value the JSON never sent is told
     * apart from a real 0.
     */
    @Expose
    @SerializedName("rsvpStatus")
    private int rsvpStatus = -1;
    @Expose
    @SerializedName("rsvpCount")
    private int rsvpCount;
    @Expose
    @SerializedName("rewardType")
    private int rewardType;

    @Expose
    @SerializedName("maxAttendees")
    private int maxAttendees;

    @Expose
    @SerializedName("isAdminSubmitted")
    private boolean isAdminSubmitted;

    @Expose
    @SerializedName("threadId")
    private String threadId;

    @Expose
    @SerializedName("users")
    private List<UserData> users = null;
    @Expose
    @SerializedName("count")
    private int count = 0;

    @Expose
    @SerializedName("recognizedDate")
    private String recognizedDate;

    @Expose
    @SerializedName("featuredList")
    private ArrayList<HEFeaturedItem> featuredList;

    @Expose
    @SerializedName("isBookmark")
    private boolean isBookmark;

    @Expose
    @SerializedName("pageNo")
    private int pageNo;
    @Expose
    @SerializedName("replyId")
    private int replyId = -1;
    @Expose
    @SerializedName("commentId")
    private int commentId = -1;

    /**
     * Boxed and defaulting to false; like featured it is parceled as 0 for null, 1 for true and 2
     * for false.
     */
    @Expose
    @SerializedName("is_approved")
    private Boolean isApproved = false;
    /**
     * publishedDate, plainText and shareLink have no Gson annotations; updateDate copies
     * publishedOn into publishedDate, and the other two are set through their setters.
     */
    public String publishedDate;
    public String plainText;
    public String shareLink;
    @Expose
    @SerializedName("url")
    private String url;
    public String formattedDate;
    /**
     * Each visibility field holds View.GONE or View.VISIBLE for one part of the item's layout. All
     * start GONE except usersVisibility, and the update methods called by refresh overwrite them.
     */
    public int headerVisibility = View.GONE;
    public int titleVisibility = View.GONE;
    public int captionVisibility = View.GONE;
    public int dateVisibility = View.GONE;
    public int descriptionVisibility = View.GONE;
    public int thumbnailVisibility = View.GONE;
    public int recognitionVisibility = View.GONE;
    public int contentVisibility = View.GONE;
    public int imageVisibility = View.GONE;
    public int mediaVisibility = View.GONE;
    public int actionVisibility = View.GONE;
    public int commentsVisibility = View.GONE;
    public int commentCountVisibility = View.GONE;
    public int likesVisibility = View.GONE;
    public int usersVisibility = View.VISIBLE;

    public StickyHeader stickyHeader;

    /**
     * displayText is the styled description built by buildRichText; linkedText receives a copy of
     * its characters in prepareText. Both are parceled with their spans through
     * CustomSpannableStringBuilder.
     */
    public CustomSpannableStringBuilder displayText;
    public CustomSpannableStringBuilder linkedText;
    public CustomSpannableStringBuilder spannedText;
    /**
     * Holds the last result of buildUserNamesShort or buildUserNamesWithLimit; getRichText returns
     * it.
     */
    public SpannableStringBuilder userNamesText;
    public RichTextModelClass richTextModel;
    public boolean isPinned = false;
    public boolean expanded = false;
    public boolean showFull;
    public boolean translated = false;
    /**
     * Written by buildUserNames with the name of each user it handles, so after a call it holds
     * the last user's name, or "" for an empty list.
     */
    public String lastUserName;
    /**
     * Set by the name builders before they split a list: 4 in buildUserNamesShort, the caller's
     * limit in buildUserNamesWithLimit.
     */
    public int listLimit = 0;
    public Throwable loadError;
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    /**
     * No-argument constructor used when Gson or other code creates an instance; every field keeps
     * its declared default until the JSON fills it.
     */
    public Content() {

    }

    /**
     * Gets recognized users of Content
     *
     * @param content content
     * @return {@link List<UserData>}
     */
    public static List<UserData> recognizedUsersOf(Content content) {
        // These static accessors read fields straight from the given instance, so content must not
        // be null.
        return content.recognizedUsers;
    }

    /**
     * Gets title of Content
     *
     * @param content content
     * @return {@link String}
     */
    public static String titleOf(Content content) {
        return content.title;
    }

    /**
     * Gets recognition template of Content
     *
     * @param content content
     * @return {@link RecognitionTemplet}
     */
    public static RecognitionTemplet recognitionTypeOf(Content content) {
        return content.recognitionType;
    }

    /**
     * Gets id of Content
     *
     * @param content content
     * @return {@link int}
     */
    public static int idOf(Content content) {
        return content.contentId;
    }

    /**
     * Gets type of Content
     *
     * @param content content
     * @return {@link int}
     */
    public static int typeOf(Content content) {
        return content.type;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public ArrayList<UserData> getRsvpUsers() {
        return rsvpUsers;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ContentPermission getPermissions() {
        return permissions;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Only the first comment is checked: the section shows when that comment exists and has an
     * author, whatever the others hold. Example: [null, c] keeps it GONE.
     */
    public final void updateCommentsVisibility() {
        if (comments != null && !comments.isEmpty() && comments.get(0) != null &&
                comments.get(0).getCommentedBy() != null) {
            setCommentsVisibility(View.VISIBLE);
        } else {
            setCommentsVisibility(View.GONE);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Leaves the field untouched and returns a one-line copy; "Hi\nthere " becomes "Hi there". A
     * null or empty description gives "".
     */
    public String getTrimmedDescription() {
        if (!TextUtils.isEmpty(description)) {
            return description.replace("\n", " ").trim();
        } else {
            return "";
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setCommentsVisibility(int commentsVisibility) {
        this.commentsVisibility = commentsVisibility;
    }

    public int getCommentsVisibility() {
        return commentsVisibility;
    }

    public boolean isShowFull() {
        return showFull;
    }

    public void setMediaVisibility(int mediaVisibility) {
        this.mediaVisibility = mediaVisibility;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public boolean isTranslated() {
        return translated;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public int getDateVisibility() {
        return dateVisibility;
    }

    public int getMediaVisibility() {
        return mediaVisibility;
    }

    public boolean isCanRsvp() {
        return canRsvp;
    }

    public void setStickyHeader(StickyHeader stickyHeader) {
        this.stickyHeader = stickyHeader;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the opposite of headerVisibility so one view can show when the header hides. Any
     * value other than VISIBLE, including INVISIBLE, maps to VISIBLE.
     */
    public int getInvertedHeaderVisibility() {
        return headerVisibility == View.VISIBLE ? View.GONE : View.VISIBLE;
    }

    public void setLoadError(Throwable error) {
        this.loadError = error;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public int getHeaderVisibility() {
        return headerVisibility;
    }

    /**
     * A null title is replaced with "" so later binding receives a non-null string; a non-empty
     * title is left unchanged.
     */
    public final void updateTitleVisibility() {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
        } else {
            title = "";
            setTitleVisibility(View.GONE);
        }
    }

    /**
     * Strips the figure wrapper tags from the field itself, so the change lasts and later
     * getDescription calls return the stripped text too. A null description is returned as null.
     */
    public String getCleanDescription() {
        try {
            if (!TextUtils.isEmpty(description)) {
                description = description.replace("<" +
                        "figure contenteditable=\"false\">", "");
                description = description.replace("</figure>", "");
            }
        } catch (NullPointerException exception) {
            Utilities.Log(exception);
        }
        return description;
    }

    public boolean isShowRsvp() {
        return showRsvp;
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndedOn() {
        return endedOn;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setRecognitionVisibility(int recognitionVisibility) {
        this.recognitionVisibility = recognitionVisibility;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public ArrayList<HEFeaturedItem> getFeaturedList() {
        return featuredList;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    /**
     * Builds a short clickable line of names: at most four names, then " and " plus a clickable
     * "+N others" for the rest. Example: six users give four names, the and-text, and "+2" with
     * the plural string, and users five and six go to otherTaggedUsers. With four or fewer users
     * only the names are built. Any exception is printed and whatever was built so far is kept and
     * returned.
     */
    public SpannableStringBuilder buildUserNamesShort(Activity context, List<UserData> userDatas) {
        SpannableStringBuilder richText = new SpannableStringBuilder();
        try {
            listLimit = 4;
            richText = new SpannableStringBuilder();
            ArrayList<UserData> displayedUserDatas = new ArrayList<>();

            if (userDatas != null && userDatas.size() > 0) {
                // Works on a copy of the caller's list. The first buildUserNames call serves only
                // as an emptiness test: when every name comes out empty nothing is appended.
                ArrayList<UserData> userDatasCopy = new ArrayList<>(userDatas);
                SpannableStringBuilder builtusernames = buildUserNames(userDatasCopy, context);
                if (!TextUtils.isEmpty(builtusernames)) {
                    if (userDatasCopy.size() > listLimit) {
                        for (int i = 0; i < listLimit; i++) {
                            displayedUserDatas.add(userDatasCopy.get(i));
                        }

                        otherTaggedUsers = new ArrayList<>();
                        for (int i = listLimit; i < userDatasCopy.size(); i++) {
                            otherTaggedUsers.add(userDatasCopy.get(i));
                        }

                        richText.append(buildUserNames(displayedUserDatas, context));
                        richText.append(buildStyledText(context.getString(StringResources.only_and), context));
                        // remaining is the count shown after "+", for example 6 users minus a
                        // limit of 4 gives 2; it picks the plural form and fills the number.
                        int remaining = userDatasCopy.size() - listLimit;
                        SpannableStringBuilder clickableText = buildClickableText("+" + context.getResources()
                                .getQuantityString(QuantityResources.plurals_only_other, remaining, remaining), context);
                        richText.append(clickableText);
                    } else {
                        richText.append(buildUserNames(userDatasCopy, context));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userNamesText = richText;
        return richText;
    }


    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    /**
     * Same split as buildUserNamesShort, but the limit comes from the caller, the line starts with
     * the "with" string and ends with a clickable ".". A limit of 0 moves every user into
     * otherTaggedUsers, so the text reads "with" + " and " + "+N others" + ".". The limit should
     * be zero or more: a negative one makes get(-1) throw, and the catch leaves only the "with"
     * prefix.
     */
    public SpannableStringBuilder buildUserNamesWithLimit(Activity context, List<UserData> userDatas, int limit) {
        SpannableStringBuilder richText = new SpannableStringBuilder();

        try {
            listLimit = limit;
            richText = new SpannableStringBuilder();
            ArrayList<UserData> displayedUserDatas = new ArrayList<>();
            if (userDatas != null && userDatas.size() > 0) {
                ArrayList<UserData> userDatasCopy = new ArrayList<>(userDatas);
                SpannableStringBuilder builtUserNames = buildUserNames(userDatasCopy, context);
                if (!TextUtils.isEmpty(builtUserNames)) {

                    richText.append(buildStyledText(context.getString(StringResources.with_without_space), context));

                    if (userDatasCopy.size() > listLimit) {
                        for (int i = 0; i < listLimit; i++) {
                            displayedUserDatas.add(userDatasCopy.get(i));
                        }

                        otherTaggedUsers = new ArrayList<>();
                        for (int i = listLimit; i < userDatasCopy.size(); i++) {
                            otherTaggedUsers.add(userDatasCopy.get(i));
                        }

                        richText.append(buildUserNames(displayedUserDatas, context));
                        richText.append(buildStyledText(context.getString(StringResources.only_and), context));
                        int remaining = userDatasCopy.size() - listLimit;
                        SpannableStringBuilder clickableText = buildClickableText("+" + context.getResources()
                                .getQuantityString(QuantityResources.plurals_only_other, remaining, remaining), context);
                        richText.append(clickableText);
                    } else {
                        richText.append(buildUserNames(userDatasCopy, context));
                    }
                    richText.append(buildClickableText(".", context));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userNamesText = richText;
        return richText;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    /**
     * Unlike updateTitleVisibility, an empty caption is not rewritten to "", so a null caption
     * stays null.
     */
    public final void updateCaptionVisibility() {
        if (!TextUtils.isEmpty(caption)) {
            setCaptionVisibility(View.VISIBLE);
        } else {
            setCaptionVisibility(View.GONE);
        }
    }

    public int getId() {
        return contentId;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public void setCaptionVisibility(int captionVisibility) {
        this.captionVisibility = captionVisibility;
    }

    public FeedImageItem getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns "" instead of null when there is no image or it has no URL, which lets callers test
     * it with TextUtils.isEmpty alone.
     */
    public String getImageUrl() {
        return image != null && !TextUtils.isEmpty(image.getImageUrl()) ? image.getImageUrl() : "";
    }

    public StickyHeader getStickyHeader() {
        return stickyHeader;
    }

    /**
     * Any non-zero count shows the count, negatives included.
     */
    public final void updateCommentCountVisibility() {
        if (commentCount != 0) {
            setCommentCountVisibility(View.VISIBLE);
        } else {
            setCommentCountVisibility(View.GONE);
        }
    }

    public int getContentVisibility() {
        return contentVisibility;
    }

    public ArrayList<UserData> getTaggedUsers() {
        return taggedUsers;
    }

    public void setCommentCountVisibility(int commentCountVisibility) {
        this.commentCountVisibility = commentCountVisibility;
    }

    public String getLikeInfo() {
        return likeInfo;
    }

    public void setLikeInfo(String likeInfo) {
        this.likeInfo = likeInfo;
    }

    public String getLikeMeta() {
        return likeMeta;
    }

    public void setLikeMeta(String likeMeta) {
        this.likeMeta = likeMeta;
    }

    public String getApprovalType() {
        return approvalType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getUsersVisibility() {
        return usersVisibility;
    }

    public Throwable getLoadError() {
        return loadError;
    }

    /**
     * For type values 2, 3, 4, 7 and 13 the action row depends on permissions: viewing comments
     * shows it and refreshes both comment visibilities; wishing milestones shows it but leaves the
     * comment visibilities as they were; otherwise, or when permissions is null, it is hidden.
     * Every other type always shows the row and refreshes the comment visibilities.
     */
    public final void updateActionVisibility() {
        if (this.type == 4 ||
                this.type == 7 ||
                this.type == 2 ||
                this.type == 3 ||
                this.type == 13) {

            if (permissions != null && permissions.getCanViewComment()) {
                setActionVisibility(View.VISIBLE);
                updateCommentCountVisibility();
                updateCommentsVisibility();
            } else if (permissions != null && permissions.getCanWishMilestones()) {
                setActionVisibility(View.VISIBLE);
            } else {
                setActionVisibility(View.GONE);
            }
        } else {
            setActionVisibility(View.VISIBLE);
            updateCommentCountVisibility();
            updateCommentsVisibility();
        }

    }

    public List<UserData> getLikedUsers() {
        return likedUsers;
    }

    public String getTitle() {
        return title;
    }

    public void setActionVisibility(int actionVisibility) {
        this.actionVisibility = actionVisibility;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Copies publishedOn into publishedDate, then sets dateVisibility and formattedDate. Type 1
     * never shows a date, even when publishedOn is set. Every other type, 2 included, formats
     * publishedOn as weekday, day, short month and year, or hides the date and clears
     * formattedDate when publishedOn is empty.
     */
    public final void updateDate() {
        this.publishedDate = publishedOn;
        if (type == 2) {
            if (!TextUtils.isEmpty(publishedDate)) {
                setDateVisibility(View.VISIBLE);
                formattedDate =
                        DateTimeUtils.formatDateInPatternWeekday(this.publishedOn, "EEE, d MMM, yyyy");
            } else {
                setDateVisibility(View.GONE);
                formattedDate = "";
            }
        } else if (type == 1) {
            setDateVisibility(View.GONE);
            formattedDate = "";
        } else {
            if (!TextUtils.isEmpty(publishedDate)) {
                setDateVisibility(View.VISIBLE);
                formattedDate =
                        DateTimeUtils.formatDateInPatternWeekday(this.publishedOn, "EEE, d MMM, yyyy");
            } else {
                formattedDate = "";
                setDateVisibility(View.GONE);
            }
        }
    }

    public ArrayList<MediaData> getMedia() {
        return media;
    }

    public int getTitleVisibility() {
        return titleVisibility;
    }

    public void setDateVisibility(int dateVisibility) {
        this.dateVisibility = dateVisibility;
    }

    public int getThumbnailVisibility() {
        return thumbnailVisibility;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A null description becomes "", so getDescription returns non-null after refresh.
     */
    public final void updateDescriptionVisibility() {
        if (!TextUtils.isEmpty(description)) {
            setDescriptionVisibility(View.VISIBLE);
        } else {
            description = "";
            setDescriptionVisibility(View.GONE);
        }
    }

    /**
     * Called to recompute every derived visibility from the parsed fields. The comment
     * visibilities are not listed here because updateActionVisibility refreshes them on the paths
     * that show comments.
     */
    @Override
    public void refresh() {
        updateTitleVisibility();
        updateCaptionVisibility();
        updateDate();
        updateDescriptionVisibility();
        updateThumbnailVisibility();
        updateActionVisibility();
        updateLikesVisibility();
        updateUsersVisibility();
    }

    /**
     * Joins the names with ", ", and each separator shares the user span with the name after it.
     * When the taggedUsers field (not the argument) holds exactly two users, the second name
     * instead follows a non-clickable " and " with no comma. Example: [A, B, C] gives "A, B, C";
     * [A, B] with two taggedUsers gives "A and B". The separator check uses builder length, so if
     * the first name is empty the next name gets no separator. An empty or null list returns an
     * empty builder.
     */
    public final SpannableStringBuilder buildUserNames(ArrayList<UserData> usernames, Activity activity) {
        lastUserName = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (usernames != null && usernames.size() > 0) {
            for (int i = 0; i < usernames.size(); i++) {
                UserData userData = usernames.get(i);
                if (builder.length() > 0) {

                    lastUserName = Utilities.getUserName(userData.getFirstName(), userData.getLastName());
                    SpannableString spl;
                    // Both conditions must hold: the field taggedUsers has two entries and this is
                    // the second user in the list passed in, whatever list that is.
                    if (taggedUsers != null && taggedUsers.size() == 2 && i == 1) {
                        spl = new SpannableString(activity.getString(StringResources.only_and));
                        spl.setSpan(createNoopSpan(ContextCompat.getColor(activity,
                                ColorResources.usernamecolor), activity), 0, spl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(spl);
                        spl = new SpannableString("" + lastUserName);
                        spl.setSpan(createUserSpan(ContextCompat.getColor(activity,
                                ColorResources.usernamecolor), userData.getId(), userData.getPreferredIdentifier(), activity), 0, spl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spl = new SpannableString(", " + lastUserName);
                        spl.setSpan(createUserSpan(ContextCompat.getColor(activity,
                                ColorResources.usernamecolor), userData.getId(), userData.getPreferredIdentifier(), activity), 0, spl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    builder.append(spl);
                } else {
                    lastUserName = Utilities.getUserName(userData.getFirstName(), userData.getLastName());

                    SpannableString spl = new SpannableString(lastUserName);
                    spl.setSpan(createUserSpan(ContextCompat.getColor(activity,
                            ColorResources.usernamecolor), userData.getId(), userData.getPreferredIdentifier(), activity), 0, lastUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spl);
                }
            }
        }

        return builder;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public MilestoneData getMilestone() {
        return milestone;
    }

    public void setFeaturedList(ArrayList<HEFeaturedItem> featuredList) {
        this.featuredList = featuredList;
    }

    public int getMilestoneType() {
        return milestoneType;
    }

    public SpannableStringBuilder getRichText() {
        return userNamesText;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Identity is the id alone, so two objects with different text or counts but the same
     * contentId are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (!(object instanceof Content)) return false;
        Content content = (Content) object;
        return content.getId() == getId();

    }

    public String getShareLink() {
        return shareLink;
    }

    public void setContentVisibility(int contentVisibility) {
        this.contentVisibility = contentVisibility;
    }

    public final AutoLinkSpan createActionSpan(
            final AutoLinkMode mode, final int linkColor, final String text, final Activity activity, int type) {
        AutoLinkSpan autoLinkSpan = new AutoLinkSpan(linkColor, this.linkColor, mode == AutoLinkMode.MODE_URL,
                FontLoader.getInstance().loadSemiboldTypeface(activity)) {

            @Override
            public void onClick(final View widget) {
                ClickThrottle.getInstance().runThrottled(() -> handleClick(mode, text, activity));
            }

            private void handleClick(AutoLinkMode mode, String text, Activity activity) {
                if (mode == AutoLinkMode.MODE_URL) {
                    if (!TextUtils.isEmpty(text)) {
                        String urlText = text;
                        if (!text.toLowerCase().startsWith("http://") && !text.toLowerCase().startsWith("https://")) {
                            urlText = "http://" + text;
                        }
                        AppHelper.openWebViewWithShare(activity, urlText, "", false, false);
                    }
                } else if (mode == AutoLinkMode.MODE_EMAIL) {
                    UiHelper.sendEmail(activity, text);
                } else if (mode == AutoLinkMode.MODE_PHONE) {
                    UiHelper.dialPhone(activity, text);
                }
            }

        };
        return autoLinkSpan;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Wraps the whole text in a span from createClickSpan, which hands this Content to a
     * ContentActionSpan; buildUserNamesShort uses it for the "+N others" part.
     */
    public final SpannableStringBuilder buildClickableText(String text, Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString clickableText = new SpannableString(text);
        clickableText.setSpan(createClickSpan(ContextCompat.getColor(activity,
                ColorResources.usernamecolor), activity), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(clickableText);
        return builder;
    }

    /**
     * Likes show only when permissions allow liking and the count is non-zero; null permissions
     * hide them.
     */
    public final void updateLikesVisibility() {
        if (permissions != null && permissions.getCanLike()) {
            if (likeCount != 0) {
                setLikesVisibility(View.VISIBLE);
            } else {
                setLikesVisibility(View.GONE);
            }
        } else {
            setLikesVisibility(View.GONE);
        }
    }

    /**
     * Parses contentText into a RichTextModelClass and rebuilds displayText from its text plus one
     * trailing space. Recognized-user mentions are replaced first, because that changes the text
     * length and the label search below must see the final offsets. If parsing returns null,
     * displayText keeps its earlier value.
     */
    public final void buildRichText(Activity activity, String contentText) {
        richTextModel = AutoLinkUtils.parseRichText(contentText);
        if (richTextModel != null) {
            displayText = new CustomSpannableStringBuilder();
            displayText.append(richTextModel.getText() + " ");
            // Indexes recognized users by id so linkMentions can turn a numeric mention tag into a
            // user; the map stays null when there are none, and linkMentions then does nothing.
            Map<Integer, UserData> recognizedUserMap = null;
            if (recognizedUsers != null && !recognizedUsers.isEmpty()) {
                recognizedUserMap = new HashMap<>();
                for (UserData u : recognizedUsers)
                    recognizedUserMap.put(u.getId(), u);
            }
            // Loops over every AutoLinkMode, but only MODE_MENTION does anything, so linkMentions
            // runs exactly once.
            for (AutoLinkMode mode : AutoLinkMode.values()) {
                if (mode == AutoLinkMode.MODE_MENTION) {
                    linkMentions(recognizedUserMap, activity);
                }
            }
            int index = 0, fromIndex = 0;
            try {
                // Links each label at its next place in displayText. Example on "Visit site.com or
                // site.com " with the label twice: the first search finds 6, the char before it is
                // a space, so 6 to 14 is linked and fromIndex becomes 14; the second search starts
                // at 15, finds 18 and links 18 to 26. A label that is not found gives -1, charAt
                // then throws, and the catch logs it, leaving the remaining labels unlinked.
                for (index = 0; index < richTextModel.getLabels().size(); index++) {
                    if (fromIndex > 0) {
                        fromIndex = displayText.toString().indexOf(richTextModel.getLabels().get(index),
                                fromIndex + 1);
                    } else {
                        fromIndex =
                                displayText.toString().indexOf(richTextModel.getLabels().get(index));
                    }
                    // The label is linked only when it starts the text or follows a space
                    // character, a newline or a zero-width space, so a label inside a longer word
                    // stays plain.
                    int prevLetterIndex = fromIndex == 0 ? 0 : (fromIndex - 1);
                    char prevChar = displayText.toString().charAt(prevLetterIndex);
                    if (Character.isSpaceChar(prevChar) || prevChar == '\n' || fromIndex == 0 || prevChar == '\u200B') {

                        // Clear any existing link spans over the label range before linking it
                        Matcher matcher = AutoLinkUtils.getHashtagMatcher(displayText);
                        // The removal runs once for each hashtag match in displayText, always over
                        // the label's range; if the text has no hashtag match, existing spans in
                        // that range stay.
                        while (matcher.find()) {
                            AutoLinkSpan[] spans = displayText.getSpans(fromIndex, fromIndex
                                    + richTextModel.getLabels().get(index).length(), AutoLinkSpan.class);
                            if (spans != null && spans.length > 0) {
                                for (int spanIndex = 0; spanIndex < spans.length; spanIndex++) {
                                    AutoLinkSpan existingSpan = spans[spanIndex];
                                    displayText.removeSpan(existingSpan);
                                }
                            }
                        }

                        // Labels always become URL spans in USERNAME_COLOR, and clicking one opens
                        // the label text as a link.
                        AutoLinkSpan autoLinkSpan =
                                createActionSpan(AutoLinkMode.MODE_URL, USERNAME_COLOR,
                                        richTextModel.getLabels().get(index), activity, index);
                        displayText.setSpan(autoLinkSpan, fromIndex, fromIndex
                                + richTextModel.getLabels().get(index).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    // Moves the search past this label whether or not it was linked, so a repeated
                    // label matches its next place rather than the same one.
                    fromIndex = fromIndex + richTextModel.getLabels().get(index).length();
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setLikesVisibility(int likesVisibility) {
        this.likesVisibility = likesVisibility;
    }

    /**
     * Builds every text the item shows. With convert set, runs of two or more newlines collapse
     * into one, so "a\n\n\nb" becomes "a\nb". A null description is treated as "". linkedText gets
     * a copy of displayText's characters, and the recognized users' names go to userNamesText.
     */
    public void prepareText(Activity activity, boolean convert) {
        try {
            String desc = description != null ? description : "";
            if (convert)
                desc = desc.replaceAll("\\n{2,}", "\n");
            buildRichText(activity, desc);

            linkedText = new CustomSpannableStringBuilder();
            linkedText.append(displayText);
            buildUserNamesShort(activity, recognizedUsers);
            try {
                // This guarded pass refreshes each non-null comment's display and translation with
                // true; any error is logged and the rest of prepareText carries on.
                if (getComments() != null && getComments().size() > 0) {
                    for (int j = 0; j < getComments().size(); j++) {
                        if (getComments().get(j) != null) {
                            getComments().get(j).refreshDisplay(activity, true);
                            getComments().get(j).refreshTranslated(activity, true);
                        }
                    }
                }
            } catch (Exception e) {
                Utilities.e("RichText Creation error", e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the guarded block, so each comment is refreshed once more with the caller's
        // convert value, and this last call decides the comment's display.
        if (comments != null && comments.size() > 0) {
            for (int j = 0; j < comments.size(); j++) {
                comments.get(j).refreshDisplay(activity, convert);
            }
        }
    }

    public int getPoints() {
        return points;
    }

    public FeedVideoItem getVideo() {
        return video;
    }

    /**
     * Liking permission always shows the users row. Otherwise the milestone-like permission shows
     * it unless the first recognized user is the signed-in user; with neither permission, or null
     * permissions, the row is hidden.
     */
    public final void updateUsersVisibility() {
        if (permissions != null && permissions.getCanLike()) {
            setUsersVisibility(View.VISIBLE);
        } else if (permissions != null && permissions.getCanLikeMilestones()) {
            if (recognizedUsers != null && recognizedUsers.size() > 0 &&
                    recognizedUsers.get(0) != null && recognizedUsers.get(0).getId().intValue() == HubPrefs.getCurrentUserId()) {
                setUsersVisibility(View.GONE);
            } else {
                setUsersVisibility(View.VISIBLE);
            }
        } else {
            setUsersVisibility(View.GONE);
        }
    }

    public String getPlainText() {
        return plainText;
    }

    public int getRecognitionVisibility() {
        return recognitionVisibility;
    }

    public void setUsersVisibility(int usersVisibility) {
        this.usersVisibility = usersVisibility;
    }

    /**
     * Styles the text in the username colour with the regular typeface but gives it a span whose
     * click does nothing, so joining words look like the names around them without acting as
     * links.
     */
    public final SpannableStringBuilder buildStyledText(String username, Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spl = new SpannableString(username);
        spl.setSpan(createNoopSpan(ContextCompat.getColor(activity,
                ColorResources.usernamecolor), activity), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spl);
        return builder;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Like getImageUrl, returns "" rather than null so TextUtils.isEmpty is the only check callers
     * need.
     */
    public String getVideoUrl() {
        return video != null && !TextUtils.isEmpty(video.getVideoUrl()) ? video.getVideoUrl() : "";
    }

    public void setLikedUsers(List<UserData> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getWhere() {
        return where;
    }

    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Turns views on from the image URL, the video URL and, for type 7, the recognition template
     * image. Thumbnail, content and media are only ever set to VISIBLE here, so a value shown by
     * an earlier call stays shown. For type 7 the checks are separate ifs and later ones override
     * earlier ones. Example: image and video with no template image end with thumbnail, content
     * and image VISIBLE and recognition GONE. A template image alone shows thumbnail and content
     * but sets image and recognition to GONE.
     */
    public final void updateThumbnailVisibility() {
        if (this.type == 7) {
                if (recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                }
                if (recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())
                        && !TextUtils.isEmpty(getImageUrl())
                        && video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                    setMediaVisibility(View.VISIBLE);
                    setImageVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(getImageUrl())
                        && recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                    setMediaVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(getImageUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(getVideoUrl())
                        && recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                    setImageVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(getVideoUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                    setRecognitionVisibility(View.VISIBLE);
                } else {
                    setImageVisibility(View.GONE);
                    setRecognitionVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(getImageUrl()) && !TextUtils.isEmpty(getVideoUrl())) {
                    setThumbnailVisibility(View.VISIBLE);
                    setContentVisibility(View.VISIBLE);
                    setImageVisibility(View.VISIBLE);
                    setRecognitionVisibility(View.GONE);
                }
        } else {
            // Other types use one if/else chain: image and video together show the image view, an
            // image alone shows thumbnail and content, a video alone shows the recognition view
            // too, and nothing is changed when neither is present.
            if (image != null && !TextUtils.isEmpty(getImageUrl()) && video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                setThumbnailVisibility(View.VISIBLE);
                setContentVisibility(View.VISIBLE);
                setImageVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(getImageUrl())) {
                setThumbnailVisibility(View.VISIBLE);
                setContentVisibility(View.VISIBLE);
            } else if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                setThumbnailVisibility(View.VISIBLE);
                setContentVisibility(View.VISIBLE);
                setRecognitionVisibility(View.VISIBLE);
            }
        }
    }

    public String getCaption() {
        return caption;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    /**
     * Replaces the characters from startIndex (inclusive) to endIndex (exclusive) with the full
     * display name and spans the new range with a mention span. The mention must be a Person,
     * because its avatar URL is read through a cast.
     */
    public final void replaceMention(Mentionable mention, int startIndex, int endIndex, Activity activity) {
        int mentionColor = USERNAME_COLOR;
        String mentionText = mention.getDisplayName(Mentionable.DisplayMode.FULL);
        displayText.replace(startIndex, endIndex, mentionText);
        int newEndIndex = startIndex + mentionText.length();
        displayText.setSpan(createMentionSpan(mentionColor, mention.getUserId(Mentionable.DisplayMode.FULL), ((Person) mention).getAvatarUrl(), activity),
                startIndex, newEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setThumbnailVisibility(int thumbnailVisibility) {
        this.thumbnailVisibility = thumbnailVisibility;
    }

    public int getCaptionVisibility() {
        return captionVisibility;
    }

    public RecognitionTemplet getRecognitionTemplate() {
        return recognitionType;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Replaces each mention token in displayText whose numeric tag names a recognized user. The
     * tag is the match without its first two and its last character: a 7-char match at 10 yields
     * the text from 12 to 15. Integer.valueOf throws when the tag is not a number. A token with no
     * matching user stays as it is.
     */
    public final void linkMentions(final Map<Integer, UserData> recognizedUsers, Activity activity) {
        if (recognizedUsers != null && !recognizedUsers.isEmpty()) {
            Matcher matcher = AutoLinkUtils.getMentionMatcher(displayText);
            while (matcher.find()) {
                String tag = displayText.toString().substring(matcher.start() + 2, matcher.end() - 1);
                if (tag != null && tag.length() > 0) {
                    UserData datum = recognizedUsers.get(Integer.valueOf(tag));
                    if (datum != null) {
                        Person mention = new Person(datum.getFirstName(), datum.getLastName(), (int)
                                datum.getId(), datum.getPreferredIdentifier());
                        replaceMention(mention, matcher.start(), matcher.end(), activity);
                        // Each replacement changes displayText's length and moves later offsets,
                        // so a new matcher is made and the scan starts again from the beginning.
                        matcher = AutoLinkUtils.getMentionMatcher(displayText);
                    }
                }
            }
        }
    }

    public String getRecognizedDate() {
        return recognizedDate;
    }

    public boolean isAdminSubmitted() {
        return isAdminSubmitted;
    }

    /**
     * Builds a ContentMentionSpan for a user's id and identifier, used on the names in
     * buildUserNames; it gets this Content and the semibold typeface.
     */
    public final AutoLinkSpan createUserSpan(final int spanColor, final int id, final String username, final Activity activity) {
        AutoLinkSpan mentionSpan =
                new ContentMentionSpan(this, spanColor, -3355444, false, FontLoader.getInstance()
                        .loadSemiboldTypeface(activity), activity, id, username);
        return mentionSpan;
    }

    /**
     * Builds a ContentUserSpan, passing spanColor for both colour arguments, and is used by
     * replaceMention on mention names inside the description.
     */
    public final AutoLinkSpan createMentionSpan(final int spanColor, final int id, final String username, final Activity activity) {
        AutoLinkSpan userSpan =
                new ContentUserSpan(this, spanColor, spanColor, false, FontLoader.getInstance()
                        .loadSemiboldTypeface(activity), activity, id, username);
        return userSpan;
    }

    public void setMilestone(MilestoneData milestone) {
        this.milestone = milestone;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * The instanceof check already fails for null, so any non-String category, null included,
     * gives "".
     */
    public String getCategory() {
        return category != null && category instanceof String ? (String) category : "";
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<UserData> getRecognizedUsers() {
        return recognizedUsers;
    }

    public boolean isCanAcknowledge() {
        return canAcknowledge;
    }

    public void setRecognizedUsers(List<UserData> recognizedUsers) {
        this.recognizedUsers = recognizedUsers;
    }


    public boolean isCanDownloadAttachment() {
        return canDownloadAttachment;
    }

    /**
     * Builds a ContentActionSpan that gets this Content and the Activity, so its click handler can
     * act on this item.
     */
    public final AutoLinkSpan createClickSpan(final int spanColor, final Activity activity) {
        AutoLinkSpan clickSpan = new ContentActionSpan(this,
                spanColor, -3355444, false, FontLoader.getInstance().loadSemiboldTypeface(activity), activity);
        return clickSpan;
    }

    /**
     * Builds a span that only styles: it sets the colour and the regular typeface, and its onClick
     * is empty.
     */
    public final AutoLinkSpan createNoopSpan(final int spanColor, final Activity activity) {
        AutoLinkSpan noopSpan =
                new AutoLinkSpan(spanColor, -3355444, false,
                        FontLoader.getInstance().loadRegularTypeface(activity)) {

                    @Override
                    public void onClick(View widget) {

                    }
                };
        return noopSpan;
    }

    public void setRsvpCount(int rsvpCount) {
        this.rsvpCount = rsvpCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later read. The transient flags declared
     * near the end are not parceled and come back false.
     */
    public Content(Parcel in) {
        linkColor = in.readInt();
        contentId = in.readInt();
        milestone = in.readParcelable(MilestoneData.class.getClassLoader());
        milestoneType = in.readInt();
        title = in.readString();
        caption = in.readString();
        description = in.readString();
        uniqueId = in.readString();
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
        video = in.readParcelable(FeedVideoItem.class.getClassLoader());
        commentCount = in.readInt();
        publishedOn = in.readString();
        expiryOn = in.readString();
        startedOn = in.readString();
        endedOn = in.readString();
        createdBy = in.readParcelable(UserData.class.getClassLoader());
        byte tmpFeatured = in.readByte();
        // Reverses the three-way encoding: 0 gives null, 1 gives true, and any other byte gives
        // false.
        featured = tmpFeatured == 0 ? null : tmpFeatured == 1;
        canShareExternally = in.readByte() != 0;
        viewed = in.readByte() != 0;
        liked = in.readByte() != 0;
        canDownloadAttachment = in.readByte() != 0;
        parentProblem = in.readInt();
        isImplemented = in.readByte() != 0;
        ideasCount = in.readInt();
        price = in.readDouble();
        where = in.readString();
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        comments = in.createTypedArrayList(Comment.CREATOR);
        type = in.readInt();
        points = in.readInt();
        acknowledged = in.readByte() != 0;
        canAcknowledge = in.readByte() != 0;
        translatedText = in.readString();
        taggedUsers = in.createTypedArrayList(UserData.CREATOR);
        rsvpUsers = in.createTypedArrayList(UserData.CREATOR);
        likeCount = in.readInt();
        likedUsers = in.createTypedArrayList(UserData.CREATOR);
        recognizedUsers = in.createTypedArrayList(UserData.CREATOR);
        status = in.readInt();
        flagged = in.readByte() != 0;
        sku = in.readString();
        rewardClaim = in.readParcelable(RewardClaim.class.getClassLoader());
        recognitionType = in.readParcelable(RecognitionTemplet.class.getClassLoader());
        permissions = in.readParcelable(ContentPermission.class.getClassLoader());
        shareText = in.readString();
        canRsvp = in.readByte() != 0;
        showRsvp = in.readByte() != 0;
        rsvpStatus = in.readInt();
        rsvpCount = in.readInt();
        rewardType = in.readInt();
        maxAttendees = in.readInt();
        isAdminSubmitted = in.readByte() != 0;
        threadId = in.readString();
        users = in.createTypedArrayList(UserData.CREATOR);
        count = in.readInt();
        recognizedDate = in.readString();
        featuredList = in.createTypedArrayList(HEFeaturedItem.CREATOR);
        isBookmark = in.readByte() != 0;
        pageNo = in.readInt();
        replyId = in.readInt();
        commentId = in.readInt();
        url = in.readString();
        byte tmpIsApproved = in.readByte();
        isApproved = tmpIsApproved == 0 ? null : tmpIsApproved == 1;
        publishedDate = in.readString();
        plainText = in.readString();
        shareLink = in.readString();
        expanded = in.readByte() != 0;
        translated = in.readByte() != 0;
        showFull = in.readByte() != 0;
        headerVisibility = in.readInt();
        titleVisibility = in.readInt();
        captionVisibility = in.readInt();
        dateVisibility = in.readInt();
        formattedDate = in.readString();
        descriptionVisibility = in.readInt();
        thumbnailVisibility = in.readInt();
        recognitionVisibility = in.readInt();
        contentVisibility = in.readInt();
        imageVisibility = in.readInt();
        mediaVisibility = in.readInt();
        actionVisibility = in.readInt();
        commentsVisibility = in.readInt();
        commentCountVisibility = in.readInt();
        likesVisibility = in.readInt();
        usersVisibility = in.readInt();
        stickyHeader = in.readParcelable(StickyHeader.class.getClassLoader());
        isPinned = in.readByte() != 0;
        displayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        linkedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        spannedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        richTextModel = in.readParcelable(RichTextModelClass.class.getClassLoader());
        media = in.createTypedArrayList(MediaData.CREATOR);
        otherTaggedUsers = in.createTypedArrayList(UserData.CREATOR);
        listLimit = in.readInt();
        lastUserName = in.readString();
        origin = in.readString();
        originTermId = in.readString();
    }

    /**
     * Returns 0 because no field is written as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the derived visibilities, texts and spans, so a restored item
     * can be shown without calling refresh or prepareText again. The order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(linkColor);
        dest.writeInt(contentId);
        dest.writeParcelable(milestone, flags);
        dest.writeInt(milestoneType);
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeString(description);
        dest.writeString(uniqueId);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeInt(commentCount);
        dest.writeString(publishedOn);
        dest.writeString(expiryOn);
        dest.writeString(startedOn);
        dest.writeString(endedOn);
        dest.writeParcelable(createdBy, flags);
        // Encodes null as 0, true as 1 and false as 2, so a missing value stays distinct from
        // false after the round trip.
        dest.writeByte((byte) (featured == null ? 0 : featured ? 1 : 2));
        dest.writeByte((byte) (canShareExternally ? 1 : 0));
        dest.writeByte((byte) (viewed ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (canDownloadAttachment ? 1 : 0));
        dest.writeInt(parentProblem);
        dest.writeByte((byte) (isImplemented ? 1 : 0));
        dest.writeInt(ideasCount);
        dest.writeDouble(price);
        dest.writeString(where);
        dest.writeTypedList(attachments);
        dest.writeTypedList(comments);
        dest.writeInt(type);
        dest.writeInt(points);
        dest.writeByte((byte) (acknowledged ? 1 : 0));
        dest.writeByte((byte) (canAcknowledge ? 1 : 0));
        dest.writeString(translatedText);
        dest.writeTypedList(taggedUsers);
        dest.writeTypedList(rsvpUsers);
        dest.writeInt(likeCount);
        dest.writeTypedList(likedUsers);
        dest.writeTypedList(recognizedUsers);
        dest.writeInt(status);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeString(sku);
        dest.writeParcelable(rewardClaim, flags);
        dest.writeParcelable(recognitionType, flags);
        dest.writeParcelable(permissions, flags);
        dest.writeString(shareText);
        dest.writeByte((byte) (canRsvp ? 1 : 0));
        dest.writeByte((byte) (showRsvp ? 1 : 0));
        dest.writeInt(rsvpStatus);
        dest.writeInt(rsvpCount);
        dest.writeInt(rewardType);
        dest.writeInt(maxAttendees);
        dest.writeByte((byte) (isAdminSubmitted ? 1 : 0));
        dest.writeString(threadId);
        dest.writeTypedList(users);
        dest.writeInt(count);
        dest.writeString(recognizedDate);
        dest.writeTypedList(featuredList);
        dest.writeByte((byte) (isBookmark ? 1 : 0));
        dest.writeInt(pageNo);
        dest.writeInt(replyId);
        dest.writeInt(commentId);
        dest.writeString(url);
        dest.writeByte((byte) (isApproved == null ? 0 : isApproved ? 1 : 2));
        dest.writeString(publishedDate);
        dest.writeString(plainText);
        dest.writeString(shareLink);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (translated ? 1 : 0));
        dest.writeByte((byte) (showFull ? 1 : 0));
        dest.writeInt(headerVisibility);
        dest.writeInt(titleVisibility);
        dest.writeInt(captionVisibility);
        dest.writeInt(dateVisibility);
        dest.writeString(formattedDate);
        dest.writeInt(descriptionVisibility);
        dest.writeInt(thumbnailVisibility);
        dest.writeInt(recognitionVisibility);
        dest.writeInt(contentVisibility);
        dest.writeInt(imageVisibility);
        dest.writeInt(mediaVisibility);
        dest.writeInt(actionVisibility);
        dest.writeInt(commentsVisibility);
        dest.writeInt(commentCountVisibility);
        dest.writeInt(likesVisibility);
        dest.writeInt(usersVisibility);
        dest.writeParcelable(stickyHeader, flags);
        dest.writeByte((byte) (isPinned ? 1 : 0));
        dest.writeParcelable(displayText, flags);
        dest.writeParcelable(linkedText, flags);
        dest.writeParcelable(spannedText, flags);
        dest.writeParcelable(richTextModel, flags);
        dest.writeTypedList(media);
        dest.writeTypedList(otherTaggedUsers);
        dest.writeInt(listLimit);
        dest.writeString(lastUserName);
        // origin and originTermId are declared last in the class, but they are still parceled
        // here, at the end of the stream, which matches the reads at the end of the constructor.
        dest.writeString(origin);
        dest.writeString(originTermId);
    }

    public int getCommentCountVisibility() {
        return commentCountVisibility;
    }

    public RewardClaim getRewardClaim() {
        return rewardClaim;
    }

    public void setRsvpStatus(int rsvpStatus) {
        this.rsvpStatus = rsvpStatus;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getRsvpCount() {
        return rsvpCount;
    }

    public boolean isCanShareExternally() {
        return canShareExternally;
    }

    public void setRsvpUsers(ArrayList<UserData> rsvpUsers) {
        this.rsvpUsers = rsvpUsers;
    }

    public int getActionVisibility() {
        return actionVisibility;
    }

    public int getRsvpStatus() {
        return rsvpStatus;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setHeaderVisibility(int visibility) {
        this.headerVisibility = visibility;
    }

    /** Where the item was opened from, sent back as the "origin" query parameter of its detail. */
    @SerializedName("origin")
    private String origin;
    @SerializedName("originTermId")
    private String originTermId;
    /** Local state: the full detail has been loaded (a list item carries a summary only). */
    private transient boolean detailLoaded;
    /** Local state: a like request is on its way. */
    private transient boolean likePending;
    /** Local state: the next like result must not overwrite the shown like state. */
    private transient boolean skipLikeUpdate;
    /** Local state: the user changed the RSVP on this screen. */
    private transient boolean rsvpChanged;

    public String getOrigin() {
        return origin;
    }

    public String getOriginTermId() {
        return originTermId;
    }

    /**
     * detailLoaded and the flags below are transient, so Gson neither reads nor writes them and
     * they are not parceled; a Content built from JSON or a Parcel starts with all of them false.
     */
    public boolean isDetailLoaded() {
        return detailLoaded;
    }

    public boolean isLikePending() {
        return likePending;
    }

    public void setLikePending(boolean likePending) {
        this.likePending = likePending;
    }

    public boolean isSkipLikeUpdate() {
        return skipLikeUpdate;
    }

    public void setSkipLikeUpdate(boolean skipLikeUpdate) {
        this.skipLikeUpdate = skipLikeUpdate;
    }

    public boolean isRsvpChanged() {
        return rsvpChanged;
    }

    public void setRsvpChanged(boolean rsvpChanged) {
        this.rsvpChanged = rsvpChanged;
    }
}
