/*
 * Shows AlertDialogs for runtime permission flows on whichever activity is currently on top, as
 * reported by utilcode's ActivityUtils. The rationale dialog answers the library's ShouldRequest
 * so the request can go ahead or stop. The denied-forever dialogs offer to open the app's page in
 * system settings. Each dialog is non-cancelable, so it ends only through a button, and each
 * method returns without showing anything when no top activity exists.
 */
package app.common.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.quasazo.leasing.bclstarry.R;

import app.common.callback.DialogCallback;

public class PermissionDialogs {

    public static void showPermissionRationaleDialog(PermissionUtils.OnRationaleListener.ShouldRequest callback) {
        Activity activity = ActivityUtils.getTopActivity();
        // If no activity is on top, callback.again is never called, so the pending request gets no
        // answer from this method.
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // true tells the library to request the permission again; false abandons the
                    // request.
                    callback.again(true);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    callback.again(false);
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showDeniedForeverDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission by hand.
                    PermissionUtils.launchAppDetailsSettings();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {})
                .setCancelable(false)
                .create()
                .show();
    }
    
    /**
     * callback may be null. It runs on either button, and on OK it runs before
     * PermissionUtils.launchAppDetailsSettings().
     */
    public static void showDeniedForeverDialogWithCallback(DialogCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        // Returning here means callback is not invoked on either path.
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onAction();
                    }

                    PermissionUtils.launchAppDetailsSettings();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onAction();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

}
