/*
 * Wraps the Alibaba Cloud push service: register connects the device, and bindAccount ties it to a
 * user account and optionally one tag. Each call is asynchronous through CommonCallback and every
 * callback body is empty, so callers learn nothing of success or failure.
 */
package app.notify;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class PushHelper {
    public static final String INIT_TAG = "Init";
    public static void register(Context context){
        // The service is fetched from PushServiceFactory on each call; nothing is cached here.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }


            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }
    //绑定账号
    public static void bindAccount(String username,String tagType) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.bindAccount(username, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
        // 绑定标签，目标类型为用户
        if(!TextUtils.isEmpty(tagType)){
            // Reached only for a non-empty tagType; that single tag is bound with a null third
            // argument.
            pushService.bindTag(2, new String[] { tagType }, null, new CommonCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
        }
    }
    public static void initialize() {
    }
}
