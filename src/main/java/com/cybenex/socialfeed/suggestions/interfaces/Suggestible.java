package com.cybenex.socialfeed.suggestions.interfaces;

import android.os.Parcelable;

/**
 * Suggestion items are Parcelable so they can be passed through a Parcel, such as a Bundle.
 */
public interface Suggestible extends Parcelable {

    /**
     * What text will be added as suggestion
     * @return Suggestion Text
     */
    String getSuggestionText();
}
