/*
 * Marker type for suggestion items; it adds no members beyond Parcelable.
 */
package com.cybenex.richtext.suggestions.interfaces;

import android.os.Parcelable;

public interface Suggestible extends Parcelable {
}
