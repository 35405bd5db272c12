/*
 * Action that ClickThrottle runs for a LinkClickListener; it reads that span's fragment, user id
 * and name only when run, then opens the user's profile.
 */
package app.socialfeed;

import app.listeners.ClickThrottle;
import com.cybenex.util.UiHelper;

public class OpenLinkCallback implements ClickThrottle.Action {
    private final LinkClickListener listener;

    public OpenLinkCallback(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UiHelper.openUserProfile(listener.fragment.getActivity(), listener.userId, listener.username, true);
    }
}
