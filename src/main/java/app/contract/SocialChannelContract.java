package app.contract;

import java.util.HashMap;

/**
 * Loads the social channels a SocialChannelView shows, page by page.
 */
public interface SocialChannelContract {
    void loadChannels(HashMap<String, Object> params);

    void refreshChannels(HashMap<String, Object> params);

    boolean hasMoreChannels();
}
