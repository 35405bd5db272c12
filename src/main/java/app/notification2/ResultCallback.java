/*
 * Success-or-failure callback that ServerLogout uses to report a logout result.
 */
package app.notification2;

public interface ResultCallback {
    void onSuccess();
    void onFailure();
}
