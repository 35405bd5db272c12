/*
 * A text span that, when tapped, hands an OpenLinkCallback to the shared ClickThrottle, which
 * decides whether the tap runs and then opens the profile for the stored user id and name.
 */
package app.socialfeed;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;

import app.listeners.ClickThrottle;
import com.cybenex.autolinklibrary.AutoLinkSpan;

public class LinkClickListener extends AutoLinkSpan {
    /**
     * These fields are public so that OpenLinkCallback can read them when the throttled action
     * runs.
     */
    public final SocialFeedDetailFragment fragment;
    public final int userId;
    public final String username;

    public LinkClickListener(SocialFeedDetailFragment fragmentResponseItem, int start, int end, boolean isTriggered, Typeface boldTypeFace, int userId, String username) {
        super(start, end, isTriggered, boldTypeFace);
        this.fragment = fragmentResponseItem;
        this.userId = userId;
        this.username = username;
    }

    @Override
    public void onClick(@NonNull View widget) {
        ClickThrottle.getInstance().runThrottled(new OpenLinkCallback(this));
    }
}
