/*
 * Adapts LaunchCallback to LauncherActivity's static entry points: immediate launch marks
 * permission as granted, while delayed launch continues to the main screen after 500 ms.
 */
package app.launch.ui;

import android.os.Handler;

import app.common.callback.LaunchCallback;

import com.quasazo.leasing.bclstarry.ui.activity.LauncherActivity;

public class LauncherCallbackImpl implements LaunchCallback {

    public final LauncherActivity activity;

    public LauncherCallbackImpl(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void launchNow() {
        LauncherActivity.setPermissionGranted(activity, true);
    }

    @Override
    public void launchDelayed() {
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so launchDelayed must be called on a
        // thread that has one.
        handler.postDelayed(() -> LauncherActivity.continueToMain(this.activity), 500);
    }

}
