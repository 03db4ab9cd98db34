package app.common.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.PermissionUtils;
import com.quasazo.leasing.bclstarry.R;

import app.common.callback.DialogCallback;

import g.d.a.c.a;

public class PermissionDialogs {

    /**
     * If no activity is returned, nothing is shown and callback is never invoked. Otherwise OK
     * passes true and Cancel passes false.
     */
    public static void showPermissionRationaleDialog(PermissionUtils.c.a callback) {
        Activity activity = a.f();
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    callback.a(true);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    callback.a(false);
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showDeniedForeverDialog() {
        Activity activity = a.f();
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    PermissionUtils.h();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {})
                .setCancelable(false)
                .create()
                .show();
    }
    
    /**
     * callback may be null. It runs on either button, and on OK it runs before
     * PermissionUtils.h().
     */
    public static void showDeniedForeverDialogWithCallback(DialogCallback callback) {
        Activity activity = a.f();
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

                    PermissionUtils.h();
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
