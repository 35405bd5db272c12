/*
 * A text view for feed content that shows auto-linked, mention-aware text and shortens long text
 * with a clickable read-more suffix. setResizableAutoLinkText stores the given builder in
 * resizableText, shows it and registers a one-shot layout listener. That listener calls trimText
 * when the text exceeds trimLength or has more than three lines, and trimText replaces the shown
 * text with a prefix of resizableText plus "... " and the read-more span. Touches are matched
 * against MentionSpans in resizableText, so the displayed text must stay a prefix of it.
 */
package com.cybenex.autolinklibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.listeners.ClickThrottle;
import app.prefs.HubPrefs;
import app.resources4.ColorIds;
import app.resources4.StringIds;

import com.cybenex.socialfeed.mentions.MentionSpan;
import com.cybenex.socialfeed.mentions.MentionsEditable;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import com.cybenex.socialfeed.tokenization.WordTokenizer;
import com.cybenex.socialfeed.tokenization.WordTokenizerConfig;


import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import listeners.ProfileLinkHandler;
import androidx.core.content.ContextCompat;

public class RichTextView extends AppCompatTextView implements ProfileLinkHandler {

    /**
     * Resolved once at class load from HubPrefs.appContext, so that context must be set before the
     * first RichTextView is created; every mode color starts as this value.
     */
    public static final int defaultColor = ContextCompat.getColor(HubPrefs.appContext, ColorIds.contentCommentUsernameColor);
    public int trimCharLimit;
    public boolean underlineLinks = false;
    public AutoLinkClickListener autoLinkClickListener;
    /**
     * The full text behind the view; trimming and touch lookup read it, onDraw clears and refills
     * it, and it is the caller's builder itself.
     */
    public SpannableStringBuilder resizableText;
    public String customRegex;
    public WordTokenizer tokenizer;
    public int mentionModeColor = defaultColor,
            hashtagModeColor = defaultColor,
            urlModeColor = defaultColor,
            phoneModeColor = defaultColor,
            emailModeColor = defaultColor,
            customModeColor = defaultColor;
    public int selectedStateColor = Color.LTGRAY;
    public int maxLine = 3;
    /**
     * trimMode picks how trimText finds the cut: 0 uses trimCharLimit, 1 (the default) uses
     * trimLength or the third line break.
     */
    public int trimLength = 100, trimMode = 1;
    public Context context;
    public CharSequence readMoreText;
    public OnReadMoreClickListener onReadMoreClickListener;

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public void setTrimModeLength(int trimLength) {
        this.trimLength = trimLength;
    }

    @Override
    public void setHighlightColor(int color) {
        // The argument is ignored and the highlight is always transparent, so tapping a link span
        // draws no selection background.
        super.setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnCommentReadMoreClickListener(OnReadMoreClickListener listener) {
        onReadMoreClickListener = listener;
    }

    public void setSelectedStateColor(int selectedStateColor) {
        this.selectedStateColor = selectedStateColor;
    }

    /**
     * Removes padding and adds scroll to turn the touch into layout coordinates, then looks the
     * offset up in resizableText rather than getText.
     */
    public MentionSpan getMentionSpanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (event != null && layout != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            if (resizableText != null) {
                if (off >= resizableText.length()) {
                    return null;
                }
            }

            MentionSpan[] spans = null;

            if (resizableText != null) {
                spans = resizableText.getSpans(off, off, MentionSpan.class);
            }

            if (spans != null && spans.length > 0) {
                MentionSpan span = spans[0];
                int end = resizableText.getSpanEnd(span);

                // getSpans on an empty range also returns spans ending at that offset, so a touch
                // just after a mention is not treated as a hit.
                return end == off ? null : span;
            }
        }
        return null;
    }

    public static interface OnReadMoreClickListener {

        void onReadMoreClick();
    }

    /**
     * Builds the read-more label by joining two string resources with no separator; the tokenizer
     * serves getCurrentTokenString.
     */
    public final void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setMovementMethod(InstanceMovementMethod.getInstance());
        WordTokenizerConfig config = new WordTokenizerConfig.TextConfigBuilder().build();
        tokenizer = new WordTokenizer(config);
        setEditableFactory(MentionsEditableFactory.getInstance2());
        readMoreText = context.getString(StringIds.read) + context.getString(StringIds.more);
    }



    public final void scheduleTrimAfterLayout(final int maxLines, String readMore){

        try{
            getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the global layout listener
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The listener is removed first because trimText calls setText, which lays out
                    // again. With trimLength 100, a 150-character text is cut by length, and a
                    // 60-character text with four lines is cut by lines. A text of exactly 100
                    // characters is left alone.
                    if (null!=resizableText && resizableText.length() > trimLength) {
                        trimText();
                    }else if(null!=resizableText && resizableText.length() < RichTextView.this.trimLength && countLines(resizableText.toString())>3){
                        trimText();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    public static int countLines(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        // split drops trailing empty strings, so "a\nb\n" counts 2 lines.
        String[] lines = text.split("\n");
        return lines.length ;
    }

    /**
     * Compiles the mode's pattern case-insensitively and puts a span on each match in
     * resizableText: a ColoredLinkSpan with underline shown for hashtags, and a LinkSpan for every
     * other mode.
     */
    private void setCustomText(AutoLinkMode modeType) {

        final int colorMode = colorFor(modeType);
        Matcher matcher = Pattern.compile(AutoLinkUtils.getRegex(modeType, customRegex),
                Pattern.CASE_INSENSITIVE)
                .matcher(resizableText);
        while (matcher.find()) {
            if (modeType == AutoLinkMode.MODE_URL) {
                // A URL is linked only at the start of the text or after a space character, a line
                // break (which isSpaceChar does not count) or the character 8203, so text glued to
                // a preceding word is skipped.
                char preChar = resizableText.toString().charAt(matcher.start() == 0 ? 0 : matcher.start() - 1);
                if (Character.isSpaceChar(preChar) || preChar == '\n' || matcher.start() == 0 || preChar == 8203) {
                    AutoLinkSpan colorModeIndicator = createLinkSpan(modeType, colorMode, matcher.group());
                    resizableText.setSpan(colorModeIndicator, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (modeType == AutoLinkMode.MODE_HASHTAG ) {

                AutoLinkSpan colorModeIndicator = createColoredLinkSpan(modeType, colorMode, matcher.group(),true);
                resizableText.setSpan(colorModeIndicator, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }  else {
                AutoLinkSpan colorModeIndicator = createLinkSpan(modeType, colorMode, matcher.group());
                resizableText.setSpan(colorModeIndicator, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    public void setModes(final AutoLinkMode... modeTypes) {
    }

    /**
     * These static accessors let the spans and anonymous listeners reach this view's fields and
     * trimming.
     */
    public static Context contextOf(RichTextView richTextView) {
        return richTextView.context;
    }

    public static int trimLengthOf(RichTextView richTextView) {
        return richTextView.trimLength;
    }

    public static void trimTextOf(RichTextView richTextView) {
        richTextView.trimText();
    }

    public static OnReadMoreClickListener readMoreListenerOf(RichTextView richTextView) {
        return richTextView.onReadMoreClickListener;
    }

    public static AutoLinkClickListener autoLinkListenerOf(RichTextView richTextView) {
        return richTextView.autoLinkClickListener;
    }

    public static int maxLineOf(RichTextView richTextView) {
        return richTextView.maxLine;
    }

    public static void scheduleTrim(RichTextView richTextView, int maxLine, String readMore) {
        richTextView.scheduleTrimAfterLayout(maxLine,readMore);
    }

    /**
     * Picks a cut index by trimMode, drops mention spans from the cut onward, then shows the
     * prefix with the read-more suffix, while resizableText keeps the full text.
     */
    public final void trimText() {

        int endCharIndex = resizableText.length();
        if (trimMode == 0) {
            // Leaves room for the four characters of "... ", the label and one more: with
            // trimCharLimit 100 and an 8-character label the cut is at 100 - 13 = 87. A negative
            // result falls back to trimLength + 1.
            endCharIndex = trimCharLimit - (4 + readMoreText.length() + 1);
            if (endCharIndex < 0) {
                endCharIndex = trimLength + 1;
            }
        }
        else if (trimMode == 1) {
            // Text shorter than trimLength only arrives here through the line test; longer text is
            // cut at trimLength + 1, which keeps 101 characters when trimLength is 100.
            if(resizableText.length()< trimLength){
                boolean trimmedByLines = false;
                try {
                    int count = 0;
                    int breakIndex = -1;
                    if (countLines(resizableText.toString())>3) {
                        // Cut just before the third line break; each search starts right after the previous hit.
                        while (true) {
                            // A starting index of -1 is treated as 0, so the first search covers
                            // the whole text.
                            breakIndex = resizableText.toString().indexOf("\n",breakIndex);
                            if (breakIndex == -1) {
                                break;
                            } else {
                                count++;
                                if (count == 3) {
                                    endCharIndex = breakIndex - 1;
                                    break;
                                }
                                breakIndex++;
                            }
                        }
                        trimmedByLines = true;
                    }
                }catch (Exception e){
                    Utilities.Log(e);
                }
                // trimmedByLines stays false only when the text has three or fewer lines or the
                // search threw; in that case the length cut applies.
                if (!trimmedByLines) {
                    endCharIndex = (trimLength + 1);
                }
            } else {
                endCharIndex = (trimLength + 1);
            }
        }

        if (endCharIndex != -1) {
            try {
                // The overlapping mentions include one that straddles the cut. Removing them from
                // resizableText keeps the copy from holding a clipped mention and stops
                // getMentionSpanAt from matching text that is no longer shown.
                MentionSpan[] mentionSpans = resizableText.getSpans(endCharIndex, resizableText.toString().length(), MentionSpan.class);
                for (MentionSpan mention : mentionSpans) {
                    resizableText.removeSpan(mention);
                }

                SpannableStringBuilder trimmedText = new SpannableStringBuilder(resizableText, 0, endCharIndex);

                SpannableString readMoreSpannable = new SpannableString(readMoreText);
                // The span covers the whole label, so any tap on it reaches the read-more
                // listener.
                readMoreSpannable.setSpan(createReadMoreSpan(true), 0, readMoreSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The trimmed text ends in "... " and the read-more link.
                trimmedText.append("...").append(" ").append(readMoreSpannable);
                setText(trimmedText);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the profile for userId through the view's context, throttled like link clicks.
     */
    @Override
    public void openUserProfile(int userId, String username) {
        ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
            @Override
            public void run() {
                UiHelper.openUserDetails(context, userId, true);
            }
        });
    }

    /**
     * Makes the view's editable text a MentionsEditable, which onPopulateAccessibilityEvent checks
     * for. One shared instance serves every view, and each new editable starts with the caret at
     * 0.
     */
    public static class MentionsEditableFactory extends Editable.Factory {

        public static MentionsEditableFactory INSTANCE = new MentionsEditableFactory();

        public static MentionsEditableFactory getInstance2() {
            return INSTANCE;
        }

        @Override
        public Editable newEditable(CharSequence source) {
            MentionsEditable res = new MentionsEditable(source);
            Selection.setSelection(res, 0);

            return res;
        }


    }

    public void setAutoLinkOnClickListener(AutoLinkClickListener autoLinkOnClickListener) {
        this.autoLinkClickListener = autoLinkOnClickListener;
    }

    public void setHashtagModeColor(int hashtagModeColor) {
        this.hashtagModeColor = hashtagModeColor;
    }

    public void setUrlModeColor(int urlModeColor) {
        this.urlModeColor = urlModeColor;
    }

    public void setPhoneModeColor(int phoneModeColor) {
        this.phoneModeColor = phoneModeColor;
    }

    public void setEmailModeColor(int emailModeColor) {
        this.emailModeColor = emailModeColor;
    }

    public void setCustomModeColor(int customModeColor) {
        this.customModeColor = customModeColor;
    }

    public void setCustomRegex(String customRegex) {
        this.customRegex = customRegex;
    }

    public void setMentionModeColor(int mentionModeColor) {
        this.mentionModeColor = mentionModeColor;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * The work is posted to the UI thread through the view's message queue, so any context
     * works.
     */
    public void setResizableAutoLinkText(final SpannableStringBuilder text) {
        // Posted steps run in order: store the text, swap in AutoLinkMovementMethod in place of
        // init's, set the text, then schedule the trim so the listener sees the new layout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            resizableText = text;
                            setMovementMethod(new AutoLinkMovementMethod());
                            setText(resizableText);
                            scheduleTrim(RichTextView.this, maxLineOf(RichTextView.this),
                                    contextOf(RichTextView.this).getString(StringIds.more));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public String getCurrentTokenString() {
        String tokenString = "";
        if (tokenizer != null && resizableText != null) {
            // getSelectionStart is -1 without a selection, so it is clamped to 0 before the
            // tokenizer looks for the word around it.
            int selectionStart = Math.max(getSelectionStart(), 0);
            int tokenStart = tokenizer.findTokenStart(resizableText, selectionStart);
            int tokenEnd = tokenizer.findTokenEnd(resizableText, selectionStart);
            String allString = resizableText.toString();
            if (!TextUtils.isEmpty(allString)) {
                tokenString = allString.substring(tokenStart, tokenEnd);
            }
        }
        return tokenString;
    }

    /**
     * Once the layout reaches getMaxLines, cuts the text four characters before the visible end of
     * the last allowed line and appends "... ". For example, if that line ends at 120 in a
     * 200-character text, 116 characters plus "... " are kept. The new text is then 120 long, so
     * if the line still ends there the length test fails and the cut is not repeated.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        try {

            Layout layout = getLayout();
            int lines = layout.getLineCount();
            if (lines >= getMaxLines())
            {

                CharSequence text = getText();
                int endOfLastLine = layout.getLineVisibleEnd(getMaxLines() - 1);

                // endOfLastLine >= 4 keeps the subSequence end from going negative.
                if (endOfLastLine >= 4 && text.length() > endOfLastLine) {
                    if (resizableText == null) {
                        resizableText = new SpannableStringBuilder();
                    } else {
                        resizableText.clear();
                    }
                    resizableText.append(text.subSequence(0, endOfLastLine - 4)).append("...").append(" ");

                    setText(resizableText);
                }

            }

            // A failure above, such as a null layout before the first layout pass, is caught and
            // also skips drawing this frame.
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final AutoLinkSpan createReadMoreSpan(final boolean viewMore) {
        int normalTextColor = ContextCompat.getColor(context, ColorIds.social_feed_username_color);

        return new AutoLinkSpan(normalTextColor, selectedStateColor, underlineLinks) {
            @Override
            public void onClick(View widget) {
                if (readMoreListenerOf(RichTextView.this) != null) {
                    readMoreListenerOf(RichTextView.this).onReadMoreClick();
                }
            }
        };
    }

    public final int colorFor(AutoLinkMode modeType) {
        switch (modeType) {
            case MODE_HASHTAG:
                return hashtagModeColor;
            case MODE_MENTION:
                return mentionModeColor;
            case MODE_URL:
                return urlModeColor;
            case MODE_PHONE:
                return phoneModeColor;
            case MODE_EMAIL:
                return emailModeColor;
            case MODE_CUSTOM:
                return customModeColor;
            default:
                return defaultColor;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AccessibilityNodeInfo.AccessibilityAction clickAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK;
        }
        return super.performAccessibilityAction(action, args);
    }


    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        try {
            List<CharSequence> text = event.getText();
            Editable editable = getTextWithoutMentions();

            for (int i = 0; i < text.size(); i++) {
                CharSequence chars = text.get(i);
                if (chars instanceof MentionsEditable) {
                    text.set(i, editable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips MentionSpans from a copy only, so the displayed text keeps its mentions.
     */
    private Editable getTextWithoutMentions() {
        Editable editable = getEditableText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(editable);
        MentionSpan[] spans = spannable.getSpans(0, spannable.length(), MentionSpan.class);

        for (MentionSpan span : spans) {
            spannable.removeSpan(span);
        }

        return spannable;
    }

    /**
     * While a mention is under the touch, every event is consumed and the base view never sees it;
     * the mention's click fires only on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MentionSpan span = getMentionSpanAt(event);
        if (span != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                span.onClick(this);
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    public final AutoLinkSpan createColoredLinkSpan(AutoLinkMode modeType, int colorMode, String matchedText, boolean showUnderLine) {

        // The underline flag is true only for URLs, and showUnderLine goes in as the second
        // underline flag.
        return new ColoredLinkSpan(RichTextView.this, colorMode, selectedStateColor,
                modeType == AutoLinkMode.MODE_URL, showUnderLine, modeType, matchedText);
    }

    public final AutoLinkSpan createLinkSpan(AutoLinkMode modeType, int colorMode, String matchedText) {

        // colorMode is both the normal and the selection color, so a pressed link keeps its color.
        return new LinkSpan(RichTextView.this, colorMode, colorMode,
                modeType == AutoLinkMode.MODE_URL, modeType, matchedText);
    }

    /**
     * A movement method created lazily and shared by every view; initialize does nothing, so
     * attaching it runs none of the base setup on the text.
     */
    public static class InstanceMovementMethod extends ArrowKeyMovementMethod {
        public static InstanceMovementMethod INSTANCE;

        public static MovementMethod getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new InstanceMovementMethod();
            }
            return INSTANCE;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
        }
    }

}
