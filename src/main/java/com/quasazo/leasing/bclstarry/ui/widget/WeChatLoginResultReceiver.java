/*
 * Forwards a WeChat login result, sent by WXEntryActivity as a local broadcast, to a listener as
 * code and state. It does so only when the action matches and the boolean result extra is true.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeChatLoginResultReceiver extends BroadcastReceiver {

    public interface LoginResultListener {
        void onLoginResult(Context context, String code, String state);
    }

    public LoginResultListener listener;

    public WeChatLoginResultReceiver(LoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any other action, a false or missing result, or a null listener ends with no call.
            // Exceptions thrown by the listener are caught and discarded.
            if ("action_starry_wechat_login_result_msg".equals(intent.getAction())) {
                boolean status = intent.getBooleanExtra("extra_boolean_result", false);
                String code = intent.getStringExtra("extra_string_code");
                String state = intent.getStringExtra("extra_string_state");
                if (status) {
                    if (listener != null) {
                        listener.onLoginResult(context, code, state);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
