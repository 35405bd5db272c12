package app.channels;

import com.cybenex.base.model.SocialChannelModel;

/**
 * Taps on a social channel row: the row itself, or its join button.
 */
public interface SocialChannelListener {
    void onChannelClicked(int position, SocialChannelModel channel);

    void onJoinClicked(int position, SocialChannelModel channel);
}
