/*
 * Styles hashtags inside Spannable text and reads them back out. highlight clears the existing
 * character spans, then highlightHashTags finds each #word with a regex. For each one, applySpans
 * layers color, background, style, an optional font, an optional underline, a relative size and a
 * click span, each taken from the normal or the selected style fields. extractTags later collects
 * tag text from spans that begin on a token character. HashTagClickSpan reports a tapped tag to
 * the listener together with hashTagView. Every text argument must be Spannable (or Spanned for
 * clicks).
 */
package com.cybenex.socialfeed.customview;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.cybenex.socialfeed.customview.views.HashTagView;

import hashtag.HashTagListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HashTag {
    /**
     * Passed back to the listener on each click; it is null when the no-argument constructor is
     * used.
     */
    public final HashTagView hashTagView;
    /**
     * Each style setting comes as a pair: the selected field is used when applySpans is told the
     * item is selected, the plain field otherwise.
     */
    public int selectedColor = Color.BLACK;

    public int selectedBackgroundColor = Color.LTGRAY;

    public int color = Color.BLACK;

    public HashTagListener listener;

    public int backgroundColor = Color.TRANSPARENT;

    /**
     * Relative text sizes, where 1.0 means unchanged. getSize and getSelectedSize reset values of
     * zero or below to 1.0.
     */
    public float selectedSize = 1.0f;

    public float size = 1.0f;

    public boolean bold;
    public boolean italic;
    public boolean underline;

    public boolean selectedBold;
    public boolean selectedItalic;
    public boolean selectedUnderline;

    public Typeface typeface;
    public Typeface selectedTypeface;

    static {
        Color.parseColor("#1976d2");
    }

    public HashTag() {
        this(null);
    }

    public HashTag(HashTagView hashTagView) {
        this.hashTagView = hashTagView;
    }

    private HashTagListener getListener() {
        return listener;
    }

    private HashTagView getHashTagView() {
        return hashTagView;
    }

    public final int colorFor(boolean selectedItem) {
        return (selectedItem) ? selectedColor : color;
    }

    public final int backgroundColorFor(boolean selectedItem) {
        return (selectedItem) ? selectedBackgroundColor : backgroundColor;
    }

    public final Typeface typefaceFor(boolean isSelectedItem) {
        return isSelectedItem ? selectedTypeface : typeface;
    }

    public final boolean underlineFor(boolean isSelectedItem) {
        return isSelectedItem ? selectedUnderline : underline;
    }

    /**
     * Combines the bold and italic flags of the chosen set into a Typeface style constant. For
     * example, bold true and italic false give BOLD, and both false give NORMAL.
     */
    public final int styleFor(boolean isSelectedItem) {
        if (isSelectedItem) {
            if (selectedBold && selectedItalic) {
                return Typeface.BOLD_ITALIC;
            }
            if (selectedBold && !selectedItalic) {
                return Typeface.BOLD;
            }
            if (!selectedBold && selectedItalic) {
                return Typeface.ITALIC;
            } else {
                return Typeface.NORMAL;
            }
        } else {
            if (bold && italic) {
                return Typeface.BOLD_ITALIC;
            }
            if (bold && !italic) {
                return Typeface.BOLD;
            }
            if (!bold && italic) {
                return Typeface.ITALIC;
            } else {
                return Typeface.NORMAL;
            }
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getColor() {
        return color;
    }

    /**
     * Writes 1.0 back into the field when size is zero or negative, so RelativeSizeSpan never gets
     * a non-positive factor.
     */
    public float getSize() {
        if (size <= 0) {
            size = 1.0f;
        }
        return size;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public float getSelectedSize() {
        if (selectedSize <= 0) {
            selectedSize = 1.0f;
        }
        return selectedSize;
    }

    public void setMentionsEnabled(boolean enabled) {
    }

    public void setHashTagsEnabled(boolean enabled) {
    }


    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setListener(HashTagListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }


    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setSelectedItalic(boolean selectedItalic) {
        this.selectedItalic = selectedItalic;
    }

    public void setSelectedUnderline(boolean selectedUnderline) {
        this.selectedUnderline = selectedUnderline;
    }

    public final void highlightHashTags(CharSequence original) {
        // The group before '#' is zero-width (text start or a non-word boundary), so the '#' must
        // open the text or follow a non-word character, and each match begins at the '#'. For
        // example, "a #tag_1!" matches "#tag_1", while "a#tag" does not match.
        Matcher matcher = Pattern.compile("(^|\\B)#(\\w+)").matcher(original);
        while (matcher.find()) {
            char charBefore = original.charAt(matcher.start() == 0 ? 0 : matcher.start());
            applySpans(original, matcher, matcher.start(), matcher.end(), charBefore == '#');

        }
    }


    public List<String> getMentions(CharSequence original) {
        return extractTags(original, '@');
    }

    public List<String> getHashTags(CharSequence original) {
        return extractTags(original, '#');
    }

    /**
     * Casts to Spannable, so a plain String throws ClassCastException. Every span uses
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the tag does not take on its
     * styling.
     */
    @SuppressWarnings("ConstantConditions")
    public final void applySpans(CharSequence original, Matcher matcher, int start, int end, boolean isSelectedItem) {
        Spannable spannable = (Spannable) original;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorFor(isSelectedItem));
        spannable.setSpan(foregroundColorSpan,
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(backgroundColorFor(isSelectedItem));
        spannable.setSpan(backgroundColorSpan,
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(styleFor(isSelectedItem));
        spannable.setSpan(styleSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A font span is added only when the chosen typeface is set; the style span above still
        // applies bold or italic.
        if (typefaceFor(isSelectedItem) != null) {
            FontSpan fontSpan = new FontSpan("", typefaceFor(isSelectedItem));
            spannable.setSpan(fontSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (underlineFor(isSelectedItem)) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Reads the size through the getters, so a non-positive setting becomes 1.0.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(isSelectedItem ? getSelectedSize() : getSize());
        spannable.setSpan(sizeSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the same range as the style spans. Clicks reach it only if the TextView handles
        // link spans, for example through LinkMovementMethod.
        HashTagClickSpan clickableSpan = new HashTagClickSpan();
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Removes every CharacterStyle span over the whole text first, including spans not set by this
     * class, so re-highlighting edited text does not stack duplicate spans.
     */
    public void highlight(CharSequence original) {
        Spannable spannable = (Spannable) original;
        CharacterStyle[] spans = spannable.getSpans(0, original.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }
        highlightHashTags(original);
    }

    public final List<String> extractTags(CharSequence original, char tagStartToken) {
        // Each highlighted tag carries several spans over one range, so a LinkedHashSet keeps one
        // copy per tag in first-seen order. For example, "#news" styled twice yields just "news".
        Set<String> tagSet = new LinkedHashSet<>();
        int spannedLength = original.length();
        Spannable spannable = (Spannable) original;
        CharacterStyle[] spans = spannable.getSpans(0, spannedLength, CharacterStyle.class);
        for (CharacterStyle span : spans) {
            // Only spans starting on the token character count, and the token itself is cut off.
            // Empty text has no spans and gives an empty list.
            if (original.charAt(spannable.getSpanStart(span)) == tagStartToken) {
                String tagWithoutToken = original.toString().substring(spannable.getSpanStart(span) + 1, spannable.getSpanEnd(span));
                tagSet.add(tagWithoutToken);
            }
        }
        return new ArrayList<>(tagSet);
    }

    /**
     * Reports the tapped tag to the listener: its first character and the text after it.
     */
    public class HashTagClickSpan extends ClickableSpan {
        public HashTagClickSpan() {
        }

        @Override
        public void onClick(View view) {
            // Casts the clicked view to TextView and its text to Spanned. This span's own start
            // and end locate the tag.
            TextView textView = ((TextView) view);
            CharSequence text = textView.getText();
            Spanned spannedString = (Spanned) text;
            //noinspection ConstantConditions

            if (getListener() != null) {
                getListener().onHashTagClick(getHashTagView(),
                        text.charAt(spannedString.getSpanStart(this)),
                        text.subSequence(spannedString.getSpanStart(this) + 1, spannedString.getSpanEnd(this)).toString()
                );
            }
        }

        /**
         * Left empty so ClickableSpan's default link color and underline are not applied, which
         * keeps the colors and underline set by applySpans.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Swaps in a Typeface object while keeping any bold or italic the paint already had.
     */
    public class FontSpan extends TypefaceSpan {
        public final Typeface typeface;

        public FontSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        public final void applyFont(Paint paint) {

            // Grab the original font's style.
            final int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Apply our custom font.
            final int fakeStyle = oldStyle & ~typeface.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            applyFont(textPaint);
        }

        /**
         * Applied when measuring as well as drawing, so measured widths match the drawn glyphs.
         */
        @Override
        public void updateMeasureState(TextPaint textPaint) {
            applyFont(textPaint);
        }
    }
}
