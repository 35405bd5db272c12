package app.attendees;

import listeners.SwipeRefreshEnableDisableListener;

/**
 * Switches the pull-to-refresh of a content list off while its horizontal pager is dragged, and on
 * again afterwards.
 */
public class SwipeRefreshToggleListener implements SwipeRefreshEnableDisableListener {
    public final ContentListFragment fragment;

    public SwipeRefreshToggleListener(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setEnabled(enabled);
        }
    }
}
