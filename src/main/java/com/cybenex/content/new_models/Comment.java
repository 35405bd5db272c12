/*
 * Holds one comment, whose fields carry Gson names, and can be passed between screens as a
 * Parcelable. It also turns the comment's raw text into display text with clickable links.
 * updateText, refreshDisplay and refreshTranslated each run parseText, which parses rich text and
 * fills primaryText and secondaryText with mention, hashtag, email, phone and label spans. Each
 * method then copies that result into collapsedText, expandedText or translatedDisplay, and asks
 * every reply to rebuild its own text. primaryText and secondaryText are scratch builders that are
 * replaced on every parse, so only the copies keep a result; span clicks go through ClickThrottle
 * to browser, email, dial, profile or hashtag handling.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import app.listeners.ClickThrottle;
import app.prefs.HubPrefs;
import app.resources3.ColorResources;
import app.resources4.AppHelper;

import androidx.core.content.ContextCompat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.view.CustomSpannableStringBuilder;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;


import com.cybenex.autolinklibrary.AutoLinkSpan;
import com.cybenex.autolinklibrary.AutoLinkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * refresh(), from Refreshable, only recomputes whether the translate option is shown; the display
 * texts are rebuilt only through the explicit update methods below.
 */
public class Comment implements Parcelable, Refreshable {
    @Expose
    @SerializedName("id")
    private int commentId;

    @Expose
    @SerializedName("commentCount")
    private int commentCount;

    @Expose
    @SerializedName("replyCount")
    private int replyCount = 0;

    @Expose
    @SerializedName("likeCount")
    private int likeCount = 0;

    @SerializedName("translatedText")
    private String translatedText;

    @SerializedName("langCode")
    private String langCode;

    @Expose
    @SerializedName("medias")
    private ArrayList<MediaData> medias;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("giphy")
    private GiphyMedia giphy;

    @SerializedName("commentedOn")
    private String commentedOn;

    @Expose
    @SerializedName("mentionedUsers")
    private ArrayList<MentionedUser> mentionedUsers;

    @Expose
    @SerializedName("commentedBy")
    private UserData commentedBy;

    @Expose
    @SerializedName("replies")
    private ArrayList<CommentReplies> replies;

    @Expose
    @SerializedName("postedAsAdmin")
    private boolean postedAsAdmin;

    @Expose
    @SerializedName("flagged")
    private boolean flagged;

    @Expose
    @SerializedName("isExpanded")
    private boolean expanded;

    @Expose
    @SerializedName("isLoading")
    private boolean loading;

    @Expose
    @SerializedName("liked")
    private boolean liked;

    @Expose
    @SerializedName("isEdited")
    private boolean edited;

    @Expose
    @SerializedName("isNextComments")
    private boolean nextComments;

    // additional field
    public int visibility = View.GONE;
    public boolean plainText = false;
    /**
     * Scratch builders that every parseText replaces; both hold the same text, but primaryText
     * spans use usernameColor and secondaryText spans use textColor.
     */
    public CustomSpannableStringBuilder secondaryText;
    public CustomSpannableStringBuilder primaryText;
    //display text copied from primaryText
    public CustomSpannableStringBuilder collapsedText;
    //display text copied from secondaryText
    public CustomSpannableStringBuilder expandedText;
    //translated text
    public CustomSpannableStringBuilder translatedDisplay;

    /**
     * Result of the last parseText; UrlClickTask reads its items when a URL span is clicked, not
     * when the span is built, so a later parse also changes where existing URL spans lead.
     */
    public RichTextModelClass richText;

    /**
     * Highlight color passed to action and URL spans; it is parceled, so a value set on the
     * instance survives unparceling.
     */
    public int linkColor = Color.LTGRAY;

    public boolean rendered = false;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change on one side
     * must be mirrored on the other or later fields read the wrong bytes. expandedText is not in
     * the parcel, so an unparceled comment shows collapsedText until a rebuild.
     */
    public Comment(Parcel in) {
        commentId = in.readInt();
        commentCount = in.readInt();
        replyCount = in.readInt();
        likeCount = in.readInt();
        translatedText = in.readString();
        langCode = in.readString();
        medias = in.createTypedArrayList(MediaData.CREATOR);
        comment = in.readString();
        giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        commentedOn = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        commentedBy = in.readParcelable(UserData.class.getClassLoader());
        replies = in.createTypedArrayList(CommentReplies.CREATOR);
        postedAsAdmin = in.readByte() != 0;
        flagged = in.readByte() != 0;
        expanded = in.readByte() != 0;
        loading = in.readByte() != 0;
        liked = in.readByte() != 0;
        edited = in.readByte() != 0;
        visibility = in.readInt();
        plainText = in.readByte() != 0;
        primaryText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        secondaryText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        collapsedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        translatedDisplay = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        richText = in.readParcelable(RichTextModelClass.class.getClassLoader());
        linkColor = in.readInt();
        rendered = in.readByte() != 0;
        nextComments = in.readByte() != 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Static accessor that UrlClickTask uses to read the comment's current rich text at click
     * time.
     */
    public static RichTextModelClass richTextOf(Comment comment) {
        return comment.richText;
    }

    public SpannableStringBuilder getCollapsedText() {
        return collapsedText;
    }

    public SpannableStringBuilder getTranslatedDisplay() {
        return translatedDisplay;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isNextComments() {
        return nextComments;
    }

    public ArrayList<CommentReplies> getReplies() {
        return replies;
    }

    public String getCommentedOn() {
        return commentedOn;
    }

    public UserData getCommentedBy() {
        return commentedBy;
    }

    public ArrayList<MediaData> getMedias() {
        return medias;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Prefers expandedText, which stays null until updateText or refreshDisplay builds it (and
     * after unparceling), so collapsedText is the fallback.
     */
    public SpannableStringBuilder getDisplayText() {
        if (expandedText != null)
            return expandedText;
        return collapsedText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public GiphyMedia getGiphy() {
        return giphy;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isPostedAsAdmin() {
        return postedAsAdmin;
    }

    public boolean isPlainText() {
        return plainText;
    }

    // setter and getter
    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public void setReplies(ArrayList<CommentReplies> replies) {
        this.replies = replies;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public void setNextComments(boolean nextComments) {
        this.nextComments = nextComments;
    }

    /** True while a translation of this comment is being loaded. */
    public boolean isTranslating() {
        return loading;
    }

    public boolean isRendered() {
        return rendered;
    }

    /**
     * Leaves all display texts null and visibility GONE until an update method or refresh runs.
     */
    public Comment() {
    }

    @Override
    public void refresh() {
        updateTranslateVisibility();
    }

    /**
     * Shows the translation option only when the comment is in another language than the current one.
     */
    public final void updateTranslateVisibility() {
        // The option shows only for a non-empty comment whose langCode is non-null and differs,
        // ignoring case, from HubPrefs.currentLanguage; with langCode "FR" and current language
        // "fr" it stays GONE.
        if (!TextUtils.isEmpty(comment)) {
            String langCode = this.langCode;
            if (langCode != null && !langCode.equalsIgnoreCase(HubPrefs.currentLanguage)) {
                setVisibility(View.VISIBLE);
                return;
            }
        }
        setVisibility(View.GONE);
    }

    /**
     * Builds the display texts from the given text and refreshes the replies.
     */
    public void updateText(Activity activity, String text) {
        // An empty text returns from inside the try, so the replies are not rebuilt either;
        // otherwise the passed text, not the comment field, is parsed without collapsing newlines.
        try {
            if (TextUtils.isEmpty(text))
                return;
            parseText(activity, new String(text), false);
            // Fresh builders are filled by append, so the next parseText, which assigns new
            // scratch builders, leaves collapsedText and expandedText unchanged.
            collapsedText = new CustomSpannableStringBuilder();
            collapsedText.append(primaryText);

            expandedText = new CustomSpannableStringBuilder();
            expandedText.append(secondaryText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The catch sits outside the loop, so a reply that throws stops the rebuild of every reply
        // after it.
        try {
            if (this.getReplies() != null && this.getReplies().size() > 0) {

                for (int i = 0; i < this.getReplies().size(); i++) {
                    CommentReplies commentReplies = this.getReplies().get(i);
                    commentReplies.buildCommentText(activity, false);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Rebuilds the display texts from the comment, collapsing repeated line breaks when redirectEnabled is set,
     * and refreshes the replies.
     */
    public void refreshDisplay(Activity activity, boolean redirectEnabled) {
        // Unlike updateText, an empty comment skips only the text rebuild; the replies are still
        // refreshed.
        try {
            if (!TextUtils.isEmpty(comment)) {
                String text = new String(comment);
                // With redirectEnabled, runs of two or more newlines shrink to one, so "a" plus
                // three newlines plus "b" becomes "a", one newline, "b"; the comment field keeps
                // its original text because only the local copy changes.
                text = (redirectEnabled ? text.replaceAll("\\n{2,}", "\n") : text);
                parseText(activity, text, redirectEnabled);
                collapsedText = new CustomSpannableStringBuilder();
                collapsedText.append(primaryText);

                expandedText = new CustomSpannableStringBuilder();
                expandedText.append(secondaryText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.getReplies() != null && this.getReplies().size() > 0) {

                for (int i = 0; i < this.getReplies().size(); i++) {
                    CommentReplies commentReplies = this.getReplies().get(i);
                    commentReplies.buildCommentText(activity, redirectEnabled);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Rebuilds the translated display text and refreshes the replies' translations.
     */
    public void refreshTranslated(Activity activity, boolean redirectEnabled) {
        try {
            // Empty translatedText returns early and skips the replies too.
            if (TextUtils.isEmpty(translatedText))
                return;
            if (redirectEnabled && !TextUtils.isEmpty(translatedText)) {
                // Unlike refreshDisplay, the collapsed form is written back to translatedText
                // itself, so the stored translation keeps it for later calls.
                translatedText = translatedText.replaceAll("\\n{2,}", "\n");
            }
            // After this parse, primaryText, secondaryText and richText all describe the
            // translation, so URL span clicks also resolve against the translated rich text. Only
            // primaryText, with its usernameColor spans, is copied to translatedDisplay.
            parseText(activity, translatedText, redirectEnabled);

            translatedDisplay = new CustomSpannableStringBuilder();
            translatedDisplay.append(primaryText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.getReplies() != null && this.getReplies().size() > 0) {

                for (int i = 0; i < this.getReplies().size(); i++) {
                    CommentReplies commentReplies = this.getReplies().get(i);
                    commentReplies.buildTranslatedText(activity, redirectEnabled);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Builds primaryText and secondaryText with link spans; rich text labels that start a word
     * replace any overlapping spans with URL spans.
     */
    public final void parseText(Activity activity, String text, boolean isDashboard) {
        // A null parse result sets richText to null but keeps the previous primaryText and
        // secondaryText; URL spans then fall back to their label text.
        richText = AutoLinkUtils.parseRichText(text);
        if (richText != null) {

            primaryText = new CustomSpannableStringBuilder();
            // Both builders start from the same parsed text plus one trailing space, so their
            // indices stay aligned for every span set on both.
            primaryText.append(richText.getText() + " ");

            secondaryText = new CustomSpannableStringBuilder();
            secondaryText.append(richText.getText() + " ");

            Map<Integer, MentionedUser> userMap = null;
            // Only users of type 0 are keyed by id for mention lookup, and a repeated id keeps the
            // last entry. With no mentioned users the map stays null and linkifyMentions does
            // nothing.
            if (mentionedUsers != null && !mentionedUsers.isEmpty()) {
                userMap = new HashMap<>();
                for (MentionedUser user : mentionedUsers) {
                    if (user.getType() == 0) {
                        userMap.put(user.getUserId(), user);
                    }
                }
            }

            // Modes are visited in the enum's declaration order and only these four act. Each
            // linkify call runs its matcher on the current primaryText, while other modes such as
            // MODE_URL add nothing here.
            for (AutoLinkMode mode : AutoLinkMode.values()) {
                if (mode == AutoLinkMode.MODE_MENTION)
                    linkifyMentions(userMap, activity);
                else if (mode == AutoLinkMode.MODE_HASHTAG)
                    linkifyHashtags(mode, activity);
                else if (mode == AutoLinkMode.MODE_EMAIL)
                    linkifyEmails(mode, activity);
                else if (mode == AutoLinkMode.MODE_PHONE)
                    linkifyPhones(mode, activity);


            }


            // Labels are located left to right: the first from the start, each later one from one
            // past the end of the previous. In "see docs and docs " with labels docs and docs, the
            // first is found at 4, the index moves to 8, and the search from 9 finds 13.
            int previousStartIndex = 0;
            try {
                for (int k = 0; k < richText.getLabels().size(); k++) {

                    if (previousStartIndex > 0) {
                        previousStartIndex = primaryText.toString().indexOf(richText.getLabels().get(k),
                                previousStartIndex + 1);
                    } else {
                        previousStartIndex = primaryText.toString().indexOf(richText.getLabels().get(k));
                    }

                    // At index 0 the first character itself is read, but index 0 is accepted
                    // anyway. A label that is not found gives -1, charAt(-2) throws, and the catch
                    // below logs it and ends the loop, leaving later labels unlinked.
                    char charBefore = primaryText.toString().charAt(previousStartIndex == 0 ? 0 : previousStartIndex - 1);

                    // A label is linked only at a word start: after a space character, a line
                    // feed, one specific character code, or at index 0; otherwise only the search
                    // index advances.
                    if (Character.isSpaceChar(charBefore) || charBefore == '\n' || previousStartIndex == 0 || charBefore == 8203) {
                        // Spans found in primaryText over the label range are removed inside the
                        // hashtag match loop, so they are cleared only when primaryText has at
                        // least one hashtag match.
                        Matcher hashtagMatcher = AutoLinkUtils.getHashtagMatcher(primaryText);
                        while (hashtagMatcher.find()) {

                            AutoLinkSpan[] autoLinkSpans = primaryText.getSpans(previousStartIndex, previousStartIndex + richText.getLabels().get(k).length(), AutoLinkSpan.class);

                            if (autoLinkSpans != null && autoLinkSpans.length > 0) {
                                for (int i = 0; i < autoLinkSpans.length; i++) {
                                    AutoLinkSpan autoLinkSpan = autoLinkSpans[i];
                                    primaryText.removeSpan(autoLinkSpan);
                                    secondaryText.removeSpan(autoLinkSpan);
                                }
                            }
                        }

                        AutoLinkMode urlLinkMode;
                        urlLinkMode = AutoLinkMode.MODE_URL;
                        // Each builder gets its own span for the label, both carrying index k, so
                        // a click can read the matching richText item as the target.
                        AutoLinkSpan primaryUrlSpan = createUrlSpan(urlLinkMode, usernameColor,
                                richText.getLabels().get(k), activity, k);
                        AutoLinkSpan secondaryUrlSpan = createUrlSpan(urlLinkMode, textColor,
                                richText.getLabels().get(k), activity, k);

                        primaryText.setSpan(primaryUrlSpan, previousStartIndex, previousStartIndex + richText.getLabels().get(k).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        secondaryText.setSpan(secondaryUrlSpan, previousStartIndex, previousStartIndex + richText.getLabels().get(k).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    // The index advances past the label even when it was not linked, so the next
                    // search starts after it.
                    previousStartIndex = previousStartIndex + (richText.getLabels().get(k).length());

                }
            } catch (Exception e) {
                Utilities.Log(e);
            }

        }
    }

    /**
     * Sets one span per match in each builder, using the trimmed match as the tag; primary spans
     * get usernameColor and top set to true, secondary spans get textColor.
     */
    public final void linkifyHashtags(AutoLinkMode mode, Activity activity) {
        Matcher hashtagMatcher = AutoLinkUtils.getHashtagMatcher(primaryText);
        while (hashtagMatcher.find()) {

            AutoLinkSpan span = createHashtagSpan(mode, usernameColor,
                    hashtagMatcher.group().trim(), true, activity);

            AutoLinkSpan spanOfSecond = createHashtagSpan(mode, textColor,
                    hashtagMatcher.group().trim(), false, activity);


            primaryText.setSpan(span, hashtagMatcher.start(), hashtagMatcher.end(),
                    -16777216);
            secondaryText.setSpan(spanOfSecond, hashtagMatcher.start(), hashtagMatcher.end(),
                    -16777216);

        }
    }

    /**
     * Each email match gets an action span in both builders; clicking it opens an email to the
     * matched text.
     */
    public final void linkifyEmails(AutoLinkMode mode, Activity activity) {
        Matcher emailMatcher = AutoLinkUtils.getEmailMatcher(primaryText);
        while (emailMatcher.find()) {

            AutoLinkSpan span = createActionSpan(mode, usernameColor,
                    emailMatcher.group(), activity);

            AutoLinkSpan spanOfSecond = createActionSpan(mode, textColor,
                    emailMatcher.group(), activity);


            primaryText.setSpan(span, emailMatcher.start(), emailMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondaryText.setSpan(spanOfSecond, emailMatcher.start(), emailMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Works like linkifyEmails but for phone matches, whose spans dial the matched text.
     */
    public final void linkifyPhones(AutoLinkMode mode, Activity activity) {
        Matcher emailMatcher = AutoLinkUtils.getPhoneMatcher(primaryText);
        while (emailMatcher.find()) {

            AutoLinkSpan span = createActionSpan(mode, usernameColor, emailMatcher.group(),
                    activity);

            AutoLinkSpan spanOfSecond = createActionSpan(mode, textColor, emailMatcher.group(),
                    activity);


            primaryText.setSpan(span, emailMatcher.start(), emailMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            secondaryText.setSpan(spanOfSecond, emailMatcher.start(), emailMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Resolved once when the class is initialized, so HubPrefs.appContext must be set before
     * Comment is first used.
     */
    public static final int usernameColor = ContextCompat.getColor(HubPrefs.appContext, ColorResources.contentCommentUsernameColor),
             textColor = ContextCompat.getColor(HubPrefs.appContext, ColorResources.contentCommentTextColor);

    public final void linkifyMentions(Map<Integer, MentionedUser> mentionedUsersMap, Activity activity) {
        if (mentionedUsersMap != null && !mentionedUsersMap.isEmpty()) {
            Matcher mentionMatcher = AutoLinkUtils.getMentionMatcher(primaryText);

            while (mentionMatcher.find()) {
                // The user id is the match minus its first two characters and its last one; a
                // match from 10 to 18 yields characters 12 through 16. A non-numeric id makes
                // Integer.valueOf throw out of parseText into the caller's catch.
                String strUsrId = primaryText.toString().substring(mentionMatcher.start() + 2, mentionMatcher.end() - 1);
                if (strUsrId != null && strUsrId.length() > 0) {
                    MentionedUser user = mentionedUsersMap.get(Integer.valueOf(strUsrId));
                    if (user != null) {
                        applyMention(new Person(user.getFirstName(), user.getLastName(), user.getUserId(), user.getProfileImage()), mentionMatcher.start(), mentionMatcher.end(), activity);
                        // applyMention replaces the match with a name of another length, so the
                        // matcher is rebuilt on the new text and scans from the start again. Ids
                        // with no mapped user stay as raw text and the scan moves past them.
                        mentionMatcher = AutoLinkUtils.getMentionMatcher(primaryText);
                    }
                }
            }
        }
    }

    /**
     * Replaces the same range in both builders, which keeps them aligned, then spans the inserted
     * name; a 12-character match at 5 replaced by a 9-character name is spanned from 5 to 14. The
     * cast to Person holds for linkifyMentions, which passes a Person.
     */
    public final void applyMention(Mentionable annotation, int atCurIndex,
                              int endCurIndex, Activity activity) {
        String username = annotation.getDisplayName(Mentionable.DisplayMode.FULL);
        primaryText.replace(atCurIndex, endCurIndex, username);
        secondaryText.replace(atCurIndex, endCurIndex, username);

        int postEndIndex = atCurIndex + username.length();

        primaryText.setSpan(createMentionSpan(usernameColor,
                annotation.getUserId(Mentionable.DisplayMode.FULL),
                ((Person) annotation).getFullName(), activity), atCurIndex,
                postEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        secondaryText.setSpan(createMentionSpan(textColor,
                annotation.getUserId(Mentionable.DisplayMode.FULL),
                ((Person) annotation).getFullName(), activity), atCurIndex,
                postEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Builds an anonymous span with the argument as its normal color, this.linkColor as highlight,
     * and underline only for MODE_URL; its click goes through ClickThrottle to actionMethod with
     * the captured text.
     */
    public final AutoLinkSpan createActionSpan(AutoLinkMode mode, int linkColor,
                                          final String text, final Activity activity) {
        return new AutoLinkSpan(linkColor, this.linkColor, mode == AutoLinkMode.MODE_URL) {
            @Override
            public void onClick(View tv) {
                ClickThrottle.getInstance().runThrottled(() -> {
                    actionMethod(mode, text, activity);
                });
            }
        };
    }

    private static void actionMethod(AutoLinkMode mode, String text, Activity activity) {

        if (mode == AutoLinkMode.MODE_URL) {
            if (!TextUtils.isEmpty(text)) {
                if (!text.toLowerCase().startsWith("http://") && !text.toLowerCase().startsWith("https://")) {
                    text = "http://" + text;
                }
                AppHelper.openWebViewWithShare(activity, text, "", false, false);
            }
        } else if (mode == AutoLinkMode.MODE_EMAIL) {
            UiHelper.sendEmail(activity, text);
        } else if (mode == AutoLinkMode.MODE_PHONE) {
            UiHelper.dialPhone(activity, text);
        }
    }

    /**
     * Mention and hashtag spans use one color for both normal and highlighted state; hashtag spans
     * are underlined only for MODE_URL, and linkifyHashtags passes MODE_HASHTAG.
     */
    public final AutoLinkSpan createMentionSpan(int color, int userId, String userName, Activity activity) {
        return new MentionSpan2(this, color, color, false, activity, userId, userName);
    }

    public final AutoLinkSpan createHashtagSpan(AutoLinkMode mode, int color, String text, boolean top, Activity activity) {
        return new HashtagSpan(this, color, color, mode == AutoLinkMode.MODE_URL, top, mode, activity, text);
    }

    /**
     * URL spans take this.linkColor as highlight and carry the label index that UrlClickTask uses
     * to look up the target.
     */
    public final AutoLinkSpan createUrlSpan(AutoLinkMode mode, int color, String text, Activity activity, int index) {
        return new UrlSpan(this, color, this.linkColor, mode == AutoLinkMode.MODE_URL, mode, text, index, activity);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field; booleans go as single bytes,
     * 1 or 0, and expandedText is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentId);
        dest.writeInt(commentCount);
        dest.writeInt(replyCount);
        dest.writeInt(likeCount);
        dest.writeString(translatedText);
        dest.writeString(langCode);
        dest.writeTypedList(medias);
        dest.writeString(comment);
        dest.writeParcelable(giphy, flags);
        dest.writeString(commentedOn);
        dest.writeTypedList(mentionedUsers);
        dest.writeParcelable(commentedBy, flags);
        dest.writeTypedList(replies);
        dest.writeByte((byte) (postedAsAdmin ? 1 : 0));
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (edited ? 1 : 0));
        dest.writeInt(visibility);
        dest.writeByte((byte) (plainText ? 1 : 0));
        dest.writeParcelable(primaryText, flags);
        dest.writeParcelable(secondaryText, flags);
        dest.writeParcelable(collapsedText, flags);
        dest.writeParcelable(translatedDisplay, flags);
        dest.writeParcelable(richText, flags);
        dest.writeInt(linkColor);
        dest.writeByte((byte) (rendered ? 1 : 0));
        dest.writeByte((byte) (nextComments ? 1 : 0));
    }

}
