// Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push): the push-service calls the app
// makes, got from PushServiceFactory.getCloudPushService().
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * The Aliyun SDK interface has many more methods; only these four exist here.
 */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void setPushIntentService(Class<? extends AliyunMessageIntentService> intentService);
}
