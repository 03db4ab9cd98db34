// Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk), a push service no
// registry serves. Plain stand-in: no connection is made; every call is taken and answered onSuccess at once.
// Pushes are not delivered by it: tests call the receiver's or service's callbacks (onNotificationOpened...)
// directly, or start the AndroidPopupActivity with its extras.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            // Succeeds at once, while the Aliyun SDK registers over the network and can answer
            // onFailed.
            callback.onSuccess("success");
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onSuccess("success");
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            callback.onSuccess("success");
        }

        @Override
        public void setPushIntentService(Class<? extends AliyunMessageIntentService> intentService) {
        }
    };

    /**
     * Sets up nothing, unlike the SDK's init.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
