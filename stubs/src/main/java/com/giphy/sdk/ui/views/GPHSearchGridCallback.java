/*
 * Stand-in for the Giphy SDK's GPHSearchGridCallback, which no registry serves: the other events
 * of a GiphyGridView's cells. The stand-in records carry no user, so didTapUsername is never
 * reported.
 */
package com.giphy.sdk.ui.views;

public interface GPHSearchGridCallback {
    void didTapUsername(String username);

    void didLongPressCell(GifView cell);

    void didScroll(int dx, int dy);
}
