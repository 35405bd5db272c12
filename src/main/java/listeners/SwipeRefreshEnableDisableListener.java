package listeners;

/**
 * Lets a horizontal pager inside a pull-to-refresh list switch the host's SwipeRefreshLayout off
 * while it is dragged sideways, and on again afterwards.
 */
public interface SwipeRefreshEnableDisableListener {
    void setSwipeRefreshEnabled(boolean enabled);
}
