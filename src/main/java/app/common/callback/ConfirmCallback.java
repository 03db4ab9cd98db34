/*
 * Listener with separate confirm and cancel outcomes, each taking no arguments.
 */
package app.common.callback;

public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
