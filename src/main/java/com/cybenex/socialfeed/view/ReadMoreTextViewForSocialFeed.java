package com.cybenex.socialfeed.view;

import callbacks.CommentCallbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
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

import androidx.core.content.ContextCompat;

import com.cybenex.socialfeed.mentions.MentionSpan;
import com.cybenex.util.Utilities;

import app.resources4.ColorIds;
import app.resources4.StringIds;
import app.resources4.ContactChipsStyleable;

/**
 * TextView that shortens long post text and appends a clickable suffix. While expanded is true the
 * shortened text is shown; otherwise the full text is shown with the expanded suffix.
 */
public class ReadMoreTextViewForSocialFeed extends TextView {

    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_LENGTH = 1;
    private static final int DEFAULT_TRIM_LENGTH = 110;
    private static final int DEFAULT_TRIM_LINES = 3;
    private static final boolean DEFAULT_SHOW_TRIM_EXPANDED_TEXT = true;
    private static final int DEFAULT_TRIM_MODE = TRIM_MODE_LENGTH;

    // Indicates if the text can be expanded
    public boolean expanded = true;

    public boolean canExpand = false;

    // Caches the TextView's original text
    public CharSequence text;

    public BufferType bufferType;

    // The length of the trimmed text (in characters)
    public int trimLength;

    // The number of lines in the trimmed text
    public int trimLines;

    // The end position of the trimmed text
    public int lineEnd;

    // Text to append to trimmed text
    public CharSequence trimCollapsedText;

    // Text to append to untrimmed text
    public CharSequence trimExpandedText;

    // The color portion of the "Read More" link
    public int colorClickableText;

    /**
     * Indicates if the trim expanded text should be shown.
     */
    public boolean showTrimExpandedText;

    /**
     * The truncation mode. See {@link #TRIM_MODE_LINES} and {@link #TRIM_MODE_LENGTH}.
     */
    public int trimMode;

    /**
     * The object responsible for handling clicks and adding "Read More" link.
     */
    public ReadMoreClickableSpan clickableSpan;

    public CommentCallbacks viewMoreClickListener;

    public ReadMoreTextViewForSocialFeed(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.ReadMoreTextView);
        trimLength = a.getInt(ContactChipsStyleable.ReadMoreTextView_trimLength, DEFAULT_TRIM_LENGTH);

        // These lookups are overwritten just below, so the suffix depends only on the details
        // attribute.
        int collapsedColorId = a.getResourceId(ContactChipsStyleable.ReadMoreTextView_trimCollapsedText, StringIds.read);
        int expandedColorId = a.getResourceId(ContactChipsStyleable.ReadMoreTextView_trimExpandedText, StringIds.read);
        trimCollapsedText = getResources().getString(collapsedColorId);
        trimExpandedText = getResources().getString(expandedColorId);
        int details = a.getInt(ContactChipsStyleable.ReadMoreTextView_details, 0);

        // details 0 (the default) gives the "View"+"detail" suffix for both states; any other
        // value gives "read"+"more".
        if (details == 0) {
            trimExpandedText = context.getString(StringIds.View) + context.getString(StringIds.detail);
            trimCollapsedText = context.getString(StringIds.View) + context.getString(StringIds.detail);
        } else {
            trimExpandedText = context.getString(StringIds.read) + context.getString(StringIds.more);
            trimCollapsedText = context.getString(StringIds.read) + context.getString(StringIds.more);
        }

        trimLines = a.getInt(ContactChipsStyleable.ReadMoreTextView_trimLines, DEFAULT_TRIM_LINES);
        colorClickableText = a.getColor(ContactChipsStyleable.ReadMoreTextView_colorClickableText, ContextCompat.getColor(context, ColorIds.mention_username_color));
        showTrimExpandedText = a.getBoolean(ContactChipsStyleable.ReadMoreTextView_showTrimExpandedText, DEFAULT_SHOW_TRIM_EXPANDED_TEXT);
        // Only TRIM_MODE_LINES registers the layout listener, here and in setText, so line
        // trimming turned on later by setTrimMode starts with the next setText.
        trimMode = a.getInt(ContactChipsStyleable.ReadMoreTextView_trimMode, DEFAULT_TRIM_MODE);

        a.recycle();

        clickableSpan = new ReadMoreClickableSpan();

        // The super constructor may call the overridden setText before the fields above are
        // assigned. This call renders again with the configured settings.
        addLayoutListener();
        applyDisplayText();
    }

    // Custom click span for expanding and contracting the TextView
    public class ReadMoreClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // With canExpand the link toggles in place. Without it, the click goes to the listener
            // and the text does not change.
            if (canExpand) {
                expanded = !expanded;
                applyDisplayText();
            } else if (viewMoreClickListener != null) {
                viewMoreClickListener.onViewMoreClick(0, false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super is not called, so the link gets this color but no underline.
            ds.setColor(colorClickableText);
        }
    }

    // Displays the appropriate text based on expanded state and trim mode
    private CharSequence getDisplayableText() {
        // Falls back to the raw text when trimming yields null or empty.
        if (!TextUtils.isEmpty(getTrimmedText(text))) {
            return getTrimmedText(text);
        }
        return this.text;
    }

    /**
     * Counts segments between '\n'. split drops trailing empty segments, so "a\nb" is 2 and
     * "a\n\n" is 1. Null or empty is 0.
     */
    public static int countLines(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        return str.split("\n").length;
    }

    public final CharSequence getTrimmedText(CharSequence text) {
        if (trimMode == TRIM_MODE_LENGTH) {
            if (text != null && text.length() > trimLength) {
                if (expanded) {
                    return buildTrimmedText();
                } else {
                    return buildExpandedText();
                }
            } else if (text != null && text.length() < trimLength) {
                if (countLines(text.toString()) > 3) {
                    if (expanded) {
                        return buildTrimmedText();
                    } else {
                        return buildExpandedText();
                    }
                }
            }
        }
        // lineEnd stays 0 until the first layout and is -1 when the text has fewer than trimLines
        // lines. In both cases the text is returned untrimmed.
        if (trimMode == TRIM_MODE_LINES && text != null && lineEnd > 0) {
            if (expanded) {
                if (getLayout().getLineCount() > trimLines) {
                    return buildTrimmedText();
                }
            } else {
                return buildExpandedText();
            }
        }
        return text;
    }

    public final void applyDisplayText() {

        // Calls super so the cached text is not replaced by the decorated copy. LinkMovementMethod
        // is needed for the ClickableSpan to receive taps.
        super.setText(getDisplayableText(), bufferType);
        setMovementMethod(LinkMovementMethod.getInstance());
        // Stops the tapped span from painting a highlight.
        setHighlightColor(Color.TRANSPARENT);
    }

    public final void addLayoutListener() {

        if (this.trimMode == TRIM_MODE_LINES) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // getLayout() is null before the first layout, so line positions are read here.
                // The listener removes itself and runs only once.
                public void onGlobalLayout() {
                    try {
                        ViewTreeObserver obs = getViewTreeObserver();
                        // API 16 renamed the removal method. The older name covers earlier
                        // versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                        computeLineEnd();
                        applyDisplayText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sets the trim position.
     */
    public final void computeLineEnd() {
        try {
            // trimLines 0 cuts after the first line. If anything throws, lineEnd keeps its
            // previous value.
            if (trimLines == 0) {
                lineEnd = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                lineEnd = getLayout().getLineEnd(trimLines - 1);
            } else {
                lineEnd = -1;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Builds the string to apply when collapsed.
     *
     * @return the string modified based on the current trim mode
     */
    public final CharSequence buildTrimmedText() {
        int trimEndIndex = text.length();
        switch (trimMode) {
            case TRIM_MODE_LINES:
                // Reserves room for "... " (4), the suffix and one more character. With lineEnd
                // 120 and a 9-character suffix, the cut is at 120 - 14 = 106.
                trimEndIndex = lineEnd - (4 + trimCollapsedText.length() + 1);
                if (trimEndIndex < 0) {
                    trimEndIndex = trimLength + 1;
                }
                break;

            case TRIM_MODE_LENGTH:
                if (text.length() < trimLength) {
                    try {
                        if (countLines(text.toString()) > 3) {
                            char charToFind = '\n';
                            int occurrence = 3;
                            int index = -1;
                            int found = 0;
                            while (true) {
                                // Walks the '\n' positions. At the third one the cut is placed one
                                // character before it: for "a\nb\nc\nd" the newlines are at 1, 3
                                // and 5, so 4 characters are kept.
                                index = text.toString().indexOf(charToFind, index + 1);

                                if (index == -1) {
                                    break;
                                }

                                if (++found == occurrence) {
                                    trimEndIndex = index - 1;
                                }
                                index++;
                            }
                            // Keep the cut found at the third line break
                            break;
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }

                    trimEndIndex = trimLength + 1;
                } else {
                    // Default trimLength 110 keeps the first 111 characters.
                    trimEndIndex = trimLength + 1;
                }
                break;
        }

        SpannableStringBuilder strippedSpannableMentions = null;
        if (trimEndIndex != -1) {
            try {
                Utilities.e("Social String", "" + text);

                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                MentionSpan[] mentionSpans = ssb.getSpans(trimEndIndex, ssb.toString().length(), MentionSpan.class);
                for (MentionSpan mentionSpan : mentionSpans) {
                    ssb.removeSpan(mentionSpan);
                }
                // The kept prefix is copied from text, so spans inside it carry over.
                strippedSpannableMentions = new SpannableStringBuilder(text, 0, trimEndIndex);

                strippedSpannableMentions.append("... ").append(trimCollapsedText);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Passes null through when the build above failed.
        return this.applyClickSpan(strippedSpannableMentions, trimCollapsedText);
    }

    public final CharSequence buildExpandedText() {
        if (showTrimExpandedText) {
            // Copies text so appending the suffix leaves the cached original untouched.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text, 0, text.length());
            ssb.append(trimExpandedText);
            return this.applyClickSpan(ssb, trimExpandedText);
        }
        return text;
    }

    public final CharSequence applyClickSpan(SpannableStringBuilder ssb, CharSequence fullSequence) {
        // The click span covers only the trailing fullSequence characters. An empty suffix gives a
        // zero-length span that cannot be tapped.
        if (ssb != null && !TextUtils.isEmpty(ssb)) {
            ssb.setSpan((this.clickableSpan), ssb.length() - fullSequence.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The stored state is the inverse of val: toggleExpanded(true) leaves expanded false and shows
     * the full text.
     */
    public void toggleExpanded(boolean val) {
        this.expanded = val;
        this.expanded = !this.expanded;
        applyDisplayText();
    }

    /**
     * When used directly as a TextView, we want to cache the text in order
     * to rebuild the display text based on the trim state.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.bufferType = type;
        // The trim position belongs to the previous text; it is measured again after layout.
        lineEnd = 0;
        applyDisplayText();
        addLayoutListener();
    }

    /**
     * Only changes the suffix; the display is not rebuilt until the next setText or toggle. With
     * canExpand the expanded view has no suffix.
     */
    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;

        if (canExpand) {
            trimExpandedText = "";
        } else {
            trimExpandedText = getContext().getString(StringIds.read) + getContext().getString(StringIds.more);
        }
    }

    /**
     * Sets the text to append when in collapsed state.
     *
     * @param trimCollapsedText the text
     */
    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    /**
     * Sets the text to append when in expanded state.
     *
     * @param trimExpandedText the text
     */
    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    /**
     * Sets the length (in characters) to trim text when in collapsed state.
     *
     * @param trimLength the length in characters
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        applyDisplayText();
    }

    /**
     * Sets the number of lines to trim text when in collapsed state.
     *
     * @param trimLines the number of lines
     */
    public void setTrimLines(int trimLines) {
        // Like setTrimMode and setColorClickableText, this does not redraw. setTrimLength does.
        this.trimLines = trimLines;
    }

    /**
     * Sets the mode for determining whether to trim by lines or length.
     * See {@link #TRIM_MODE_LINES} or {@link #TRIM_MODE_LENGTH}.
     *
     * @param mode the mode
     */
    public void setTrimMode(int mode) {
        this.trimMode = mode;
    }

    /**
     * Sets the color for the "Read More" text.
     *
     * @param color int color
     */
    public void setColorClickableText(int color) {
        this.colorClickableText = color;
    }


    public void setViewMoreClickListener(CommentCallbacks viewMoreClickListener) {
        this.viewMoreClickListener = viewMoreClickListener;
    }

}
