/*
 * Keeps mentions inside an EditText as MentionSpans and converts them for posting and back. Every
 * text change runs onTokenChanged, which asks the Tokenizer for the token around the cursor and
 * passes a valid one to the QueryTokenReceiver, or else hides suggestions. insertMention and
 * setTextWithMentions edit the text themselves and set blockCompletion meanwhile, so their own
 * edits raise no query. The tokenizer must be set first: without it no queries are made and
 * insertMention does nothing. getPostText, getMentionedUsers and
 * getMentionedUsersFromPostText_UserData all read the same spans for sending.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.socialfeed.mentions.MentionSpan;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.mentions.MentionsEditable;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.suggestions.interfaces.SuggestionsVisibilityHost;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import com.cybenex.socialfeed.tokenization.TokenSource;
import com.cybenex.socialfeed.tokenization.Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Text box that understands mentions. While a token such as "@jo" is typed at the cursor, the
 * query token receiver is asked for suggestions; a picked suggestion replaces the token with the
 * person's name, kept as a MentionSpan. For posting, each mention is written as "@{userId}".
 */
public class RichEditText extends AppCompatEditText implements TokenSource {
    public Tokenizer tokenizer;
    public QueryTokenReceiver queryTokenReceiver;
    public SuggestionsVisibilityHost suggestionsVisibilityManager;
    public boolean avoidPrefixOnTap;
    /**
     * Set around programmatic edits; the text watcher then skips the suggestion lookup.
     */
    private boolean blockCompletion;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                // Every text the view holds becomes a MentionsEditable, which getMentionsText and
                // the span lookups rely on.
                return new MentionsEditable(source);
            }
        });
        // Re-sets the text that was set before the factory existed, so it too becomes a
        // MentionsEditable.
        setText(getText());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTokenChanged();
            }
        });
    }

    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityHost suggestionsVisibilityManager) {
        this.suggestionsVisibilityManager = suggestionsVisibilityManager;
    }

    public void setAvoidPrefixOnTap(boolean avoidPrefixOnTap) {
        this.avoidPrefixOnTap = avoidPrefixOnTap;
    }

    /**
     * Asks for suggestions for the token at the cursor, or hides them when there is none.
     */
    private void onTokenChanged() {
        // With no tokenizer there is no token, and suggestions are not hidden either.
        if (blockCompletion || tokenizer == null) {
            return;
        }
        QueryToken token = getQueryTokenIfValid();
        if (token != null && queryTokenReceiver != null) {
            queryTokenReceiver.onQueryReceived(token);
        } else if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.setSuggestionsVisible(false);
        }
    }

    @Override
    public String getCurrentTokenString() {
        Editable text = getText();
        if (tokenizer == null || text == null) {
            return "";
        }
        // getSelectionStart is -1 when there is no selection; it is clamped to 0 so the tokenizer
        // gets a valid index.
        int cursor = Math.max(getSelectionStart(), 0);
        int start = tokenizer.findTokenStart(text, cursor);
        int end = tokenizer.findTokenEnd(text, cursor);
        return text.subSequence(start, end).toString();
    }

    @Override
    public QueryToken getQueryTokenIfValid() {
        Editable text = getText();
        if (tokenizer == null || text == null) {
            return null;
        }
        int cursor = Math.max(getSelectionStart(), 0);
        int start = tokenizer.findTokenStart(text, cursor);
        int end = tokenizer.findTokenEnd(text, cursor);
        // Only a range the tokenizer accepts as a mention becomes a query; otherwise null is
        // returned and onTokenChanged hides the suggestions.
        if (!tokenizer.isValidMention(text, start, end)) {
            return null;
        }
        String token = text.subSequence(start, end).toString();
        return new QueryToken(token, token.charAt(0));
    }

    public MentionsEditable getMentionsText() {
        Editable text = getText();
        // Wrapping a plain editable keeps the return type for callers; normally the factory above
        // has already made the text a MentionsEditable.
        return text instanceof MentionsEditable ? (MentionsEditable) text : new MentionsEditable(text);
    }

    /**
     * Replaces the token at the cursor by the person's full name, kept as a mention, and a space.
     */
    public void insertMention(Mentionable mentionable) {
        Editable text = getText();
        if (text == null || tokenizer == null) {
            return;
        }
        int cursor = Math.max(getSelectionStart(), 0);
        int start = tokenizer.findTokenStart(text, cursor);
        int end = tokenizer.findTokenEnd(text, cursor);
        String name = mentionable.getDisplayName(Mentionable.DisplayMode.FULL);
        // Set before replace, whose text change would otherwise run onTokenChanged on the
        // half-inserted mention.
        blockCompletion = true;
        // E.g. a token from 3 to 6 and the name "Ann Lee" (7 chars): "Ann Lee " goes in at 3, the
        // span covers 3 to 10 without the space, and the cursor moves to 11.
        text.replace(start, end, name + " ");
        // Exclusive on both ends, so text typed right after the mention does not join the span.
        text.setSpan(new MentionSpan(getContext(), mentionable), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(start + name.length() + 1, text.length()));
        blockCompletion = false;
        if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.setSuggestionsVisible(false);
        }
    }

    public void deselectAllSpans() {
        for (MentionSpan span : getMentionsText().getMentionSpans()) {
            span.setSelected(false);
        }
        // Selection only changes how the spans draw, so the view is redrawn.
        invalidate();
    }

    public void onMentionSpanToggled(MentionSpan span) {
        span.setSelected(!span.isSelected());
        invalidate();
    }

    /**
     * The text with every mention written as "@{userId}".
     */
    public String getPostText() {
        MentionsEditable text = getMentionsText();
        StringBuilder post = new StringBuilder(text.toString());
        List<MentionSpan> spans = new ArrayList<>(text.getMentionSpans());
        // Replaced from the end so that earlier offsets stay valid.
        spans.sort((a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (MentionSpan span : spans) {
            // E.g. "Hi Ann Lee and Bo Li" with spans for users 7 and 9 becomes "Hi @{7} and @{9}".
            post.replace(text.getSpanStart(span), text.getSpanEnd(span), "@{" + span.getUserId() + "}");
        }
        return post.toString();
    }

    public String getRawText() {
        // Names as shown, without user ids; setTextWithMentions takes this form back.
        return getText() == null ? "" : getText().toString();
    }

    public void setRawText(SocialFeedDataModel feedData) {
        // Plain text only; no mention spans are restored.
        setText(feedData.getPostText());
    }

    /**
     * True while setTextWithMentions replaces the text, so text watchers can tell it from typing.
     */
    public boolean isUpdatingText;

    /**
     * Shows a raw text again (as getRawText gave it) with each mentioned user's full name, the
     * form insertMention writes, kept as a mention: the first occurrence not yet a mention.
     */
    public void setTextWithMentions(String rawText, ArrayList<MentionedUser> users) {
        isUpdatingText = true;
        // setText below runs the text watcher, which this flag keeps from querying; both flags are
        // cleared at the end.
        blockCompletion = true;
        setText(rawText);
        Editable text = getText();
        if (text != null && users != null) {
            for (MentionedUser user : users) {
                Person person = new Person(user.getFirstName(), user.getLastName(), user.getUserId(), user.getProfileImage());
                String name = person.getDisplayName(Mentionable.DisplayMode.FULL);
                int start = text.toString().indexOf(name);
                // Skips occurrences already inside a mention, so two mentioned users with the same
                // name get separate occurrences: in "Ann Lee and Ann Lee" the first gets 0 to 7
                // and the second 12 to 19. A name not found gets no span.
                while (start >= 0 && text.getSpans(start, start + name.length(), MentionSpan.class).length > 0) {
                    start = text.toString().indexOf(name, start + name.length());
                }
                if (start >= 0) {
                    text.setSpan(new MentionSpan(getContext(), person), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        blockCompletion = false;
        isUpdatingText = false;
    }

    /**
     * The users mentioned in the text, as sent with a comment.
     */
    public ArrayList<MentionedUser> getMentionedUsers() {
        ArrayList<MentionedUser> users = new ArrayList<>();
        // One entry per span, so a user mentioned twice appears twice; the profile image is not
        // carried over.
        for (MentionSpan span : getMentionsText().getMentionSpans()) {
            MentionedUser user = new MentionedUser();
            user.setUserId(span.getUserId());
            user.setFirstName(span.getFirstName());
            user.setLastName(span.getLastName());
            users.add(user);
        }
        return users;
    }

    /**
     * The users mentioned in the text, each with its id and name.
     */
    public List<UserData> getMentionedUsersFromPostText_UserData() {
        List<UserData> users = new ArrayList<>();
        // Reads the same spans as getMentionedUsers, with the user id stored as the UserData id.
        for (MentionSpan span : getMentionsText().getMentionSpans()) {
            UserData user = new UserData();
            user.setId(span.getUserId());
            user.setFirstName(span.getFirstName());
            user.setLastName(span.getLastName());
            users.add(user);
        }
        return users;
    }
}
