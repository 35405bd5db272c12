/*
 * Notifies a listener whenever ExoPlayer's play-when-ready flag is dispatched, then lets the
 * default dispatcher apply it.
 */
package app.util2;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public class ExoStateListener extends DefaultControlDispatcher {

    public StateListener listener;

    public ExoStateListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        // Reports the requested state, not confirmed playback; a null listener throws here before
        // the change is applied.
        listener.onStateChange(playWhenReady);
        return super.dispatchSetPlayWhenReady(player, playWhenReady);
    }


    public interface StateListener {
        void onStateChange(boolean isPlaying);
    }

}
