// Stand-in for Aliyun push's Huawei channel register (com.alibaba.sdk.android.push.huawei): no vendor channel
// exists here, so registering does nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    /**
     * Registers no Huawei channel, unlike the SDK.
     */
    public static void register(Application application) {
    }
}
