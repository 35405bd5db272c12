/*
 * Contract for judging characters and ranges in Spanned text and locating a range's start and end.
 */
package app.text;

import android.text.Spanned;

public interface SpanValidator {

    boolean isValidChar(char c);

    boolean isValidRange(Spanned spannable, int start, int end);

    boolean isSkippableChar(char c);

    int findStart(Spanned text, int min);

    int findEnd(Spanned text, int max);
}
