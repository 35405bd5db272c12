/*
 * Callback that reports a changed selection, passed as one string.
 */
package app.callback;

public interface ValueListener {
    void onValueChanged(String selectedItems);
}
