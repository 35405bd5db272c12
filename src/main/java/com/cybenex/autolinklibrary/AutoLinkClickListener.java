package com.cybenex.autolinklibrary;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * Receives taps on hashtags and other links; model is the feed item the text belongs to, or null.
 */
public interface AutoLinkClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText, SocialFeedDataModel model);
}
