/*
 * Callback contract for a two-button confirmation: cancel or confirm.
 */
package app.dialog;

public interface ConfirmListener {

    void onCancel();
    void onConfirm();
}
