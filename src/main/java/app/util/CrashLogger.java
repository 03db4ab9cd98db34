/*
 * Sends exception records, page markers and user markers to LogUtils under the tag CrashLogger;
 * log, logException and record all end in the same LogUtils.e call.
 */
package app.util;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;

/**
 * 异常记录：项目未接入崩溃上报 SDK，统一写入 LogUtils。
 * log / logException / record 为同一操作。
 */
public class CrashLogger {

    public static final String TAG = "CrashLogger";

    public static void log(Throwable e) {
        LogUtils.e(TAG, e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void record(Throwable e) {
        log(e);
    }

    /**
     * 记录当前页面
     */
    public static void recordActivity(Activity activity) {
        LogUtils.i(TAG, "activity: " + activity.getClass().getName());
    }

    /**
     * 同步当前用户标识
     */
    public static void syncUserInfo() {
        // Reads the member id from the local user when called, so calling it after login or logout
        // logs the current user.
        LogUtils.i(TAG, "user: " + StarryApplication.getApplication().getLocalUser().getMemberId());
    }
}
