/*
 * Receives push SDK callbacks by extending its MessageReceiver, and most of them only log what
 * arrives: titles, summaries, extra key-value pairs, message content and removal IDs. Only a tap
 * on a notification acts. If this app's process is running, the tap opens AlertDialogActivity;
 * otherwise it starts the app through its launch intent with a bundle holding a title string and a
 * page URL. PushMessageService declares the same tag value, so both classes log under one filter.
 */
package com.quasazo.leasing.bclstarry.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.ui.activity.AlertDialogActivity;

import com.blankj.utilcode.util.AppUtils;

import java.util.Map;

public class PushMessageReceiver extends MessageReceiver {

    // 消息接收部分的LOG_TAG
    public static final String TAG = "receiver";

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Logged at error level through LogUtils, unlike the other callbacks, which use Log.i; a
        // null extraMap prints as the text null.
        LogUtils.e(TAG, "Receive notification, "
                + "title: " + title + ", "
                + "summary: " + summary + ", "
                + "extraMap: " + extraMap);
        // Each extra pair gets its own line, and an empty map logs nothing here; only a null map
        // takes the else branch.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(PushMessageReceiver.TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Branches on whether a process for this app's package is running: a live app gets
        // AlertDialogActivity directly, and a stopped one is started through its launch intent.
        if (AppUtils.isAppRunning("com.quasazo.leasing.bclstarry")) {
            Log.i(TAG, "onNotificationOpened ：isAppRunning(\"com.quasazo.leasing.bclstarry\")  : " + title + " : " + summary + " : " + extraMap);
            Intent intent = new Intent(context, AlertDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP
            // finishes any activities stacked above an existing AlertDialogActivity in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.quasazo.leasing.bclstarry");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The title and URL go in a nested bundle under new_task_extra_bundle, so a reader
            // must fetch that bundle first and then read extra_string_title and extra_string_url
            // from it.
            Bundle bundle = new Bundle();
            bundle.putString("extra_string_title", context.getResources().getString(R.string.system_notification));
            bundle.putString("extra_string_url", "https://h5.example/h5/SystemNotification");
            intent.putExtra("new_task_extra_bundle", bundle);
            context.startActivity(intent);
            Log.i(TAG, "onNotificationOpened ：NOAppRun(\"com.quasazo.leasing.bclstarry\")  : " + title + " : " + summary + " : " + extraMap);
        }
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * 应用前台收到通知时，回调此接口
     *
     * @param context     Context
     * @param title       标题
     * @param summary     内容
     * @param extraMap    额外字段
     * @param openType    打开方式
     * @param openActivity 打开Activity
     * @param openUrl     打开URL
     */
    @Override
    public void onNotificationReceivedInApp(
            Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // openType, openActivity and openUrl are only logged, so a notification that arrives while
        // the app is in front opens nothing.
        Log.i(TAG, "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

}
