/*
 * Stand-in for ExoPlayer 2.9-2.11's DefaultControlDispatcher, which ExoPlayer 2.19.1 (the only
 * version served) no longer has: it carries a play/pause request out on the 2.19.1 player.
 */
package com.google.android.exoplayer2;

public class DefaultControlDispatcher {
    /** Sets whether the player plays when ready; true as the request was dispatched. */
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }
}
