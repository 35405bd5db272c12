/*
 * One-method callback passing a new count, an untyped payload and a boolean status.
 */
package listeners2;

public interface DataUpdateListener {

    void onDataUpdated(int newCount, Object input, boolean status);
}
