/*
 * Stand-in for the Giphy SDK's GPHGridCallback, which no registry serves: what a GiphyGridView
 * reports to its host.
 */
package com.giphy.sdk.ui.views;

import com.giphy.sdk.core.models.Media;

public interface GPHGridCallback {
    /** The grid shows a new result set of this many records. */
    void contentDidUpdate(int resultCount);

    /** A cell was tapped. */
    void didSelectMedia(Media media);
}
