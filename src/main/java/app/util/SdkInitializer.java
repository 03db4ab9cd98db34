/*
 * Logs the app id and the debug flag given at startup, and does nothing else.
 */
package app.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

/**
 * 第三方 sdk 初始化。项目未接入需要在此初始化的 sdk（推送、小程序在 StarryApplication 中初始化），只记录日志。
 */
public class SdkInitializer {

    public static void init(Context context, String appId, boolean isDebug) {
        LogUtils.i("SdkInitializer", "init " + appId + " debug=" + isDebug);
    }
}
