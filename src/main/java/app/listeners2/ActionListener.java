/*
 * Declares callbacks for load-more, retry and dismiss actions.
 */
package app.listeners2;

public interface ActionListener {
    void onLoadMore();
    void onRetry();
    void onDismiss();
}
