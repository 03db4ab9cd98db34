/*
 * Handles a tapped system notification delivered through the push SDK's popup activity base.
 * onSysNoticeOpened checks whether the app is already running. If it is, the app is brought to the
 * front and the main tab is opened. If it is not, the app's launcher activity is started, carrying
 * a bundle with the title and page address of the system-notification screen.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.quasazo.leasing.bclstarry.R;
import app.activity.ActivityRouter;
import app.util.AppHelper;

import com.blankj.utilcode.util.AppUtils;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    public static final String TAG = "PopupPushActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // The check uses the app's own package name; the two branches differ only in whether the
        // app has to be launched.
        if (AppUtils.isAppRunning("com.quasazo.leasing.bclstarry")) {
            AppHelper.bringAppToFront(this);
            ActivityRouter.openMainTab(this, 0, 10);
        } else {
            Intent startIntent = getPackageManager().getLaunchIntentForPackage("com.quasazo.leasing.bclstarry");
            // New-task and reset-task flags are needed because the app is not running, so the
            // launcher activity starts as the root of a task.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle extras = new Bundle();
            extras.putString("extra_string_title", getResources().getString(R.string.system_notification));
            extras.putString("extra_string_url", "https://portal.example/h5/SystemNotification");
            // The title and page address travel together in one bundle under
            // "new_task_extra_bundle" for the launched screen to read.
            startIntent.putExtra("new_task_extra_bundle", extras);
            startActivity(startIntent);
        }
    }
}
