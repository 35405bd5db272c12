/*
 * Keeps the full post text it was given and renders either that text or a shortened copy ending in
 * "... " and a clickable label. Every setText() stores the raw text, then refreshText() runs
 * trimText() and writes the result through super.setText(), so the stored text is never replaced
 * by its trimmed form. In length mode, the default, the cut depends on character count and newline
 * count. In lines mode it depends on collapseEnd, which a one-shot global layout listener fills
 * from the laid-out lines before re-rendering. Taps on the label go to a CommentCallbacks listener
 * through ViewMoreSpan, and nothing in the class sets collapsed to false.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentCallbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.resources4.ColorIds;
import app.resources4.ContactChipsStyleable;
import app.resources4.StringIds;

import androidx.core.content.ContextCompat;

import com.cybenex.util.Utilities;

/**
 * Read more text view with ellipsize
 */

public class ReadMoreTextViewForContent extends TextView {
    /**
     * Trim mode for post
     */
    public int trimMode;
    /**
     * Post's max length
     */
    public int trimLength;
    /**
     * Last position
     */
    public int collapseEnd;
    public boolean collapsed = true;
    /**
     * When false, expanded rendering returns the raw text with no label.
     */
    public boolean showTrimExpandedText;
    public CharSequence trimCollapsedText;
    public CharSequence trimExpandedText;
    /**
     * Post's Text and BufferType, kept for re-rendering
     */
    public CharSequence text;
    public BufferType bufferType;
    /**
     * One span instance, created in the constructor, is reused for every rendered label.
     */
    public ReadMoreTextViewForContent.ViewMoreSpan clickSpan;

    public int colorClickableText;
    public int trimLines;

    public CommentCallbacks viewMoreListener;

    /**
     * Sets OnClickListener for the View More Button.
     *
     * @param listener CommentCallbacks
     */
    public void setViewMoreClickListener(CommentCallbacks listener) {
        this.viewMoreListener = listener;
    }

    public void setTrimCollapsedText(CharSequence collapsedText) {
        this.trimCollapsedText = collapsedText;
    }

    public void setTrimExpandedText(CharSequence expandedText) {
        this.trimExpandedText = expandedText;
    }

    public void setColorClickableText(int color) {
        this.colorClickableText = color;
    }

    /**
     * Set the trimmed text length
     *
     * @param trimLength in characters
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        // Re-renders at once, so in length mode the new limit applies to the current text.
        refreshText();
    }

    /**
     * Set the trimmed lines count
     *
     * @param trimLines count
     */
    public void setTrimLines(int trimLines) {
        // This does not re-render, and in lines mode collapseEnd is only recomputed on the first
        // global layout after text is set.
        this.trimLines = trimLines;
    }

    public ReadMoreTextViewForContent(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ContactChipsStyleable.ReadMoreTextView);
        // Defaults are 110 characters, 3 lines, the mention username colour, a shown expanded
        // label and length mode.
        trimLength = typedArray.getInt(ContactChipsStyleable.ReadMoreTextView_trimLength, 110);
        int trimCollapsedTextId = typedArray.getResourceId(ContactChipsStyleable.ReadMoreTextView_trimCollapsedText, StringIds.read);
        int trimExpandedTextId = typedArray.getResourceId(ContactChipsStyleable.ReadMoreTextView_trimExpandedText, StringIds.read);


        trimCollapsedText = getResources().getString(trimCollapsedTextId);
        trimExpandedText = getResources().getString(trimExpandedTextId);

        // The view_details string then replaces both labels read from the attributes.
        trimExpandedText = context.getString(StringIds.view_details);
        trimCollapsedText = context.getString(StringIds.view_details);

        trimLines = typedArray.getInt(ContactChipsStyleable.ReadMoreTextView_trimLines, 3);

        colorClickableText = typedArray.getColor(
                ContactChipsStyleable.ReadMoreTextView_colorClickableText,
                ContextCompat.getColor(context, ColorIds.mention_username_color));
        showTrimExpandedText = typedArray.getBoolean(
                ContactChipsStyleable.ReadMoreTextView_showTrimExpandedText, true);
        trimMode = typedArray.getInt(ContactChipsStyleable.ReadMoreTextView_trimMode, TRIM_MODE_LENGTH);

        typedArray.recycle();

        // clickSpan must exist before refreshText(), which may attach it to the rendered label.
        clickSpan = new ViewMoreSpan();
        addLayoutListener();
        refreshText();

    }

    public static CommentCallbacks peekViewMoreListener(ReadMoreTextViewForContent content) {
        return content.viewMoreListener;
    }

    public static int peekColorClickableText(ReadMoreTextViewForContent content) {
        return content.colorClickableText;
    }

    /**
     * split() drops trailing empty strings, so "a\nb\n" counts 2 lines while "a\n\nb" counts 3;
     * null or empty input gives 0.
     */
    public static int countLines(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        return str.split("\n").length;
    }

    private CharSequence getDisplayableText() {
        // If trimming yields null or an empty result, for example when building the collapsed copy
        // failed, the raw text is shown; on success trimText() runs twice.
        if (TextUtils.isEmpty(trimText(text))) {
            return text;
        } else {
            return trimText(text);
        }
    }

    /**
     * Applies the click span to the trailing label of the text
     */
    public final CharSequence applyClickSpan(SpannableStringBuilder editable,
                                             CharSequence clickSpanText) {
        // The span covers the last clickSpanText.length() characters, so callers must append the
        // label last; null or empty input comes back unchanged.
        if (editable != null && !TextUtils.isEmpty(editable)) {
            editable.setSpan(clickSpan, editable.length() - clickSpanText.length(),
                    editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return editable;
    }

    /**
     * Update the text that we should display (trimmed or not trimmed)
     */
    public final CharSequence trimText(CharSequence text) {
        if (trimMode == TRIM_MODE_LENGTH) {
            // In length mode, text longer than trimLength is always trimmed, shorter text with
            // more than three newline-separated lines is collapsed too, and text exactly
            // trimLength long is shown as is.
            if (text != null && text.length() > trimLength) {
                if (collapsed)
                    return buildCollapsedText();
                else
                    return buildExpandedText();
            }
            // Check line count if the text's length is small
            else if (text != null && text.length() < trimLength && countLines(text.toString()) > 3) {
                return buildCollapsedText();
            }
        }

        // Lines mode does nothing until the layout listener has set collapseEnd above 0; collapsed
        // text that fits within trimLines laid-out lines comes back unchanged.
        if (trimMode == TRIM_MODE_LINES && text != null && collapseEnd > 0) {
            if (collapsed) {
                if (getLayout().getLineCount() > trimLines) {
                    return buildCollapsedText();
                }
            } else
                return buildExpandedText();
        }

        return text;
    }

    public final void addLayoutListener() {
        // Registered only if the mode is lines when the view is built or its text is set. A later
        // setTrimMode() does not add it.
        if (trimMode == TRIM_MODE_LINES)
            this.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                final ViewTreeObserver obs = getViewTreeObserver();
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    // Removed on first call so that the line end is computed once
                                    // from the first real layout of the text.
                                    obs.removeOnGlobalLayoutListener(this);
                                } else {
                                    obs.removeGlobalOnLayoutListener(this);
                                }

                                // The line end is read from the first layout, then refreshText()
                                // swaps in the trimmed text.
                                updateLineEnd();
                                refreshText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

    }

    /**
     * Stores the character offset where the last visible line ends: with trimLines 3 and lines
     * ending at offsets 40, 82 and 120, collapseEnd becomes 120. If getLayout() is null, the
     * exception is logged and collapseEnd keeps its value.
     */
    public final void updateLineEnd() {
        try {
            if (trimLines == 0) {
                collapseEnd = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                collapseEnd = getLayout().getLineEnd(trimLines - 1);
            } else {
                /*
                 * Disables trimming if trimLines is negative or the text has fewer lines than trimLines
                 */
                collapseEnd = -1;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    public final void refreshText() {
        // The typeface is loaded from assets on every render, so it replaces any typeface set from
        // outside whenever the text is refreshed.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/notosans_regular.ttf"));
        // Calls the superclass setText so the override below neither stores the trimmed copy as
        // the raw text nor registers another listener.
        super.setText(getDisplayableText(), bufferType);
        // LinkMovementMethod passes taps to the span, and the transparent highlight hides the
        // pressed-state colour on the label.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public final CharSequence buildCollapsedText() {

        int actionDisplayTextLength = text.length();
        switch (trimMode) {
            case TRIM_MODE_LENGTH:
                if (text.length() < trimLength) {
                    try {
                        if (countLines(text.toString()) > 3) {
                            int index = -1;
                            int brCount = 0;
                            // Counts newlines up to the third, and the search resumes two
                            // characters past each newline found. For "a\nb\nc\nd" the newlines
                            // sit at 1, 3 and 5, so the cut is 4 and "a\nb\n" is kept before the
                            // label.
                            while ((index = text.toString().indexOf("\n", index + 1)) != -1) {
                                brCount++;
                                if (brCount == 3) {
                                    actionDisplayTextLength = index - 1;

                                }
                                index++;
                            }
                        } else {
                            actionDisplayTextLength = trimLength + 1;
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                        actionDisplayTextLength = trimLength + 1;
                    }
                } else {
                    // Text of at least trimLength characters keeps its first trimLength + 1, for
                    // example 111 characters with the default 110.
                    actionDisplayTextLength = trimLength + 1;
                }
                break;

            case TRIM_MODE_LINES:
                // Leaves room for the label and five more characters before the line end: with
                // collapseEnd 120 and a 12-character label, 103 characters are kept.
                actionDisplayTextLength = collapseEnd - (4 + trimCollapsedText.length() + 1);
                if (actionDisplayTextLength < 0) {
                    // When that fallback exceeds the text length the builder throws, ssb stays
                    // null, and getDisplayableText() falls back to the raw text.
                    actionDisplayTextLength = trimLength + 1;
                }
                break;

            default:
                break;
        }

        SpannableStringBuilder ssb = null;


        if (actionDisplayTextLength != -1) {
            try {
                ssb = new SpannableStringBuilder(text, 0, actionDisplayTextLength)
                        .append("... ")
                        .append(trimCollapsedText);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return applyClickSpan(ssb, trimCollapsedText);
    }

    public final CharSequence buildExpandedText() {
        // Appends the expanded label directly after the full text, with no separator, and makes it
        // clickable.
        if (showTrimExpandedText) {
            int actionDisplayTextLength = text.length();

            SpannableStringBuilder ssb = new SpannableStringBuilder(text, 0, actionDisplayTextLength)
                    .append(trimExpandedText);

            return applyClickSpan(ssb, trimExpandedText);
        } else {
            return text;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the untrimmed text and buffer type for every later re-render; collapseEnd goes
        // back to 0 so lines mode waits for the next layout, and each call adds a fresh one-shot
        // listener.
        this.text = text;
        this.bufferType = type;
        collapseEnd = 0;
        addLayoutListener();
        refreshText();
    }

    /**
     * Length mode is the default taken from the style attribute.
     */
    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_LENGTH = 1;

    public void setTrimMode(int mode) {
        // Only stores the mode; nothing is re-rendered until the text or the trim length is set
        // again.
        this.trimMode = mode;
    }

    /**
     * Shared span whose click only notifies the listener with 0 and false; it does not toggle
     * collapsed.
     */
    public class ViewMoreSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (peekViewMoreListener(ReadMoreTextViewForContent.this) != null) {
                peekViewMoreListener(ReadMoreTextViewForContent.this).onViewMoreClick(0, false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and skips the superclass call, so the label is drawn without
            // the default link underline.
            ds.setColor(peekColorClickableText(ReadMoreTextViewForContent.this));
        }

    }
}
