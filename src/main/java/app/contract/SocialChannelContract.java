package app.contract;

import java.util.HashMap;

/**
 * Loads the social channels for a SocialChannelView, page by page, with the given query
 * parameters.
 */
public interface SocialChannelContract {
    void loadChannels(HashMap<String, Object> params);

    void refreshChannels(HashMap<String, Object> params);

    boolean hasMoreChannels();
}
