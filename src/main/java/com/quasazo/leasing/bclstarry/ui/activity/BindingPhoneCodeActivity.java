/*
 * Runs the last step of linking a third-party account to a phone number, checked by an SMS code.
 * readIntentExtras fills phoneNumber, providerId and providerUserId, and initData starts a
 * 60-second resend countdown on the get-code label as soon as the page opens. Tapping that label
 * loads an image captcha tied to deviceId, and the answer typed in the dialog drives
 * requestSmsCode. The login button sends the phone, the typed SMS code and the provider fields to
 * bindSocialAccount. On success that stores the tokens, refreshes cookies and chains into
 * loadMemberDetailAndFinish, which updates the member id, broadcasts and closes the page.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.LoginBean;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.app.model.RealNameInfo;
import com.quasazo.leasing.bclstarry.databinding.ActivityBindingPhoneCodeBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.quasazo.leasing.bclstarry.ui.widget.ValidCodeDialog;

import app.network.http.ErrorUi;
import app.api.ApiService;
import app.common.util.SessionCookies;
import app.common.countdown.ResendCountdownTimer;
import app.util.AccountStore;
import app.util.CrashLogger;
import app.util.NetworkUtils2;
import app.util.RealNameCache;
import app.util.VerifyCodeLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 验证码绑定手机页面
 *
 */
public class BindingPhoneCodeActivity extends BaseActivity<ActivityBindingPhoneCodeBinding> {

    //获取短信倒计时
    public ResendCountdownTimer countDownTimer;

    //<editor-fold desc="Click">
    public String validCode;//验证码
    //</editor-fold>

    //<editor-fold desc="Intent params">
    public String deviceId = UUID.randomUUID().toString();//设备ID
    /**
     * Null if the extra is absent; it feeds the tips text, the SMS request query and the bind
     * call.
     */
    public String phoneNumber; //手机号码
    public String providerId; //第三方提供方
    public String providerUserId; //第三方提供的标识
    //</editor-fold>

    //<editor-fold desc="Life cycle">
    @Override
    public void preInit() {

    }

    /**
     * Any exception is only logged, so fields not yet assigned stay null and the page still opens.
     */
    @Override
    public void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                phoneNumber = intent.getStringExtra("extra_string_phone_number");
                providerId = intent.getStringExtra("extra_string_provider_id");
                providerUserId = intent.getStringExtra("extra_string_provider_userid");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Cancels only the timer currently referenced, so it stops ticking on tvGetSmsCode once the
     * page is destroyed.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    //</editor-fold>

    //<editor-fold desc="Listeners">
    @Override
    public void bindListeners() {
        //监听短信验证码输入框
        binding.cetSmsCode.addTextChangedListener(new TextWatcher() {
            // Works with initViews, which disables the button at start: typing enables it and
            // clearing the field disables it again.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //如果该输入框为空，不允许按钮点击
                binding.btnLogin.setEnabled(!TextUtils.isEmpty(charSequence));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //获取短信
        binding.tvGetSmsCode.setOnClickListener(view -> showImageCodeDialog());
        // The empty check repeats the enable rule from the text watcher, so a tap with an empty
        // field shows the toast and sends nothing.
        binding.btnLogin.setOnClickListener(v -> {
            //用户输入的验证码为空
            if (TextUtils.isEmpty(binding.cetSmsCode.getText())) {
                showToast(getString(R.string.plz_input_sms_code));
            } else {
                //根据用户输入的验证码，调用登录方法
                String smsCode = binding.cetSmsCode.getText().toString();
                // Combines the three intent fields with the typed code; the typed code is not
                // stored in validCode, which holds the captcha answer.
                bindSocialAccount(phoneNumber, smsCode, providerId, providerUserId);
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Initial">
    @Override
    public ActivityBindingPhoneCodeBinding createBinding() {
        // Inflating with attach set to true places this layout inside the base activity's root
        // container.
        return ActivityBindingPhoneCodeBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true).init();//设置状态栏样式
        titleView.setDividerGone();
        // Back simply finishes, with no broadcast and no stored login.
        titleView.setBackListener(backTitle -> {
            finish();
        });
    }

    @Override
    public void initViews() {
        //默认登录按钮禁用
        binding.btnLogin.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The format string receives phoneNumber, so a missing extra shows "null" in the tips.
        binding.tvLoginSmsCodeTips.setText(String.format(
                getString(R.string.login_sms_code_tips), phoneNumber));
        // 60000 ms total with 1000 ms ticks gives 60 updates of the label, starting before any
        // request is sent from this page.
        countDownTimer = new ResendCountdownTimer(60000L, 1000L,
                BindingPhoneCodeActivity.this.context, binding.tvGetSmsCode);
        countDownTimer.start();

        // Opens the keyboard on the SMS field so the user can type the code straight away.
        KeyboardUtils.showSoftInput(binding.cetSmsCode);
    }
    //</editor-fold>

    //<editor-fold desc="Business Method">

    /**
     * 发送校检码
     * 弹出图形校验码，并获取短信验证码
     */
    private void showImageCodeDialog() {
        // The captcha image is keyed by deviceId, and the same deviceId goes into the SMS request,
        // which ties the typed answer to this image.
        String getImgCodeUrl = "https://portal.example/api-uias/validata/code/" + deviceId;
        VerifyCodeLoader.loadGif(BindingPhoneCodeActivity.this, getImgCodeUrl, new VerifyCodeLoader.LoadCallback() {
            @Override
            public void onLoaded(GifDrawable gifDrawable) {
                ValidCodeDialog validCodeDialog = new ValidCodeDialog(context);
                // The answer must be stored in validCode before requestSmsCode runs, because that
                // method builds its query from the field.
                validCodeDialog.setGifDrawable(gifDrawable).setPositiveButton(BindingPhoneCodeActivity.this.getString(R.string.sure), (dialog, inputCode) -> {
                    dialog.dismiss();
                    validCode = inputCode;
                    //调用数据接口发送短信验证码
                    requestSmsCode();
                }).setNegativeButton(BindingPhoneCodeActivity.this.getString(R.string.cancel), (dialog, inputCode) -> {
                    // Cancel only closes the dialog; validCode keeps its previous value and no
                    // request is sent.
                    dialog.dismiss();
                }).setCancelable(false).show();
            }
            // A failed image load shows its error. Tapping the get-code label
            // again starts a new load.
            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // 如果键盘处于显示状态 则隐藏键盘
        if (KeyboardUtils.isSoftInputVisible(BindingPhoneCodeActivity.this)) {
            // Hides the keyboard so it does not cover the loading indicator and the later toasts.
            KeyboardUtils.hideSoftInput(BindingPhoneCodeActivity.this);
        }

        //如果网络无，则提示无网络
        if (NetworkUtils2.getNetworkType(BindingPhoneCodeActivity.this) == NetworkUtils2.NETWORK_NONE) {
            showToast(getString(R.string.tips_net_error));
            return;
        }
        // Phone and captcha answer are URL-encoded so characters such as "&" or "+" cannot break
        // the query; deviceId is a UUID of hex digits and hyphens, so it is appended as is.
        String url = "https://portal.example/api-uias/validata/smsCode/sendVerficationCode?mobile=" + Uri.encode(phoneNumber) + "&" +
                "code=" + Uri.encode(validCode) + "&deviceId=" + deviceId;

        // The request runs on the IO scheduler, and the callbacks run on the main thread so they
        // can touch views. Loading is shown on subscribe and hidden on terminate.
        ApiService.service.fetchUrl(url).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(BindingPhoneCodeActivity.this::dismissLoading)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is handed to addDisposable, keeping it with the
                        // activity's other subscriptions.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(BaseResponse baseBean) {
                        if (baseBean.isSuccess()) {
                            // On success, a fresh 60-second countdown replaces the field's timer
                            // and restarts the label.
                            countDownTimer = new ResendCountdownTimer(60000L
                                    , 1000L, context, binding.tvGetSmsCode);
                            countDownTimer.start();
                        } else {
                            // On failure, the server's code and message are shown, and the label
                            // is not restarted.
                            ErrorUi.showToast(context, baseBean.mCode, baseBean.mMessage);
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

    /**
     * 绑定第三方账户
     * @param phoneNumber 手机号
     * @param validCode 验证码
     * @param providerId 供应商
     * @param providerUserId 供应商ID
     */
    private void bindSocialAccount(String phoneNumber,String validCode,String providerId,String providerUserId) {
        // Sends the fixed "social_connect" string first, then the phone number, SMS code and
        // provider fields.
        ApiService.service.loginByProvider("social_connect",phoneNumber, validCode,providerId,providerUserId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(BindingPhoneCodeActivity.this::dismissLoading)
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }
                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean.isSuccess()) {//登录成功后，存储信息并返回到上一个页面
                            try {
                                SessionCookies.getInstance().initDomain();//初始化domain
                                //调用登录接口的凭证
                                String ticket = loginBean.mData.mAccessToken;
                                //后续取新凭证字段
                                String refreshToken = loginBean.mData.mRefreshToken;
                                //保存账号信息
                                AccountInfo lastUser = new AccountInfo();
                                // The stored account keeps only the ticket and the refresh token;
                                // name and phone are saved empty.
                                lastUser.setName("");
                                lastUser.setPhone("");
                                lastUser.setTicket(ticket);
                                lastUser.setRefreshToken(refreshToken);
                                AccountStore.saveAccountInfo(lastUser);
                                //全局登录用户对象更新
                                LocalUserModel user = StarryApplication.getApplication().getLocalUser();
                                //实名信息中有手机号时，使用该手机号
                                RealNameInfo info = RealNameCache.getRealNameInfo();
                                // The real-name mobile replaces the user's phone only when it is
                                // non-empty; otherwise the previous phone is kept.
                                if (!TextUtils.isEmpty(info.getMobile())) {
                                    user.setPhone(info.getMobile());
                                }
                                user.setName("");
                                user.setTicket(ticket);
                                user.setRefreshToken(refreshToken);
                                user.setLogin(true);
                                StarryApplication.getApplication().setLocalUser(user);
                                //更新session
                                SessionCookies.getInstance().restoreCookies(context, ticket);
                                SessionCookies.getInstance().saveCookiesToJar();
                                //登录信息更新完以后，重新获取“我的”界面数据（memberId）
                                loadMemberDetailAndFinish();
                            } catch (Exception e) {
                                // Any exception in the success path, such as a missing mData, is
                                // logged and recorded, then shown as a server-error toast, and the
                                // page stays open.
                                LogUtils.e(e.toString());
                                CrashLogger.record(e);
                                showToast(getString(R.string.server_error));
                            }
                        } else {
                            // On a failed bind, the server message appears in a dialog and no
                            // account data is written.
                            ErrorUi.showErrorDialog(context, loginBean.mMessage);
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
    //</editor-fold>

    //<editor-fold desc="Private Method">

    /**
     * 刷新memberId，然后发送广播并关闭当前页面
     */
    private void loadMemberDetailAndFinish() {
        ApiService.service.getMemberDetail().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(BindingPhoneCodeActivity.this::dismissLoading)
                .subscribe(new Observer<MemberDetailForAppBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(MemberDetailForAppBean memberDetailResponse) {
                        if (memberDetailResponse.isSuccess()) {
                            //更新全局账号对象的memberId
                            LocalUserModel user = StarryApplication.getApplication().getLocalUser();
                            // If any link in this chain is null, the local user is left unchanged,
                            // but the broadcast and close below still happen.
                            if (memberDetailResponse.mData != null
                                    && memberDetailResponse.mData.mDetail != null
                                    && memberDetailResponse.mData.mDetail.memberId != null) {
                                user.setMemberId(memberDetailResponse.mData.mDetail.memberId);
                                // Overwrites the phone set from the real-name info during binding
                                // with the mobile from the member detail.
                                user.setPhone(memberDetailResponse.mData.mDetail.mobile);
                                StarryApplication.getApplication().setLocalUser(user);
                            }

                            broadcastFinishAndClose();
                        } else {
                            // On failure, only the dialog is shown; the tokens saved earlier
                            // remain and the page does not close.
                            ErrorUi.showErrorDialog(context, memberDetailResponse.mMessage);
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

    /**
     * 发送结束页面的广播并回调，然后延时关闭当前页面
     */
    private void broadcastFinishAndClose() {
        // Sent through LocalBroadcastManager, so only receivers in this app registered for this
        // action string get it.
        Intent intent = new Intent("action_starry_binding_phone_page_finish_msg");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        StarryApplication.uniCallBack();
        // The Handler binds to the calling thread's looper, which is the main thread because
        // onNext observes on it; finish runs 500 ms later.
        new Handler().postDelayed(this::finish,500L);
    }
    //</editor-fold>
}
