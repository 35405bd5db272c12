/*
 * Cuts long text to a fixed number of lines and ends it with an ellipsis and a clickable label
 * that reports taps to a CommentCallbacks listener. setTextWithReadMore() first shows the full
 * text capped at trimLines. A posted runnable then measures the real Layout and, when the text
 * needs more lines, replaces it with a shortened copy ending in "..." and the more label. The
 * trimmed flag set there drives onMeasure(), which holds a minimum height taken from earlier
 * layout passes while the text is trimmed.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentCallbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources4.ColorIds;
import app.resources4.ContactChipsStyleable;
import app.resources4.StringIds;

import com.cybenex.util.Utilities;

public class ReadMoreTextView extends TextView {


    /**
     * Lines shown before trimming; readAttributes() overwrites this from the style attribute.
     */
    public int trimLines = 5;
    public int defaultTrimLines = 5;


    /**
     * Returns the number of lines to display
     */
    @Override
    public int getLineCount() {
        // Returns the configured limit rather than the laid-out line count, so any caller of
        // getLineCount() on this view sees trimLines; the code below reads real counts from
        // getLayout() instead.
        return trimLines;
    }

    /**
     * Set the lineCount of the TextView to display
     *
     * @param lineCount
     */
    public void setLineCount(int lineCount) {
        // Only stores the limit; onMeasure applies it as max lines on the next measure, but an
        // already trimmed string is not rebuilt until setTextWithReadMore() is called again.
        this.trimLines = lineCount;
    }

    public Context context;
    /**
     * Set by the posted runnable in setTextWithReadMore() and read by onMeasure().
     */
    public boolean trimmed = false;
    /**
     * This default is replaced in readAttributes() by two string resources joined together.
     */
    public String moreLabel = "View detail";
    public String lessLabel = "Read less";
    public int moreLabelColor;
    public int lessLabelColor;


    /**
     * get the show more label
     */
    public String getMoreLabel() {
        return moreLabel;
    }

    /**
     * Set the show more label to display
     *
     * @param moreLabel
     */
    public void setMoreLabel(String moreLabel) {
        this.moreLabel = moreLabel;
    }

    /**
     * get the show less label
     */
    public String getLessLabel() {
        return lessLabel;
    }

    /**
     * Set the show less label to display
     *
     * @param lessLabel
     */
    public void setLessLabel(String lessLabel) {
        this.lessLabel = lessLabel;
    }

    /**
     * get the show more label color
     */
    public int getMoreLabelColor() {
        return moreLabelColor;
    }

    /**
     * Set the show more label color.
     *
     * @param moreLabelColor
     */
    public void setMoreLabelColor(int moreLabelColor) {
        this.moreLabelColor = moreLabelColor;
    }

    /**
     * get the show less label color
     */
    public int getLessLabelColor() {
        return lessLabelColor;
    }

    /**
     * Set the show less label color.
     *
     * @param lessLabelColor
     */
    public void setLessLabelColor(int lessLabelColor) {
        this.lessLabelColor = lessLabelColor;
    }

    /**
     * Height recorded while trimmed and reused as the minimum height on later measures; 0 means
     * none has been recorded yet.
     */
    public int collapsedHeight;
    public int shownLines;
    public CommentCallbacks readMoreListener;


    /**
     * Sets OnClickListener for the Read More Button.
     *
     * @param listener callback notified when the label is clicked
     */
    public void setReadMoreOnClickListener(CommentCallbacks listener) {
        this.readMoreListener = listener;
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        // Each constructor in the chain calls readAttributes(), so the two-argument constructor
        // runs it three times with the same attributes and gets the same result each time.
        this(context, attrs, -1);
        this.context = context;
        readAttributes(attrs);

    }

    public ReadMoreTextView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
        this.context = context;
        readAttributes(attrs);
    }

    public ReadMoreTextView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Both label colours start from the mention username colour.
        moreLabelColor = getResources().getColor(ColorIds.mention_username_color);
        lessLabelColor = getResources().getColor(ColorIds.mention_username_color);
        collapsedHeight = 0;
        // context must be set before readAttributes(), which reads its strings through this field.
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * These static accessors read the field when called, so the span's click and colour use the
     * values current at the moment it is tapped or drawn.
     */
    public static int peekTrimLines(ReadMoreTextView view) {
        return view.trimLines;
    }

    public static String peekMoreLabel(ReadMoreTextView view) {
        return view.moreLabel;
    }

    public static CommentCallbacks peekReadMoreListener(ReadMoreTextView view) {
        return view.readMoreListener;
    }

    public static int peekMoreLabelColor(ReadMoreTextView view) {
        return view.moreLabelColor;
    }

    public final void readAttributes(AttributeSet attrs) {

        // The two strings are joined with no separator between them.
        moreLabel = context.getString(StringIds.View) + "" + context.getString(StringIds.detail);
        TypedArray a = getContext().obtainStyledAttributes(attrs, ContactChipsStyleable.ReadMoreTextView);
        // Falls back to defaultTrimLines, 5, when the attribute is absent.
        trimLines = a.getInt(ContactChipsStyleable.ReadMoreTextView_trimLines, defaultTrimLines);
        a.recycle();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Max lines is reapplied on every measure, so a setLineCount() change takes effect at the
        // next layout.
        setMaxLines(trimLines);
        if (!trimmed) {
            // Untrimmed text drops any minimum height so the view can shrink to its content.
            setMinimumHeight(0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }


        // getHeight() returns the size from the previous layout, so each trimmed measure applies
        // the height the view had before it; the first trimmed pass records it and later passes
        // hold it.
        if (collapsedHeight > 0) {
            setMinimumHeight(collapsedHeight);
        }
        if (trimmed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = this.getHeight();
        }

    }

    /**
     * Sets the text with a READ MORE button
     *
     * @param text
     */
    public synchronized void setTextWithReadMore(final CharSequence text) {

        // Null text is ignored and leaves the current text in place.
        if (text != null) {
            try {
                trimmed = false;

                // The full text is shown first, capped at trimLines, so the view has a Layout to
                // measure before any trimming happens.
                setMaxLines(trimLines);
                setText(text);
                setMovementMethod(LinkMovementMethod.getInstance());

                // Trimming waits for a posted runnable so that getLayout() reflects the new text;
                // each call posts its own runnable with its own captured text, so the last call's
                // runnable runs last.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Text that fits in trimLines keeps its full content, and its height
                            // goes back to wrap_content.
                            if (getLayout() != null && getLayout().getLineCount() <= peekTrimLines(ReadMoreTextView.this)) {
                                trimmed = false;
                                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                requestLayout();


                            } else {
                                trimmed = true;
                                shownLines = peekTrimLines(ReadMoreTextView.this) + 1;
                                // The cast needs the parent to supply MarginLayoutParams;
                                // otherwise the ClassCastException is caught below and the capped
                                // full text stays.
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

                                Layout layout = getLayout();
                                if (layout != null) {

                                    int rightMargin = layoutParams.rightMargin;

                                    int finalDigit;
                                    // Text under 200 chars keeps everything up to the last shown
                                    // line minus room for the label. With 5 lines ending at char
                                    // 150, an 11-char label and rightMargin 20, 131 chars are kept.
                                    if (text.toString().length() < 200
                                            && layout.getLineCount() > peekTrimLines(ReadMoreTextView.this)) {
                                        String textLastLine = text.toString().substring(layout.getLineStart(0),
                                                layout.getLineEnd(peekTrimLines(ReadMoreTextView.this) - 1));
                                        finalDigit = textLastLine.length() - (peekMoreLabel(ReadMoreTextView.this).length() + 4 + rightMargin / 5);
                                    } else {
                                        finalDigit = text.toString().substring(layout.getLineStart(0),
                                                layout.getLineEnd(peekTrimLines(ReadMoreTextView.this) - 1))
                                                .length() - (peekMoreLabel(ReadMoreTextView.this).length() + 4 + rightMargin / 5);
                                    }
                                    // Keeps the cut at or after the start of the last shown line:
                                    // if that line starts at char 135 and the formula gives 131,
                                    // 135 characters are kept.
                                    finalDigit = Math.max(layout.getLineStart(peekTrimLines(ReadMoreTextView.this) - 1), finalDigit);
                                    // The kept prefix is followed by "..." and the more label, so
                                    // the label is always the tail of the new string.
                                    SpannableString spannableString =
                                            SpannableString.valueOf(new SpannableStringBuilder(text.subSequence(0, finalDigit))
                                                    .append("...").append(peekMoreLabel(ReadMoreTextView.this)));

                                    // The span covers only the label, counted back from the end of
                                    // the string, so the ellipsis and the text stay plain.
                                    spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            if (peekReadMoreListener(ReadMoreTextView.this) != null) {
                                                // The listener gets the fixed arguments 0 and false;
                                                // taps do nothing when no listener is set, and the
                                                // text is not expanded here.
                                                peekReadMoreListener(ReadMoreTextView.this).onViewMoreClick(0, false);
                                            }
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            // Removes the default link underline and paints the
                                            // label in the more colour read at draw time.
                                            ds.setUnderlineText(false);
                                            ds.setColor(peekMoreLabelColor(ReadMoreTextView.this));
                                        }
                                    }, spannableString.length() - peekMoreLabel(ReadMoreTextView.this).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    setText(spannableString);
                                    // LinkMovementMethod is what routes taps on the text to the
                                    // ClickableSpan.
                                    setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            }
                        } catch (Exception e) {
                            // Any failure is printed and logged, leaving the capped full text from
                            // the first setText() in place.
                            e.printStackTrace();
                            Utilities.Log(e);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Utilities.Log(e);
            }


        }
    }


}
