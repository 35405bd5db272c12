/*
 * Callback contract that reports a new integer value together with the position it belongs to.
 */
package app.click;

public interface ValueChangeListener {

    void onValueChanged(int value, int position);
}
