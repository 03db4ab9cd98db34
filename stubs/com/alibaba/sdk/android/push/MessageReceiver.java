// Stand-in for Aliyun push's MessageReceiver (com.alibaba.sdk.android.push): the broadcast receiver form of
// the push callbacks, which subclasses override. The stand-in push service sends no broadcasts; a test plays
// the push service by calling the callbacks directly.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * The broadcast is ignored here, while the Aliyun SDK's receiver parses it and calls the
     * callbacks below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }
}
