/*
 * Declares a listener interface with no methods to implement.
 */
package app.listeners2;

public interface MarkerListener {
}
