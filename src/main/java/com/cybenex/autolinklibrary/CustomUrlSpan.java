/*
 * Provides a URLSpan subclass that starts with no URL.
 */
package com.cybenex.autolinklibrary;

import android.text.style.URLSpan;

public class CustomUrlSpan extends URLSpan {

    /**
     * The cast selects URLSpan(String) over URLSpan(Parcel), since a bare null would match both.
     */
    protected CustomUrlSpan() {
        super((String) null);
    }

}
