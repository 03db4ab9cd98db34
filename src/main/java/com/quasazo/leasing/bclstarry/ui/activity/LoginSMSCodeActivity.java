/*
 * Runs the second step of SMS login: the screen reads the phone number and a countdown length from
 * its Intent, starts a resend countdown on the resend label, and enables the login button only
 * while the code field has text. Tapping the resend label loads a captcha GIF for this screen's
 * deviceId; confirming the captcha stores validCode and calls sendSmsCode, which sends that same
 * deviceId with the captcha answer. Tapping login calls loginWithSmsCode, whose success path
 * stores tokens and cookies and then calls requestMemberDetail, which fills in member data and
 * calls sendLoginFinishBroadcast to close the screen. All three network calls run on the io
 * scheduler, deliver on the main thread and register their subscription through addDisposable.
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
import com.quasazo.leasing.bclstarry.databinding.ActivityLoginSmsCodeBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.quasazo.leasing.bclstarry.ui.widget.ValidCodeDialog;

import app.common.util.SessionCookies;
import app.common.countdown.ResendCountdownTimer;
import app.network.http.ErrorUi;
import app.api.ApiService;
import app.util.AccountStore;
import app.util.CrashLogger;
import app.util.NetworkUtils2;
import app.util.VerifyCodeLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 输入验证码
 */

public class LoginSMSCodeActivity extends BaseActivity<ActivityLoginSmsCodeBinding>  {
    /**
     * Filled from the Intent, shown in the tips text and sent with both the SMS request and the
     * login request.
     */
    private String phoneNumber;
    /**
     * Length of the first countdown in seconds; it defaults to 60 when the extra is absent, and
     * initData multiplies it by 1000, so 60 becomes a 60000 ms countdown ticking every 1000 ms.
     */
    private long timeoutSeconds;
    /**
     * Replaced by a new timer after each successful resend; onDestroy cancels whichever instance
     * is held at that moment.
     */
    private ResendCountdownTimer countDownTimer;
    /**
     * Generated once per activity instance, so the captcha image request and the later SMS request
     * carry the same value; a recreated activity gets a new one.
     */
    private String deviceId = UUID.randomUUID().toString();
    /**
     * Captcha answer typed in the dialog; set just before sendSmsCode reads it.
     */
    private String validCode;

    @Override
    public void preInit() {

    }


    @Override
    public void readIntentExtras() {

        // Any exception while reading extras is only logged, leaving phoneNumber null and
        // timeoutSeconds at 0.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                phoneNumber = intent.getStringExtra("extra_string_phone_number");
                timeoutSeconds = intent.getLongExtra("extra_long_timing",60);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public ActivityLoginSmsCodeBinding createBinding() {
        return ActivityLoginSmsCodeBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        titleView.setTitle(getString(R.string.login));
        titleView.setDividerGone();
        titleView.setBackListener(v -> finish());
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        binding.tvLoginSmsCodeTips.setText(String.format(getString(R.string.login_sms_code_tips), phoneNumber));
        // If reading the extras failed, timeoutSeconds is 0 and this countdown has zero length.
        countDownTimer = new ResendCountdownTimer(timeoutSeconds * 1000, 1000, context, binding.tvGetSmsCode);
        countDownTimer.start();

        KeyboardUtils.showSoftInput(binding.cetSmsCode);
    }


    @Override
    public void initViews() {
        // Stays disabled until the text watcher sees a non-empty code.
        binding.btnLogin.setEnabled(false);
    }


    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void bindListeners() {
        binding.cetSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the field disables the button again.
                binding.btnLogin.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Resending always goes through the captcha dialog before any SMS request is made.
        binding.tvGetSmsCode.setOnClickListener(view -> showCaptchaDialog());

        binding.btnLogin.setOnClickListener(v -> {
            // Re-checks emptiness even though the watcher already disables the button for an empty
            // field.
            if (TextUtils.isEmpty(binding.cetSmsCode.getText())) {
                showToast(getString(R.string.plz_input_sms_code));
            } else {
                // Disabled before the request so repeated taps can't start a second login;
                // loginWithSmsCode re-enables it on error, or one second after completion.
                binding.btnLogin.setEnabled(false);
                loginWithSmsCode(binding.cetSmsCode.getText().toString());
            }
        });


    }

    /**
     * Loads the captcha GIF for deviceId; on success it shows a dialog whose confirm button stores
     * the input and sends the SMS, while a load error only shows its message.
     */
    private void showCaptchaDialog() {
        String url =  "https://icms.example/api-uias/validata/code/" + deviceId;
        VerifyCodeLoader.loadGif(this, url, new VerifyCodeLoader.LoadCallback() {
            @Override
            public void onLoaded(GifDrawable gifDrawable) {
                    // Built with setCancelable(false), so only the two buttons close it.
                    new ValidCodeDialog(context)
                            .setGifDrawable(gifDrawable)
                            .setPositiveButton(getString(R.string.sure), (dialog, captchaInput) -> {
                                dialog.dismiss();
                                // Stored before sendSmsCode because that method reads validCode
                                // from the field rather than from a parameter.
                                validCode = captchaInput;
                                sendSmsCode();
                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, input) -> dialog.dismiss())
                            .setCancelable(false)
                            .show();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // Without a network the method returns before any request, so no new countdown starts.
        if (NetworkUtils2.getNetworkType(LoginSMSCodeActivity.this) == NetworkUtils2.NETWORK_NONE) {
            showToast(getString(R.string.tips_net_error));
            return;
        }
        // Phone number and captcha answer are Uri-encoded so characters such as + or & stay inside
        // their query values; deviceId is appended as is because a UUID string holds only hex
        // digits and hyphens.
        String url= "https://icms.example/api-uias/validata/smsCode/sendVerficationCode?mobile=" + Uri.encode(phoneNumber)+"&code="+Uri.encode(validCode)+"&deviceId="+deviceId;
        // The loading indicator shows on subscribe and hides on terminate.
        ApiService.service.fetchUrl(

                        url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            // A successful send starts a fresh, fixed 60-second countdown
                            // regardless of timeoutSeconds, and replaces the field's reference.
                            countDownTimer = new ResendCountdownTimer(60 * 1000, 1000, context, binding.tvGetSmsCode);
                            countDownTimer.start();
                        } else {
                            // On a rejected send the server's code and message are shown and no
                            // countdown starts, so the user can retry through the captcha.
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


    /**
     * 短信验证码方式登录
     */
    private void loginWithSmsCode(String smsCode) {
        // Logs in with grant type "sms_code", the phone from the Intent and the typed code; the
        // fourth argument is null.
        ApiService.service.loginBySms("sms_code",phoneNumber, smsCode, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(LoginBean data) {
                        LogUtils.e(data);
                        // Only a successful response runs the session setup, in this order: cookie
                        // domain, AccountStore, local user marked logged in, delayInit, cookies
                        // restored for the ticket and saved to the jar, then the member-detail
                        // request.
                        if (data.isSuccess()) {
                            try {
                                //每次登录时初始化cookie域名
                                SessionCookies.getInstance().initDomain();
                                // The access token serves as the ticket for AccountStore, for the
                                // local user and for restoreCookies.
                                String ticket = data.mData.mAccessToken;

                                String refreshToken = data.mData.mRefreshToken;
                                // 1. 先保存基础信息（只存必要字段）
                                AccountInfo accountInfo = new AccountInfo();
                                // Name and phone are stored as empty strings here;
                                // requestMemberDetail later sets the phone from the member record.
                                accountInfo.setName("");
                                accountInfo.setPhone("");
                                accountInfo.setTicket(ticket);
                                accountInfo.setRefreshToken(refreshToken);
                                AccountStore.saveAccount(accountInfo);

                                // 2. 更新本地登录用户
                                LocalUserModel localUserModel =  StarryApplication.getApplication().getLocalUser() ;
                                localUserModel.setName("");
                                localUserModel.setPhone("");
                                localUserModel.setTicket(ticket);
                                localUserModel.setRefreshToken(refreshToken);
                                // delayInit runs only after this flag and the tokens are set on
                                // the application's local user.
                                localUserModel.setLogin(true);
                                StarryApplication.getApplication().setLocalUser(localUserModel);

                                StarryApplication.delayInit();

                                //接口请求登录的cookie保存
                                SessionCookies.getInstance().restoreCookies(context, ticket);
                                SessionCookies.getInstance().saveCookiesToJar();

                                // Issued only after tokens and cookies are stored; the screen
                                // closes only from this request's success path.
                                requestMemberDetail();
                            } catch (Exception e) {
                                // Any exception during session setup is logged, sent to
                                // CrashLogger and shown as a server error, and the member request
                                // is then not sent.
                                LogUtils.e(e.toString());
                                CrashLogger.logException(e);
                                showToast(getString(R.string.server_error));
                            }
                        } else {
                            // A failure reported in the response is shown as a dialog; the button
                            // comes back through onComplete.
                            ErrorUi.showErrorDialog(LoginSMSCodeActivity.this.context, data.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(ErrorUi.getErrorMessage(context, e));
                        // Re-enabled at once on a network or parse error so the user can retry.
                        binding.btnLogin.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        // After a normal completion, whether login succeeded or the server refused
                        // it, the button is re-enabled one second later.
                        new Handler().postDelayed(() -> binding.btnLogin.setEnabled(true), 1000);
                    }
                });
    }


    /**
     * 获取会员信息
     */
    private void requestMemberDetail() {
        // Fetches member details for the newly logged-in user; memberId and phone are written to
        // the local user only when the data, the detail and memberId are all non-null.
        ApiService.service.getMemberDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<MemberDetailForAppBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MemberDetailForAppBean memberDetailBean) {
                        if (memberDetailBean.isSuccess()) {
                            LocalUserModel localUserModel =  StarryApplication.getApplication().getLocalUser();
                            
                            // 安全的空值检查
                            MemberDetailForAppBean.DataBean userData = memberDetailBean.mData;
                            if (userData != null) {
                                MemberDetailForAppBean.DetailBean detailBean = userData.mDetail;
                                if (detailBean != null) {
                                    // 只有memberId存在时才更新本地用户
                                    String memberId = detailBean.memberId;
                                    if (memberId != null) {
                                        localUserModel.setMemberId(memberId);
                                        // Replaces the empty phone set during login with the
                                        // member record's mobile.
                                        localUserModel.setPhone(memberDetailBean.mData.mDetail.mobile);
                                        StarryApplication.getApplication().setLocalUser(localUserModel);
                                    }
                                }
                            }

                            // Sent for every successful response, even when the detail or memberId
                            // is missing.
                            sendLoginFinishBroadcast();
                        } else {
                            // On failure the screen stays open with the error dialog, while the
                            // tokens already stored by loginWithSmsCode remain.
                            ErrorUi.showErrorDialog(context, memberDetailBean.mMessage);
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
     * 关闭页面,发送通知
     */
    private void sendLoginFinishBroadcast() {
        // Hides the keyboard, notifies in-process receivers through a LocalBroadcastManager
        // broadcast with the login-finish action, calls uniCallBack, and finishes this screen 500
        // ms later.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        Intent intent = new Intent("action_starry_login_page_finish_msg");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);//发送本地广播
        StarryApplication.uniCallBack();
        new Handler().postDelayed(() -> {
            finish();
        }, 500);
    }

}
