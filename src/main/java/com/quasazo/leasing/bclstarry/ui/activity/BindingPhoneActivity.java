/*
 * Lets a user who signed in through a third-party provider bind a phone number, using provider ids
 * read from the intent. Typing exactly 11 characters enables the SMS button, which first shows a
 * captcha image loaded for this instance's device id. Confirming the captcha sends the phone, the
 * captcha and the device id in an SMS request, and a success opens the code-entry page. A local
 * broadcast with a fixed action closes this page; its receiver is registered in bindListeners and
 * removed in onDestroy.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.databinding.ActivityBindingPhoneBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.quasazo.leasing.bclstarry.ui.widget.ValidCodeDialog;

import app.activity.ActivityRouter;
import app.network.http.ErrorUi;
import app.api.ApiService;
import app.util.CrashLogger;
import app.util.NetworkUtils2;
import app.util.VerifyCodeLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

public class BindingPhoneActivity extends BaseActivity<ActivityBindingPhoneBinding> {
   //第三方登录传入的参数
    public String providerId;
    /**
     * Either provider value may be null if the intent lacks it; both are passed unchanged to the
     * code-entry page.
     */
    public String providerUserId;
    //拿验证码的时候，需要验证码串参数
    public String validCode;
    /**
     * Captured from the input when the SMS button is pressed, then reused by the SMS request and
     * the next page.
     */
    public String phoneNumber;
    /**
    此设备的唯一标识，本地创建
     */
    public String deviceId;
    public FinishReceiver finishReceiver;
    public LocalBroadcastManager localBroadcastManager ;
    public BindingPhoneActivity(){
        // A new random id for each activity instance, so the captcha image and the SMS request
        // from that instance carry the same id. A recreated activity gets a new one.
        deviceId = UUID.randomUUID().toString();
    }
    @Override
    public void preInit() {

    }

    @Override
    public void readIntentExtras() {
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                providerId = intent.getStringExtra("extra_string_provider_id");
                // Exceptions are only logged, which leaves the fields unset.
                providerUserId = intent.getStringExtra("extra_string_provider_userid");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        //头部标题栏设置
        titleView.setDividerGone();
        titleView.setBackListener(v -> finish());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String phoneDes = getString(R.string.wechat);
        if (TextUtils.equals(providerId, "weixin")) {
            phoneDes = getString(R.string.wechat);
        }
        // The chosen provider label is substituted into the formatted detail string.
        binding.tvBindingPhoneDetail.setText(String.format(getString(R.string.binding_phone_detail_third_party),phoneDes));
        KeyboardUtils.showSoftInput(binding.cetPhoneNumber);
    }

    @Override
    public ActivityBindingPhoneBinding createBinding() {
        return ActivityBindingPhoneBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void bindListeners() {
        binding.cetPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            //光标所在的位置，有内容替换时，前一个参数为光标之前删除的字符串的长度，后一个参数为添加字符串的长度
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 enables the button, and no digit or format check is
                // made here; for example, 10 or 12 characters keep it disabled.
                if(s != null && s.length() == 11){
                    binding.btnGetSmsCode.setEnabled(true);
                }else{
                    binding.btnGetSmsCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //短信验证码获取
        binding.btnGetSmsCode.setOnClickListener(v->{
            if (TextUtils.isEmpty(binding.cetPhoneNumber.getText())) {
                showToast(getResources().getString(R.string.plz_input_phone));
            } else {
                // Stored before the captcha dialog, so the number sent later is the one present at
                // click time even if the field changes afterwards.
                phoneNumber = binding.cetPhoneNumber.getText().toString();
                showValidCodeDialog();
            }
        });

        // Registered in bindListeners, so the receiver is active from onCreate until onDestroy.
        registerFinishReceiver();
    }

    @Override
    public void initViews() {
        // Starts disabled because the watcher only fires on changes, and an empty field never
        // triggers it.
        binding.btnGetSmsCode.setEnabled(false);
    }

    private void showValidCodeDialog() {
        String captchaUrl  = "https://portal.example/api-uias/validata/code/"+deviceId;
        // The device id in the address ties this captcha image to the later SMS request.
        VerifyCodeLoader.loadGif(this, captchaUrl, new VerifyCodeLoader.LoadCallback() {
            @Override
            public void onLoaded(GifDrawable gifDrawable) {
                new ValidCodeDialog(context)
                        .setGifDrawable(gifDrawable)
                        .setPositiveButton(getString(R.string.sure), (dialog, code) -> {
                            dialog.dismiss();
                            // The typed code is kept and sent with the SMS request; cancelling
                            // drops it without any request.
                            validCode = code;
                            requestSmsCode();
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, code) -> {
                            dialog.dismiss();
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onError(String error) {
                // Load failures show the error text, which showToast ignores if it is empty.
                showToast(error);
            }
        });
    }
    private void requestSmsCode(){
        //0 表示无可用网络
        if(NetworkUtils2.getNetworkState(this) == NetworkUtils2.NETWORK_NONE){
            showToast(getString(R.string.tips_net_error));
            return;
        }
        // Phone and captcha are URL-encoded because they come from user input. The device id is a
        // UUID, whose hex digits and hyphens need no encoding.
        String smsCodeRequestUrl = "https://portal.example/api-uias/validata/smsCode/sendVerficationCode?mobile="+Uri.encode(phoneNumber)+"&code="+Uri.encode(validCode)+"&deviceId="+deviceId;
        ApiService.service.fetchUrl(smsCodeRequestUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        LogUtils.e(response);
                        if(response.isSuccess()){
                            // Only a success response moves on, and this page stays open until the
                            // finish broadcast arrives.
                            ActivityRouter.openBindingPhoneCode(context,phoneNumber,providerId,providerUserId);
                        }else{
                            // The server's error code and message are passed to ErrorUi for
                            // display.
                            ErrorUi.showToast(context, response.mCode, response.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(ErrorUi.getErrorMessage(context, e));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }
    //注册广播，再绑定手机号成功之后，接收，销毁本页面
    private void registerFinishReceiver() {
        // The existing receiver is reused, so repeated registration uses one receiver object.
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_starry_binding_phone_page_finish_msg");
        localBroadcastManager.registerReceiver(finishReceiver, intentFilter);
    }
    //广播接收器销毁
    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            // The manager is non-null only when registration has run, which makes the unregister
            // call valid.
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }

        super.onDestroy();
    }
    //广播接收器
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("action_starry_binding_phone_page_finish_msg".equals(action)) {
                    // Skips finish when the page is already closing, so a repeated broadcast does
                    // not finish it twice.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            } catch (Exception e) {
                CrashLogger.log(e);
            }
        }
    }
}
