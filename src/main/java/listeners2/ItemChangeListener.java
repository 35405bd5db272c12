/*
 * One-method callback passing a new count together with an untyped payload.
 */
package listeners2;

public interface ItemChangeListener {

    void onItemChanged(int newCount, Object input);
}
