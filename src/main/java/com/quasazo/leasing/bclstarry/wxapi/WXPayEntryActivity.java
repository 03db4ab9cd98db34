/*
 * Receives WeChat Pay results through the SDK and reports them on the same pay-result local
 * broadcast that WXEntryActivity uses. The SDK handler is created in onCreate from an app id read
 * from stored settings, and later intents are passed to it as well. Without a stored id, no
 * response is processed. A success or a common error each broadcasts a boolean, any other code
 * shows a cancel toast, and the activity then finishes.
 */
package com.quasazo.leasing.bclstarry.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.SpUtils;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Stays null when no app id is stored; onNewIntent checks for this before use.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // The app id must already be saved under this settings name and key before WeChat Pay
        // returns here; an empty value skips creating the handler.
        String appid = SpUtils.getInstance("starry_settings").getString("wechat_appid","");
        if (!TextUtils.isEmpty(appid)) {
            LogUtils.e("WXPayEntryActivity", "微信注册成功" + appid);
            api = WXAPIFactory.createWXAPI(this, appid);
            api.handleIntent(getIntent(), this);
        } else {
            LogUtils.e("WXPayEntryActivity", "微信注册失败");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the latest intent.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled; any other type leaves the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付回调。
            int errCode = baseResp.errCode;
            if (errCode == BaseResp.ErrCode.ERR_OK) {// 支付成功
                // 发送本地广播。
                Intent rstIntent = new Intent("action_starry_pay_result_msg");
                rstIntent.putExtra("extra_boolean_result", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(rstIntent);
            } else if (errCode == BaseResp.ErrCode.ERR_COMM) {// 支付错误
                // 发送本地广播。
                Intent rstIntent = new Intent("action_starry_pay_result_msg");
                rstIntent.putExtra("extra_boolean_result", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(rstIntent);
            } else {
                // User cancel and every code other than ERR_OK and ERR_COMM land here, with no
                // broadcast sent.
                Toast.makeText(this, getString(R.string.cancel_pay), Toast.LENGTH_LONG).show();
            }
            // Runs after every pay response, whatever its code.
            finish();
        }
    }
}
