/*
 * Reports a selected item with its position, object and type code.
 */
package app.listeners2;

public interface ContentClickListener {
    void onItemSelected(int currentPosition, Object object, int type);
}
