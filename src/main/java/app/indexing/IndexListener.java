/*
 * Callback through which an implementer is told which index was selected.
 */
package app.indexing;

public interface IndexListener {

    void onIndexSelected(int Index);

}
