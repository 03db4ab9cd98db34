// Stand-in for Aliyun push's vivo channel register (com.alibaba.sdk.android.push.register): no vendor channel
// exists here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
