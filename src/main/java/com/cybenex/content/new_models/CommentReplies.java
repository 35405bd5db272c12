/*
 * Holds one reply as read by Gson and carried through a Parcel, and turns its raw text into
 * clickable spans for display. buildCommentText, buildShortText and buildTranslatedText each run
 * parseText on some text. parseText rebuilds the shared displayText and richTextModel. Each build
 * method then copies displayText into shortText or translatedSpannable, so displayText and
 * richTextModel always reflect the last parse. parseText links mentions, hashtags, emails and
 * phones in the order AutoLinkMode declares them, then lays a CommentLinkSpan over each rich-text
 * label. Every span click goes through ClickThrottle, and refreshVisibility derives the visibility
 * flag from langCode.
 */
package com.cybenex.content.new_models;

import static com.cybenex.autolinklibrary.AutoLinkMode.MODE_EMAIL;
import static com.cybenex.autolinklibrary.AutoLinkMode.MODE_HASHTAG;
import static com.cybenex.autolinklibrary.AutoLinkMode.MODE_MENTION;
import static com.cybenex.autolinklibrary.AutoLinkMode.MODE_PHONE;
import static com.cybenex.autolinklibrary.AutoLinkMode.MODE_URL;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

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

import app.resources4.AppHelper;
import com.cybenex.autolinklibrary.AutoLinkSpan;
import com.cybenex.autolinklibrary.AutoLinkUtils;
import app.listeners.ClickThrottle;
import app.listeners.FontLoader;
import app.prefs.HubPrefs;
import app.resources3.ColorResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class CommentReplies implements Parcelable, Refreshable {
    /**
     * Resolved once, when the class is first initialized, from HubPrefs.appContext. That context
     * must therefore be set before CommentReplies is first touched, and a later change of the
     * color resource is not picked up.
     */
    public static final int usernameColor= ContextCompat.getColor(HubPrefs.appContext, ColorResources. contentCommentUsernameColor);

    public static final int textColor= ContextCompat.getColor(HubPrefs.appContext, ColorResources. contentCommentTextColor);


    /**
     * The only field equals and hashCode look at, so two replies with the same id count as the
     * same reply even when their text or flags differ.
     */
    @Expose
    @SerializedName("id")
    private int commentId;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("comment")
    private String commentText;

    @Expose
    @SerializedName("giphy")
    private GiphyMedia giphy;

    @SerializedName("commentedOn")
    private String commentedOn;

    @Expose
    @SerializedName("mentionedUsers")
    private ArrayList<MentionedUser> mentionedUsers;

    @Expose
    @SerializedName("medias")
    private ArrayList<MediaData> medias;

    @Expose
    @SerializedName("commentedBy")
    private UserData commentedBy;

    @Expose
    @SerializedName("postedAsAdmin")
    private boolean postedAsAdmin;

    @Expose
    @SerializedName("flagged")
    private boolean flagged;

    @Expose
    @SerializedName("isEdited")
    private boolean edited;

    @Expose
    @SerializedName("isExpanded")
    private boolean expanded;

    @Expose
    @SerializedName("liked")
    private boolean liked = false;

    @Expose
    @SerializedName("likeCount")
    private int likeCount = 0;

    @Expose
    @SerializedName("parent")
    private Parent parent;

    @SerializedName("translatedText")
    private String translatedText;

    @SerializedName("langCode")
    private String langCode;

    /**
     * Not written to the Parcel, so a reply rebuilt from a Parcel reports isTranslating() as
     * false.
     */
    @Expose
    @SerializedName("isLoading")
    private boolean loading;

    /**
     * Starts as View.GONE and changes through refreshVisibility or setVisibility; it is written to
     * the Parcel, so a rebuilt reply keeps the last computed value.
     */
    public  int visibility= View.GONE;

    public  boolean highlighted = false;

    /**
     * Replaced by every parseText call that gets a rich-text model, so it holds whichever text was
     * parsed last: the comment, the short text or the translation.
     */
    public CustomSpannableStringBuilder displayText;
    /**
     * Filled by both buildShortText and buildCommentText, so whichever of the two runs last
     * decides its content.
     */
    public CustomSpannableStringBuilder shortText;

    public CustomSpannableStringBuilder translatedSpannable;
    /**
     * Result of the last parseText: its labels decide where URL spans go, and its items give their
     * targets. Label clicks read this field at click time, so a later parse changes where spans
     * built earlier lead.
     */
    public RichTextModelClass richTextModel;
    /**
     * Second color passed to spans from createLinkSpan and createAutoLinkSpan; mention and hashtag
     * spans use their text color for both.
     */
    public int linkColor = Color.LTGRAY;
    public boolean translated = false;
    public CommentReplies() {
    }

    public Parent getParent() {
        return parent;
    }

    public SpannableStringBuilder getShortText() {
        return shortText;
    }

    public SpannableStringBuilder getTranslatedSpannable() {
        return translatedSpannable;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isPostedAsAdmin() {
        return postedAsAdmin;
    }

    public boolean isTranslated() {
        return translated;
    }

    /** True while a translation of this reply is being loaded. */
    public boolean isTranslating() {
        return loading;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public void refresh() {
        refreshVisibility();
    }

    /**
     * Sets VISIBLE only for a non-empty comment whose langCode is set and differs, ignoring case,
     * from the app's current language. Example: langCode "fr" with currentLanguage "en" gives
     * VISIBLE; "EN" with "en", a null langCode or an empty comment gives GONE.
     */
    public final void refreshVisibility() {
        if (!TextUtils.isEmpty(commentText)) {
            if (langCode != null && !langCode.equalsIgnoreCase(HubPrefs.currentLanguage)) {
                setVisibility( View.VISIBLE);
            } else {
                setVisibility( View.GONE);
            }
        } else {
            setVisibility( View.GONE);
        }
    }

    /**
     * The parameter shadows the commentText field, which is not read here. If parseRichText
     * returns null, richTextModel becomes null, but displayText keeps the previous parse, and the
     * build methods then copy that older text.
     */
    public final void parseText(Activity activity, String commentText) {
        richTextModel = AutoLinkUtils.parseRichText(commentText);

        if (richTextModel == null)
            return;

        displayText = new CustomSpannableStringBuilder();
        displayText.append(richTextModel.getText()+" ");

        // Only mentioned users with type 0 are keyed by user id. A null map makes
        // linkifyMentions a no-op.
        Map<Integer, MentionedUser> map = null;
        if (mentionedUsers != null && !mentionedUsers.isEmpty()) {
            map = new HashMap<>();
            for (MentionedUser user : mentionedUsers) {
                if (user.getType() == 0) {
                    map.put(user.getUserId(), user);
                }
            }
        }

        // Only mention, hashtag, email and phone modes get a pass here; MODE_URL spans come from
        // the labels in the loop below.
        for (AutoLinkMode mode : AutoLinkMode.values()) {
            if (mode == MODE_MENTION) {
                linkifyMentions(map,activity);
            } else if (mode == MODE_HASHTAG) {
                linkifyHashtags(mode,activity);
            } else if (mode == MODE_EMAIL) {
                linkifyEmails(mode,activity);
            } else if (mode == MODE_PHONE) {
                linkifyPhones(mode,activity);
            }
        }
        int start = 0;
        // end of the previous label; the next label is searched after it
        int lastEnd = 0;
        // Any exception in this loop is logged and ends it, so later labels get no span, while
        // spans already set stay.
        try {

            for (int i = 0; i < richTextModel.getLabels().size(); i++) {
                // Searching after the previous label makes repeated labels land on successive
                // occurrences. Example: in "see Docs and Docs" with labels "Docs" and "Docs", the
                // first is found at 4 and lastEnd becomes 8. The second is then searched from 9
                // and found at 13. Because the search starts at lastEnd + 1, a label beginning
                // exactly at lastEnd is not matched there. A label that is not found leaves start
                // at -1, so charAt below throws into the catch.
                if (lastEnd > 0)
                    start = displayText.toString().indexOf(richTextModel.getLabels().get(i), lastEnd + 1);
                else
                    start = displayText.toString().indexOf(richTextModel.getLabels().get(i));


                // For start 0 this reads the first character itself, which is why the test below
                // also accepts start == 0 on its own.
                char prevChar = displayText.toString().charAt((start == 0) ? 0 : start - 1);

                // A label gets a span only at the very start of the text or after a space, newline
                // or zero-width space. A label glued to a preceding word gets no span, but lastEnd
                // still moves past it.
                if (Character.isSpaceChar(prevChar) || prevChar == '\n' || start == 0 || prevChar == '\u200B') {

                    // Clears every AutoLinkSpan overlapping the label's range, including mention,
                    // hashtag, email and phone spans, so the URL span is the only one there. The
                    // removal runs once per hashtag match anywhere in displayText, so nothing is
                    // removed when the text has no hashtag match, and runs after the first find
                    // nothing left to remove.
                    Matcher matcher = AutoLinkUtils.getHashtagMatcher(displayText);

                    while (matcher.find()) {
                        AutoLinkSpan autoLinkSpan[] = displayText.getSpans(start,
                                start + richTextModel.getLabels().get(i).length(), AutoLinkSpan.class);

                        if (autoLinkSpan != null && autoLinkSpan.length > 0) {
                            for (int j = 0; j < autoLinkSpan.length; j++) {
                                AutoLinkSpan span = autoLinkSpan[j];
                                displayText.removeSpan(span);
                            }
                        }

                    }

                    // Index i ties the span to richTextModel's i-th item, which
                    // AutoLinkClickAction opens in place of the label text when that item exists.
                    AutoLinkSpan span = createAutoLinkSpan(MODE_URL, usernameColor, richTextModel.getLabels().get(i), activity, i);





                    displayText.setSpan(span, start, start + richTextModel.getLabels().get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                lastEnd = start + richTextModel.getLabels().get(i).length();
            }
        }catch (Exception e)
        {
            Utilities.Log(e);
        }

    }

    /**
     * Replaces each mention markup whose user id is a key in map with the user's full display name
     * and a MentionSpan2. Markup with an empty id, or an id missing from the map, is left as it
     * is. An id that is not a number makes Integer.valueOf throw; parseText does not catch that,
     * so it reaches the build method's catch.
     */
    public final void linkifyMentions(Map<Integer, MentionedUser> map,Activity activity) {
        if (map == null || map.isEmpty())
            return;

        Matcher matcher = AutoLinkUtils.getMentionMatcher(displayText);
        while (matcher.find()) {
            // the user id sits inside the mention markup
            String group = displayText.toString().substring(matcher.start() + 2, matcher.end() - 1);
            if (group == null || group.length() <= 0)
                continue;

            MentionedUser user = map.get(Integer.valueOf(group));
            if (user != null) {
                Person person = new Person(user.getFirstName(), user.getLastName(), user.getUserId(), user.getProfileImage());
                replaceMentionWithSpan(person, matcher.start(), matcher.end(), activity);
                // The replace changed displayText's length, so the old matcher's offsets are
                // stale; the new matcher rescans from the start of the edited text.
                matcher = AutoLinkUtils.getMentionMatcher(displayText);
            }
        }
    }

    /**
     * Makes a single pass, because the outer while(true) always returns after the inner loop. Each
     * match gets a span in textColor with a semibold typeface, covering the untrimmed match range.
     */
    public final void linkifyHashtags(AutoLinkMode autoLinkMode,Activity activity) {
        Matcher matcher = AutoLinkUtils.getHashtagMatcher(displayText);
        while (true) {
            while (matcher.find()) {
                String group = matcher.group().trim();
                AutoLinkSpan span = createHashtagSpan(autoLinkMode, textColor, group,true,activity);
                displayText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return;
        }

    }

    /**
     * Single pass: each email match gets a non-underlined span in usernameColor whose click opens
     * an email to the matched text.
     */
    public final void linkifyEmails(AutoLinkMode autoLinkMode,Activity activity) {
        Matcher matcher = AutoLinkUtils.getEmailMatcher(displayText);
        while (true) {
            while (matcher.find()) {
                AutoLinkSpan span = createLinkSpan(autoLinkMode, usernameColor, matcher.group(),activity);
                displayText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return;
        }

    }

    /**
     * Single pass: each phone match gets a non-underlined span in usernameColor whose click dials
     * the matched text.
     */
    public final void linkifyPhones(AutoLinkMode autoLinkMode,Activity activity) {
        Matcher matcher = AutoLinkUtils.getPhoneMatcher(displayText);
        while (true) {
            while (matcher.find()) {
                AutoLinkSpan span = createLinkSpan(autoLinkMode, usernameColor, matcher.group(),activity);
                displayText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return;
        }

    }



    /**
     * Parses smallString and copies the result into shortText. A null or empty smallString returns
     * before anything changes; otherwise displayText and richTextModel are replaced as a side
     * effect.
     */
    public void buildShortText(Activity activity,String smallString) {
        try{

            if(TextUtils.isEmpty(smallString))
                return;

            String text = new String(smallString);

            parseText(activity,text);

            shortText = new CustomSpannableStringBuilder();
            shortText.append(displayText);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    @Override
    public boolean equals(Object object) {
        // Identity is commentId alone, so List.contains, indexOf and remove treat an edited copy
        // of a reply as the same reply.
        if(!(object instanceof CommentReplies))
            return false;

        CommentReplies user = (CommentReplies) object;
        if(commentId == user.commentId)
            return true;

        return false;
    }

    /**
     * Parses the reply's own commentText and copies the result into shortText, the same slot
     * buildShortText fills. A null commentText makes new String throw; the catch prints it and
     * shortText stays as it was.
     */
    public void buildCommentText(Activity activity,boolean replacemultipleNewLines) {
        try{


            String commentText = new String(this.commentText);

            if (replacemultipleNewLines) {
                String regex = "\\n{2,}";
                // Collapses each run of two or more newlines into one, for example "a\n\n\nb"
                // becomes "a\nb". Only the local copy changes; the commentText field keeps the
                // original.
                commentText = commentText.replaceAll(regex, "\n");
            }

            parseText(activity,commentText);

            shortText = new CustomSpannableStringBuilder();
            shortText.append(displayText);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses translatedText and copies the result into translatedSpannable; a null or empty
     * translation returns before anything changes.
     */
    public void buildTranslatedText(Activity activity,boolean replacemultipleNewLines)
    {
        try{
            if(TextUtils.isEmpty(translatedText))
                return;

            if(replacemultipleNewLines) {

                String regex = "\\n{2,}";
                if(!TextUtils.isEmpty(translatedText)) {
                    // Unlike buildCommentText, the collapsed text is stored back into the field,
                    // so it persists and is what gets parceled.
                    translatedText = translatedText.replaceAll(regex, "\n");
                }

            }

            parseText(activity,translatedText);

            translatedSpannable = new CustomSpannableStringBuilder();
            translatedSpannable.append(displayText);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }



    @Override
    public int hashCode() {
        // Hashes the decimal string of commentId, so equal ids, which equals treats as equal
        // replies, always give equal hashes.
        return String.valueOf(commentId).hashCode();
    }

    public static final Creator<CommentReplies> CREATOR = new Creator<CommentReplies>() {
        @Override
        public CommentReplies createFromParcel(Parcel source) {
            return new CommentReplies(source);
        }

        @Override
        public CommentReplies[] newArray(int size) {
            return new CommentReplies[size];
        }
    };

    public String getCommentText() {
        return commentText;
    }

    public int getCommentId() {
        return commentId;
    }

    public UserData getCommentedBy() {
        return commentedBy;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getCommentedOn() {
        return commentedOn;
    }

    public GiphyMedia getGiphy() {
        return giphy;
    }

    public ArrayList<MediaData> getMedias() {
        return medias;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both methods together, or every later field is misread.
     */
    public CommentReplies(Parcel in) {
        commentId = in.readInt();
        status = in.readInt();
        commentText = in.readString();
        giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        commentedOn = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        commentedBy = in.readParcelable(UserData.class.getClassLoader());
        // Each boolean travels as one byte: writeToParcel writes 0x01 or 0x00, and any non-zero
        // byte reads back as true.
        postedAsAdmin = in.readByte() != 0x00;
        flagged = in.readByte() != 0x00;
        edited = in.readByte() != 0x00;
        expanded = in.readByte() != 0x00;
        liked = in.readByte() != 0x00;
        likeCount = in.readInt();
        parent = in.readParcelable(Parent.class.getClassLoader());
        translatedText = in.readString();
        langCode = in.readString();
        visibility = in.readInt();
        highlighted = in.readByte() != 0x00;
        displayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        shortText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());

        translatedSpannable = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        richTextModel = in.readParcelable(RichTextModelClass.class.getClassLoader());
        linkColor = in.readInt();
        translated = in.readByte() != 0x00;
        medias = in.createTypedArrayList(MediaData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentId);
        dest.writeInt(status);
        dest.writeString(commentText);
        dest.writeParcelable(giphy, flags);
        dest.writeString(commentedOn);
        dest.writeTypedList(mentionedUsers);
        dest.writeParcelable(commentedBy, flags);
        dest.writeByte((byte) (postedAsAdmin ? 0x01 : 0x00));
        dest.writeByte((byte) (flagged ? 0x01 : 0x00));
        dest.writeByte((byte) (edited ? 0x01 : 0x00));
        dest.writeByte((byte) (expanded ? 0x01 : 0x00));
        dest.writeByte((byte) (liked ? 0x01 : 0x00));
        dest.writeInt(likeCount);
        dest.writeParcelable(parent, flags);
        dest.writeString(translatedText);
        dest.writeString(langCode);
        dest.writeInt(visibility);
        dest.writeByte((byte) (highlighted ? 0x01 : 0x00));
        dest.writeParcelable(displayText, flags);
        dest.writeParcelable(shortText, flags);
        dest.writeParcelable(translatedSpannable, flags);
        dest.writeParcelable(richTextModel, flags);
        dest.writeInt(linkColor);
        dest.writeByte((byte) (translated ? 0x01 : 0x00));
        dest.writeTypedList(medias);
    }

    /**
     * Swaps the mention markup between start and end for the person's full display name, then
     * spans just the name. Example: markup at 5..13 replaced by "Ann Lee" gives end = 5 + 7 = 12
     * and a span over 5..12. person must be a Person, or the cast below throws.
     */
    public final void replaceMentionWithSpan(Mentionable person, int start, int end, Activity activity) {
        String mentionName = person.getDisplayName(Mentionable.DisplayMode.FULL);
        displayText.replace(start, end, mentionName);
        end = start + mentionName.length();
        AutoLinkSpan autoLinkSpan = createMentionSpan(usernameColor, person.getUserId(Mentionable.DisplayMode.FULL), ((Person) person).getFullName(), activity);

        displayText.setSpan(autoLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * behaviour carries the user id and helper the user name that the span's click passes to the
     * profile screen.
     */
    public final AutoLinkSpan createMentionSpan(int color, int behaviour, String helper, Activity activity) {
        return new MentionSpan2(this, color, color, false, activity, behaviour, helper);
    }

    public final AutoLinkSpan createHashtagSpan(AutoLinkMode autoLinkMode, int color, String text, boolean autoLink,Activity activity) {
        return new AutoLinkSpan(color, color, false, FontLoader.getInstance().loadSemiboldTypeface(activity)) {


            @Override
            public void onClick(View widget) {
                ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
                    @Override
                    public void run() {
                        // hashtags have no click action here
                    }
                });
            }
        };
    }

    /**
     * Builds the spans for emails, phones and URLs; only MODE_URL underlines. The click branches
     * on the mode captured here, and a mode other than these three does nothing.
     */
    public final AutoLinkSpan createLinkSpan(AutoLinkMode autoLinkMode, int color, final String text,Activity activity) {
        return new AutoLinkSpan(color, linkColor, autoLinkMode == MODE_URL) {

            @Override
            public void onClick(View widget) {
                ClickThrottle.getInstance().runThrottled(() -> {
                    if (autoLinkMode == MODE_URL) {
                        if (!TextUtils.isEmpty(text)) {
                            // links without a scheme are opened as http
                            String url = !text.toLowerCase().startsWith("http://") && !text.toLowerCase().startsWith("https://")
                                    ? "http://" + text : text;
                            AppHelper.openWebViewWithShare(activity,url,"",false,false);
                        }
                    } else if (autoLinkMode == MODE_EMAIL) {
                        UiHelper.sendEmail(activity,text);
                    } else if (autoLinkMode == MODE_PHONE) {
                        UiHelper.dialPhone(activity,text);
                    }
                });
            }
        };
    }

    /**
     * The span keeps a reference to this reply and the label index, so its click can look up the
     * label's target in richTextModel.
     */
    public final AutoLinkSpan createAutoLinkSpan(AutoLinkMode autoLinkMode, int color, final String text, Activity activity, int index)
    {
        return new CommentLinkSpan(this, color, linkColor, autoLinkMode == MODE_URL, autoLinkMode, text, index, activity);
    }


    /**
     * Static accessor used by AutoLinkClickAction; it returns the model current at the time of the
     * call, not the one current when the span was built.
     */
    public static RichTextModelClass getRichTextModel(CommentReplies comment)
    {
        return comment.richTextModel;
    }


    /**
     * Label span created by createAutoLinkSpan; it only stores what AutoLinkClickAction needs and
     * hands each click to the throttle.
     */
    private static class CommentLinkSpan extends AutoLinkSpan
    {
        private final CommentReplies commentReplies;
        private final AutoLinkMode mode;
        private final String text;
        private final int index;
        private final Activity activity;


        public CommentLinkSpan(CommentReplies commentReplies, int color, int linkColor, boolean underlineEnabled, AutoLinkMode mode, String text, int index, Activity activity) {
            super(color, linkColor, underlineEnabled);

            this.commentReplies = commentReplies;

            this.mode = mode;
            this.text = text;
            this.index = index;
            this.activity = activity;
        }

        public void onClick(View widget)
        {

            ClickThrottle.getInstance().runThrottled(new AutoLinkClickAction(this));
        }

    }

    /**
     * For MODE_URL, opens richTextModel's item at the span's index when it exists, and otherwise
     * the label text. Phone and email modes dial or mail the label text.
     */
    private static final class AutoLinkClickAction implements ClickThrottle.Action
    {
        private final CommentLinkSpan span;

        public AutoLinkClickAction(CommentLinkSpan span)
        {
            this.span = span;
        }

        @Override
        public void run() {

            final AutoLinkMode mode = span.mode;
            final String text = span.text;

            if (mode == MODE_URL)
            {

                // prefer the link target stored for this label over the visible text
                if(CommentReplies.getRichTextModel(span.commentReplies) != null) {

                    // Example: index 2 with three items opens the third item; with two items or a
                    // null item list, it falls back to the label text. An empty item opens nothing
                    // and does not fall back.
                    if(CommentReplies.getRichTextModel(span.commentReplies).getItems() != null && CommentReplies.getRichTextModel(span.commentReplies).getItems().size() > span.index) {

                        String url = CommentReplies.getRichTextModel(span.commentReplies).getItems().get(span.index);
                        if (!TextUtils.isEmpty(url))
                        {
                            AppHelper.openWebViewWithShare(span.activity,url,"",false,false);
                        }

                    }else {
                        String url = text;
                        if (!TextUtils.isEmpty(url)) {
                            AppHelper.openWebViewWithShare(span.activity,url,"",false,false);
                        }
                    }

                }else {
                    String url = text;
                    if (!TextUtils.isEmpty(url)) {
                        AppHelper.openWebViewWithShare(span.activity,url,"",false,false);
                    }
                }
            }
            else if (mode == MODE_PHONE)
            {
                UiHelper.dialPhone(span.activity,text);
            }
            else if (mode == MODE_EMAIL)
            {
                UiHelper.sendEmail(span.activity,text);
            }
        }
    }

    /**
     * Mention span; it keeps the activity, user id and name that MentionClickAction reads.
     */
    private static class MentionSpan2 extends AutoLinkSpan
    {
        private final Activity activity;
        private final int userId;
        private final String userName;

        public MentionSpan2(CommentReplies comment, int color, int linkColor, boolean underlineEnabled, Activity activity, int userId, String userName) {
            super(color, linkColor, underlineEnabled);
            this.activity = activity;
            this.userId = userId;
            this.userName = userName;


        }

        public void onClick(View widget)
        {
            ClickThrottle.getInstance().runThrottled(new MentionClickAction(this));
        }

    }

    private static final class MentionClickAction implements ClickThrottle.Action
    {
        private final MentionSpan2 span;

        public MentionClickAction(MentionSpan2 span)
        {
            this.span = span;
        }

        @Override
        public void run() {
            // Does nothing when the stored activity is null or already finishing at click time.
            if (span.activity != null && !span.activity.isFinishing())
                UiHelper.openUserProfile(span.activity, span.userId, span.userName, true);

        }
    }
}
