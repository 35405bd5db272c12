/*
 * Editable text that carries MentionSpan objects. It blocks other character styles from
 * overlapping a mention and can look up the mention that ends at a cursor position. One insertion
 * pattern is turned into a single-character delete. Parceling keeps the plain text plus each
 * mention span with its start and end, so other spans are not saved.
 */
package com.cybenex.socialfeed.mentions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentionsEditable extends SpannableStringBuilder implements Parcelable {

  public MentionsEditable(CharSequence text) {
    super(text);
  }

  public MentionSpan getMentionSpanAt(int position) {
    MentionSpan mentionSpans[] = getSpans(0, length(), MentionSpan.class);
    if (mentionSpans != null) {
      for (MentionSpan span : mentionSpans) {
        // Only the span's end is compared. The first matching span in getSpans order is returned,
        // or null when no span ends at position.
        if (getSpanEnd(span) == position) {
          return span;
        }
      }
    }
    return null;
  }

  public List<MentionSpan> getMentionSpans() {
    MentionSpan[] spans = getSpans(0, length(), MentionSpan.class);
    return spans != null ? Arrays.asList(spans) : new ArrayList<MentionSpan>();
  }

  @Override public void setSpan(Object what, int start, int end, int flags) {
    // MentionSpan is itself a ClickableSpan and therefore a CharacterStyle, so this check also
    // refuses a new mention over a range that already holds one.
    if (what instanceof CharacterStyle) {
      MentionSpan[] otherMentions = getSpans(start, end, MentionSpan.class);
      if (otherMentions != null && otherMentions.length > 0) {
        return; // don't apply this style
      }
    }
    if ((what == Selection.SELECTION_START || what == Selection.SELECTION_END)
        && length() == 0) {
      // In empty text the selection markers are pinned to offset 0.
      start = end = 0;
    }
    super.setSpan(what, start, end, flags);
  }

  @Override
  public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
    // An insertion that repeats the text just before the cursor only removes the preceding character
    if (start == end && start - tbend - 1 >= 0 && tb.length() > 1 &&
            tb.subSequence(tbstart, tbend).toString().equals(subSequence(start - tbend - 1, start - 1).toString())) {
      // Example: the text is "abcd", the cursor is at 4, and "abc" is inserted with tbstart 0 and
      // tbend 3. Offsets 0 to 3 hold "abc", which matches, so "d" is deleted and the text becomes
      // "abc". The two compared ranges have lengths tbend minus tbstart and tbend, so a match
      // needs tbstart to be 0.
      return super.replace(start - 1, start, "", 0, 0);
    }
    return super.replace(start, end, tb, tbstart, tbend);
  }

  //Parcelable implementation

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(toString());
    // The parcel holds the text, then the span count, then for each span its start, its end and
    // its MentionSpan fields; the Parcel constructor reads them back in that same order.
    final int size = getMentionSpans().size();
    dest.writeInt(size);
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        final MentionSpan span = getMentionSpans().get(i);
        dest.writeInt(getSpanStart(span));
        dest.writeInt(getSpanEnd(span));
        span.writeToParcel(dest, flags);
      }
    }
  }

  public MentionsEditable(Parcel in) {
    super(in.readString());
    int size = in.readInt();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        final int start = in.readInt();
        final int end = in.readInt();
        setSpan(new MentionSpan(in), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  public static final Creator<MentionsEditable> CREATOR = new Creator<MentionsEditable>() {
    public MentionsEditable createFromParcel(Parcel in) {
      return new MentionsEditable(in);
    }

    public MentionsEditable[] newArray(int size) {
      return new MentionsEditable[size];
    }
  };
}
