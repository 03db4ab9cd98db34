/*
 * Single no-argument action that dialogs run when one of their buttons is pressed.
 */
package app.common.callback;

public interface DialogCallback {

    /**
     * 点击按钮后操作
     */
    void onAction();

}
