/*
 * Handles WeChat SDK responses for login and for mini program launches, turning successful ones
 * into local broadcasts for the app's receivers. A successful auth carrying one of three known
 * state values broadcasts the code and state. A successful mini program launch either broadcasts a
 * pay result based on its extMsg text or shows a cancel toast. Auth responses finish this activity
 * directly, while every other response type goes to the parent callback activity's onResp.
 */
package com.quasazo.leasing.bclstarry.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quasazo.leasing.bclstarry.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信授权登录及小程序支付回调
 */
public class WXEntryActivity extends AbsWXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Failed or cancelled responses send no broadcast and go straight to the closing step
        // below.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // 授权登录回调成功。
                String code = ((SendAuth.Resp) baseResp).code;
                String state = ((SendAuth.Resp) baseResp).state;
                // Only these three state values produce a broadcast; any other state, or a null
                // one, is ignored.
                if (TextUtils.equals(state, "starry_one_key")
                        || TextUtils.equals(state, "starry_sms")
                        || TextUtils.equals(state, "starry_third_party")) {
                    // 发送本地广播。
                    Intent rstIntent = new Intent("action_starry_wechat_login_result_msg");
                    // The action and extra keys must match the ones WeChatLoginResultReceiver
                    // checks, or the login result never reaches its listener.
                    rstIntent.putExtra("extra_boolean_result", true);
                    rstIntent.putExtra("extra_string_state", state);
                    rstIntent.putExtra("extra_string_code", code);
                    // LocalBroadcastManager delivers only to receivers registered in this app's
                    // process.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(rstIntent);
                }
            } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                // 支付回调成功。 errCode only says the mini program was launched; the payment's own
                // code comes back as text in extMsg: "0" paid, "-1" failed, anything else cancelled.
                String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
                // Compared as text, so a null extMsg falls through to the cancel toast.
                if ("0".equals(extMsg)) {// 支付成功
                    // 发送本地广播。
                    Intent rstIntent = new Intent("action_starry_pay_result_msg");
                    // The pay broadcast carries only this boolean; receivers get no other detail
                    // about the payment.
                    rstIntent.putExtra("extra_boolean_result", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(rstIntent);
                } else if ("-1".equals(extMsg)) {// 支付错误
                    // 发送本地广播。
                    Intent rstIntent = new Intent("action_starry_pay_result_msg");
                    rstIntent.putExtra("extra_boolean_result", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(rstIntent);
                } else {
                    Toast.makeText(this, getString(R.string.cancel_pay), Toast.LENGTH_LONG).show();
                }
            }
        }

        // 关闭当前Activity。
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
            finish();
        else
            super.onResp(baseResp);
    }
}
