/*
 * Implements the same push callbacks as PushMessageReceiver on the SDK's
 * AliyunMessageIntentService base class, with the same tag value and the same tap handling. Only
 * onNotificationOpened acts; every other callback just logs.
 */
package com.quasazo.leasing.bclstarry.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.ui.activity.AlertDialogActivity;

import com.blankj.utilcode.util.AppUtils;

import java.util.Map;

public class PushMessageService extends AliyunMessageIntentService {

    public static final String TAG = "receiver";

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Unlike the receiver, this ignores extraMap, so extra pairs sent with a notification
        // never reach the log.
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // If the app's process has been killed, for example, isAppRunning returns false and the
        // else branch starts the app through its launch intent, carrying the notification title
        // and page URL.
        if (AppUtils.isAppRunning("com.quasazo.leasing.bclstarry")) {
            Log.i(TAG, "onNotificationOpened ：isAppRunning(\"com.quasazo.leasing.bclstarry\")  : " + title + " : " + summary + " : " + extraMap);
            Intent intent = new Intent(context, AlertDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // NEW_TASK with RESET_TASK_IF_NEEDED is the flag pair a launcher uses, so an existing
            // task is brought forward instead of a second copy being stacked.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.quasazo.leasing.bclstarry");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString("extra_string_title", context.getResources().getString(R.string.system_notification));
            bundle.putString("extra_string_url", "https://h5.example/h5/SystemNotification");
            // Both strings travel in one nested bundle, so the launched activity finds them
            // together under a single extra key.
            intent.putExtra("new_task_extra_bundle", bundle);
            context.startActivity(intent);
            Log.i(TAG, "onNotificationOpened ：NOAppRun(\"com.quasazo.leasing.bclstarry\")  : " + title + " : " + summary + " : " + extraMap);
        }
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    public void onNotificationReceivedInApp(
            Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // The open type, target activity and URL are only logged; arriving in the foreground
        // triggers no navigation.
        Log.i(TAG, "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
}
