/*
 * Hosts the comment-reply editor: it inflates its own layout, keeps handles to the editor, send
 * and update buttons, media strip, GIF preview and character counter, and hides the optional parts
 * at start. As the editor's tokenizer host and query receiver, it passes each query token to an
 * external receiver and records the returned bucket keys on the suggestions adapter. It then fills
 * the suggestion list when results arrive through onQueryReady. Picking a suggestion inserts a
 * mention. A text watcher keeps the send and update buttons and the "n / 1000" counter in step
 * with the content. Showing or hiding suggestions swaps the editor's input type and notifies an
 * optional visibility manager.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.socialfeed.mentions.MentionSpan;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.mentions.MentionsEditable;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.socialfeed.view.GiphyMediaView;

import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;
import socialfeed.suggestions.ui.SuggestionsListBuilder;
import com.cybenex.socialfeed.suggestions.interfaces.SuggestionsVisibilityManager;
import com.cybenex.socialfeed.tokenization.WordTokenizer;
import com.cybenex.socialfeed.tokenization.WordTokenizerConfig;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import com.cybenex.socialfeed.tokenization.Tokenizer;
import com.cybenex.socialfeed.suggestions.interfaces.SuggestionsVisibilityHost;


import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import socialfeed.suggestions.ui.SuggestionsAdapter;



import java.util.ArrayList;
import java.util.List;

public class RichEditorCommentReplyView extends LinearLayout implements QueryTokenReceiver,
        MentionEditor, SuggestionsVisibilityHost {
    /**
     * Admin-row views; init looks them up and hides the row and its divider, and this class only
     * exposes them through getters.
     */
    public RelativeLayout relCommentAsAdmin;
    public TextView tvCommentAsAdmin;
    public ImageView ivAdmin;
    public Switch switchAdmin;
    public View viewDividerAdmin, layoutDividerSuggestion;
    public RecyclerView rvMedia;
    public GiphyMediaView gphSelectedMediaView;
    public ImageView ivCamera, ivGif, ivDeleteGph;
    public LinearLayout llBottomButtons;
    public TextView tvCancelComment, tvUpdateComment;
    public RelativeLayout relAttachment, rlGphSelected;


    /**
     * Holds the editor's layout params as last read by setEditTextShouldWrapContent, and is
     * refreshed on every call there.
     */
    public ViewGroup.LayoutParams editTextLayoutParams;
    /**
     * commentEditor and etComment are both looked up with ViewIds.etComment in init, so they point
     * to the same RichEditText.
     */
    public RichEditText commentEditor;
    public RichEditText etComment;
    public ListView suggestionsList;
    public SuggestionsAdapter suggestionsAdapter;
    /**
     * Input type saved before suggestions switch the editor to no-suggestions mode, and restored
     * when they hide; TYPE_CLASS_TEXT is used if a restore happens before any save.
     */
    public int savedInputType = EditorInfo.TYPE_CLASS_TEXT;
    /**
     * Applied once at the end of init; true gives the editor WRAP_CONTENT height, false gives
     * MATCH_PARENT.
     */
    public boolean editTextShouldWrapContent = true;
    /**
     * When set, the next onQueryReady run scrolls the suggestion list back to its first row and
     * clears the flag, so the scroll happens once per request.
     */
    public boolean scrollToTopPending = false;
    /**
     * External receiver that onQueryReceived delegates to; while null, queries return null and no
     * pending keys are recorded.
     */
    public QueryTokenReceiver queryTokenReceiver;
    /**
     * Optional listener told when suggestions are shown or hidden; nothing happens if it stays
     * null.
     */
    public SuggestionsVisibilityManager visibilityManager;
    public ImageView ivSend;
    /**
     * Gates the enabling branch of the text watcher; when false, typing never enables the send or
     * update buttons, though clearing the text can still disable them.
     */
    public boolean showSendButton = true;
    /**
     * Counter colours captured in init before any recolouring, used to undo the red over-limit
     * colour once the text drops back to 1000 characters or fewer.
     */
    public ColorStateList defaultTextColors;
    public TextView tvCount;

    /**
     * Only the XML-inflation constructor exists, so the view is built from a layout with the
     * default style of 0.
     */
    public RichEditorCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Must run before any other method, since every view field and the suggestions adapter are
     * assigned here; most later methods dereference them without null checks.
     */
    public void init(final Context context, AttributeSet attrs, int defStyle) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // findViewById on this finds them.
        inflater.inflate(LayoutRes.rich_editor_comment_reply_view, this, true);

        this.commentEditor = this.findViewById(ViewIds.etComment);
        // Disallows parent interception for the whole gesture and lifts it on ACTION_UP, so a
        // scrolling ancestor does not steal drags meant to scroll the editor's own text.
        this.commentEditor.setOnTouchListener((v, event) -> {
            if (v.getId() == ViewIds.etComment) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            // Returning false leaves the event unconsumed, so the editor still moves the cursor,
            // selects text and opens the keyboard.
            return false;
        });
        this.suggestionsList = this.findViewById(ViewIds.suggestions_list);
        tvCount = findViewById(ViewIds.tvCount);
        ivSend = findViewById(ViewIds.ivSend);

        // Read before the watcher can ever turn the counter red, so it holds the layout's own
        // colours.
        defaultTextColors = tvCount.getTextColors();
        ivSend.setVisibility(View.VISIBLE);




        this.relCommentAsAdmin = this.findViewById(ViewIds.rel_comment_as_admin);
        this.tvCommentAsAdmin = this.findViewById(ViewIds.tv_comment_as_admin);
        this.ivAdmin = this.findViewById(ViewIds.ivAdmin);
        this.switchAdmin = this.findViewById(ViewIds.switch_admin);
        this.viewDividerAdmin = this.findViewById(ViewIds.view_divider_admin);
        this.layoutDividerSuggestion = this.findViewById(ViewIds.layout_divider_suggesition);
        this.rvMedia = this.findViewById(ViewIds.rvMedia);
        this.ivGif = this.findViewById(ViewIds.ivGif);

        rlGphSelected = findViewById(ViewIds.rlGphSelected);
        rlGphSelected.setVisibility(GONE);
        gphSelectedMediaView = findViewById(ViewIds.giphyMediaView);
        ivDeleteGph = findViewById(ViewIds.ivDeleteGph);

        llBottomButtons = this.findViewById(ViewIds.llBottomButtons);
        this.tvCancelComment = this.findViewById(ViewIds.tvCancelComment);
        this.tvUpdateComment = this.findViewById(ViewIds.tvUpdateComment);
        this.relAttachment = this.findViewById(ViewIds.rel_attachment);


        this.ivCamera = this.findViewById(ViewIds.ivCamera);

        // Second lookup of the same id, so etComment and getEtComment return the editor that init
        // configured.
        etComment = findViewById(ViewIds.etComment);

        // Admin row, dividers, media strip and bottom buttons start hidden; the caller must make
        // them visible when needed.
        relCommentAsAdmin.setVisibility(GONE);
        viewDividerAdmin.setVisibility(GONE);
        layoutDividerSuggestion.setVisibility(GONE);
        rvMedia.setVisibility(GONE);
        llBottomButtons.setVisibility(GONE);

        // The ACTION_DOWN case falls through to ACTION_UP, so for down and up the disallow request
        // is set and then lifted at once, while other actions such as moves leave it set.
        // Returning false keeps click handling working. The same pattern repeats for the update,
        // camera and GIF buttons below.
        tvCancelComment.setOnTouchListener((v, event) -> {
            if (v.getId() == ViewIds.tvCancelComment) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });

        tvUpdateComment.setOnTouchListener((v, event) -> {
            if (v.getId() == ViewIds.tvUpdateComment) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });

        ivCamera.setOnTouchListener((v, event) -> {
            if (v.getId() == ViewIds.ivCamera) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });

        ivGif.setOnTouchListener((v, event) -> {
            if (v.getId() == ViewIds.ivGif) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });


        // Uses the builder's defaults; setTokenizer can later swap in another tokenizer.
        WordTokenizerConfig defaultConfig = new WordTokenizerConfig.TextConfigBuilder()
                .build();

        this.commentEditor.setTokenizer(new WordTokenizer(defaultConfig));
        // Registers this view as both the visibility manager and the query receiver, so the editor
        // drives setSuggestionsVisible and onQueryReceived.
        this.commentEditor.setSuggestionsVisibilityManager(this);
        this.commentEditor.setQueryTokenReceiver(this);
        this.commentEditor.setAvoidPrefixOnTap(true);


        SuggestionsListBuilder suggestionsBuilder = new SuggestionsListBuilder();

        // The adapter gets this view as its host and the builder as its row renderer;
        // setSuggestionsListBuilder can replace the renderer later.
        this.suggestionsAdapter = new SuggestionsAdapter(context, this, suggestionsBuilder);

        this.suggestionsList.setAdapter(this.suggestionsAdapter);
        this.suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Assumes every adapter item is a Mentionable; any other type would throw
                // ClassCastException here.
                Mentionable mentionable = (Mentionable) suggestionsAdapter.getItem(position);

                RichEditText commentEditor = RichEditorCommentReplyView.this.commentEditor;
                if (commentEditor != null) {
                    commentEditor.insertMention(mentionable);

                    // Clearing right after the insert empties the list, so the old matches for the
                    // replaced token are not offered again.
                    suggestionsAdapter.clearSuggestions();


                }
            }

        });

        // Runs on every edit and updates both the action buttons and the counter from the new text
        // length.
        this.commentEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text only enables the buttons, and only when showSendButton is true;
                // with it false, typing leaves the buttons as they were.
                if (s.length() > 0) {
                    if (shouldShowSendButton()) {
                        updateButtonOf(RichEditorCommentReplyView.this).setEnabled(true);
                        updateButtonOf(RichEditorCommentReplyView.this).setTextColor(context.getResources().getColor(ColorIds.title_color));
                        sendButtonOf(RichEditorCommentReplyView.this).setVisibility(View.VISIBLE);
                        sendButtonOf(RichEditorCommentReplyView.this).setEnabled(true);
                        sendButtonOf(RichEditorCommentReplyView.this).setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_send));
                    }
                } else {
                    // For empty text the buttons are disabled only when there is nothing else to
                    // post: no media adapter, or one with zero items, and no GIF selected.
                    // Example: clearing the text while one photo is in the strip leaves both
                    // buttons enabled.
                    if (mediaListOf(RichEditorCommentReplyView.this).getAdapter() == null) {
                        if (!giphyViewOf(RichEditorCommentReplyView.this).isItemAvailable()) {
                            updateButtonOf(RichEditorCommentReplyView.this).setEnabled(false);
                            updateButtonOf(RichEditorCommentReplyView.this).setTextColor(context.getResources().getColor(ColorIds.color_switch_disabled));
                            sendButtonOf(RichEditorCommentReplyView.this).setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_send_gray));
                            sendButtonOf(RichEditorCommentReplyView.this).setEnabled(false);

                        }
                    } else if (mediaListOf(RichEditorCommentReplyView.this).getAdapter().getItemCount() <= 0) {
                        if (!giphyViewOf(RichEditorCommentReplyView.this).isItemAvailable()) {
                            updateButtonOf(RichEditorCommentReplyView.this).setEnabled(false);
                            updateButtonOf(RichEditorCommentReplyView.this).setTextColor(context.getResources().getColor(ColorIds.color_switch_disabled));
                            sendButtonOf(RichEditorCommentReplyView.this).setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_send_gray));
                            sendButtonOf(RichEditorCommentReplyView.this).setEnabled(false);

                        }
                    }
                }


                // The counter shows only once the editor wraps to a second line, so short one-line
                // comments have no counter.
                if (commentEditor.getLineCount() > 1) {
                    tvCount.setVisibility(VISIBLE);
                } else {
                    tvCount.setVisibility(GONE);
                }
                // The text is not cut off at 1000; past the limit the counter turns red. Example:
                // 1001 characters shows "1001 / 1000" in red, and going back to 1000 restores the
                // saved default colours.
                if (s.length() <= 1000) {

                    tvCount.setText(s.length() + " / 1000");
                    tvCount.setTextColor(defaultColorsOf(RichEditorCommentReplyView.this));
                } else if (s.length() > 1000) {
                    tvCount.setTextColor(getResources().getColor(ColorIds.red));
                    tvCount.setText(s.length() + " / 1000");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Applies the default wrap-content height now that commentEditor is set, since the setter
        // returns early while the editor is null.
        this.setEditTextShouldWrapContent(this.editTextShouldWrapContent);

        this.commentEditor.getPaddingBottom();

    }


    @Override
    public boolean isSuggestionsVisible() {
        // Visibility of the list view is the only record of whether suggestions are showing.
        return this.suggestionsList.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setSuggestionsVisible(boolean visible) {
        // Acts only on a real change, so repeated calls with the same value do not save the input
        // type twice or re-notify the manager.
        if ((visible != isSuggestionsVisible()) && this.commentEditor != null) {
            if (visible) {

                // Must run before the list appears, so the editor's current input type is saved
                // before it is replaced.
                this.applyRawInputType(true);

                this.suggestionsList.setVisibility(View.VISIBLE);
                this.layoutDividerSuggestion.setVisibility(View.VISIBLE);
                final int cursorLine = this.getCurrentCursorLine();
                final Layout layout = this.commentEditor.getLayout();
                if (layout != null) {
                    final int lineTop = layout.getLineTop(cursorLine);
                }

                // The manager is told after the list and divider are visible.
                if (this.visibilityManager != null) {
                    this.visibilityManager.onSuggestionsShown();
                }

            } else {
                // Restores the input type saved when the list was shown.
                this.applyRawInputType(false);
                this.suggestionsList.setVisibility(View.GONE);
                this.layoutDividerSuggestion.setVisibility(View.GONE);
                // Scrollbars are switched back on when the list closes.
                this.commentEditor.setVerticalScrollBarEnabled(true);
                if (this.visibilityManager != null) {
                    this.visibilityManager.onSuggestionsHidden();
                }

            }

            // Showing or hiding the list and divider changes this view's height, so it lays out
            // and redraws again.
            this.requestLayout();
            this.invalidate();


        }

    }

    @Override
    public void onQueryReady(final MentionSuggestionsBuilder query, final String tokenValue) {
        // Posted to this view's message queue, so adapter and list updates run on the UI thread
        // after the current pass, whichever thread delivered the query.
        this.post(new Runnable() {

            @Override
            public void run() {

                // The adapter gets the editor too, along with the query and the token text.
                if (adapterOf(RichEditorCommentReplyView.this) != null) {
                    adapterOf(RichEditorCommentReplyView.this).updateSuggestions(query, tokenValue, RichEditorCommentReplyView.this.commentEditor);
                }

                // Only when a scroll was requested: select row 0 once, then clear the flag.
                if (RichEditorCommentReplyView.this.scrollToTopPending
                        && suggestionsListOf(RichEditorCommentReplyView.this) != null) {
                    suggestionsListOf(RichEditorCommentReplyView.this).setSelection(0);
                    RichEditorCommentReplyView.this.scrollToTopPending = false;
                }


            }

        });
    }


    /**
     * Returns the line where the cursor resides, or -1 if it cannot be determined.
     */
    public int getCurrentCursorLine() {
        final int selectionStart = this.commentEditor.getSelectionStart();
        final Layout layout = this.commentEditor.getLayout();

        // The layout is null before the editor's first layout pass, and the selection is -1 when
        // there is no cursor; either gives -1.
        if (layout != null && selectionStart != -1) {
            return layout.getLineForOffset(selectionStart);
        }
        return -1;
    }


    public RichEditText getEtComment() {
        return etComment;
    }

    public GiphyMediaView getGphSelectedMediaView() {
        return gphSelectedMediaView;
    }

    public ImageView getIvAdmin() {
        return ivAdmin;
    }

    public ImageView getIvCamera() {
        return ivCamera;
    }

    public ImageView getIvDeleteGph() {
        return ivDeleteGph;
    }

    public ImageView getIvGif() {
        return ivGif;
    }

    public ImageView getIvSend() {
        return ivSend;
    }

    public View getLayout_divider_suggesition() {
        return layoutDividerSuggestion;
    }

    public LinearLayout getLlBottomButtons() {
        return llBottomButtons;
    }

    public List<MentionSpan> getMentionSpans() {
        // With no editor an empty list is returned, so callers can iterate without a null check.
        if (commentEditor != null) {
            return commentEditor.getMentionsText().getMentionSpans();
        } else {
            return new ArrayList<>();
        }
    }

    public MentionsEditable getText() {
        if (commentEditor != null) {
            // Assumes the editor's Editable is a MentionsEditable; the fallback is a new, empty
            // one.
            return (MentionsEditable) commentEditor.getText();
        }
        return new MentionsEditable("");
    }

    /**
     * The value is passed as the cursor position; it is not checked against the text length.
     */
    public void setSelection(final int length) {
        if (commentEditor != null) {
            commentEditor.setSelection(length);
        }
    }

    public RelativeLayout getRel_attachment() {
        return relAttachment;
    }

    public RelativeLayout getRel_comment_as_admin() {
        return relCommentAsAdmin;
    }

    public RelativeLayout getRlGphSelected() {
        return rlGphSelected;
    }

    public RecyclerView getRvMorePhotos() {
        return rvMedia;
    }

    public void setSuggestionsListBuilder(final SuggestionsListBuilder spanner) {
        if (suggestionsAdapter != null) {
            // Has no effect if called before init has built the adapter.
            suggestionsAdapter.setRenderer(spanner);
        }
    }

    public void setInputFilters(InputFilter... filters) {
        // Not null-guarded, unlike the nearby setters; setFilters replaces the whole filter array,
        // including any filters set in XML.
        commentEditor.setFilters(filters);
    }

    public void setTokenizer(Tokenizer tokenizer) {
        if (commentEditor != null) {
            // Replaces the default WordTokenizer installed in init.
            commentEditor.setTokenizer(tokenizer);
        }
    }

    /**
     * Takes effect on the next text change; current button states are not updated.
     */
    public void setmShowSendButton(boolean isSend) {
        this.showSendButton = isSend;
    }

    public void setHint(CharSequence hint) {
        if (this.commentEditor != null) {
            this.commentEditor.setHint(hint);
        }
    }

    /**
     * The flag is stored even while the editor is null, so a later call or init applies it.
     */
    public void setEditTextShouldWrapContent(boolean shouldWrapContent) {
        this.editTextShouldWrapContent = shouldWrapContent;
        if (this.commentEditor == null) {
            return;
        }

        this.editTextLayoutParams = this.commentEditor.getLayoutParams();


        // Chooses WRAP_CONTENT or MATCH_PARENT for the editor's height.
        int editTextMatchParentOrWrapContent = this.editTextShouldWrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;


        // New params are built only when none exist or the height differs. They are fresh
        // MATCH_PARENT-width params, so margins or weight from the existing params are not kept.
        if (this.editTextLayoutParams == null || this.editTextLayoutParams.height != editTextMatchParentOrWrapContent) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, editTextMatchParentOrWrapContent);
            this.commentEditor.setLayoutParams(layoutParams);
            this.requestLayout();
            this.invalidate();
        }

    }


    /**
     * Toggles between the no-suggestions input type and the type saved earlier; callers must pass
     * true before false so there is something to restore.
     */
    public final void applyRawInputType(boolean applyRawInputType) {
        final int editTextSelectionStart = this.commentEditor.getSelectionStart();
        final int editTextSelectedEnd = this.commentEditor.getSelectionEnd();
        // With no valid selection nothing is saved or changed, and savedInputType keeps its
        // previous value.
        if (editTextSelectionStart != -1 && editTextSelectedEnd != -1) {
            if (applyRawInputType) {

                // Saves the type only when switching on; calling with true twice in a row would
                // save the no-suggestions type over the original.
                this.savedInputType = this.commentEditor.getInputType();
            }
            // The replacement is the no-suggestions flag alone, with no class bits.
            this.commentEditor.setRawInputType(
                    applyRawInputType ?
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS :
                            this.savedInputType);

            // Puts back the selection read before the input type changed, so the cursor stays
            // where the user left it.
            this.commentEditor.setSelection(editTextSelectionStart,
                    editTextSelectedEnd);
        }

    }

    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        List<String> buckets = null;
        if (this.queryTokenReceiver != null) {
            // The returned bucket keys are passed to the adapter as pending keys for this token.
            buckets = this.queryTokenReceiver.onQueryReceived(queryToken);

            // Records which buckets the adapter should expect results from for this token.
            suggestionsAdapter.addPendingKeys(queryToken, buckets);

        }
        return buckets;
    }

    /**
     * Sets the receiver that is notified when the query changes.
     */
    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    /**
     * Static accessors let the anonymous listeners and the posted Runnable reach instance fields
     * with the instance passed in explicitly.
     */
    public static SuggestionsAdapter adapterOf(RichEditorCommentReplyView instance) {
        return instance.suggestionsAdapter;
    }

    public static boolean isScrollToTopPending(RichEditorCommentReplyView instance) {
        return instance.scrollToTopPending;
    }

    public static ListView suggestionsListOf(RichEditorCommentReplyView instance) {
        return instance.suggestionsList;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setScrollToTopPending(RichEditorCommentReplyView instance, boolean value) {
        return instance.scrollToTopPending = value;
    }

    public boolean shouldShowSendButton() {
        return showSendButton;
    }


    public static TextView updateButtonOf(RichEditorCommentReplyView instance) {
        // Returns the update button tvUpdateComment, not the character counter, so onTextChanged
        // enables and recolours the update button through this. The counter is reached through
        // countViewOf or tvCount.
        return instance.tvUpdateComment;
    }

    public static ImageView sendButtonOf(RichEditorCommentReplyView instance) {
        return instance.ivSend;
    }

    public static RecyclerView mediaListOf(RichEditorCommentReplyView instance) {
        return instance.rvMedia;
    }

    public static GiphyMediaView giphyViewOf(RichEditorCommentReplyView instance) {
        return instance.gphSelectedMediaView;
    }

    /**
     * Not used inside this class; the text watcher reads tvCount directly.
     */
    public static TextView countViewOf(RichEditorCommentReplyView instance) {
        return instance.tvCount;
    }

    /**
     * Returns the colours captured in init, or null if init has not run.
     */
    public static ColorStateList defaultColorsOf(RichEditorCommentReplyView instance) {
        return instance.defaultTextColors;
    }


    public TextView getTvCancelComment() {
        return tvCancelComment;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public TextView getTvUpdateComment() {
        return tvUpdateComment;
    }

    public TextView getTv_comment_as_admin() {
        return tvCommentAsAdmin;
    }

    public View getView_divider_admin() {
        return viewDividerAdmin;
    }

    public Switch getSwitch_admin() {
        return switchAdmin;
    }
}
