/*
 * Drives the login screen, which offers two ways in: an SMS code sent after a picture captcha, or
 * WeChat authorization. For SMS, onSendSmsClick applies a per-number resend window and a cap on
 * how many numbers can be used at once, using the sendTimes map. It then shows the captcha, and
 * sendSmsCode requests the SMS and opens the code-entry page. For WeChat, the button sends an
 * authorization request, and the result comes back as a local broadcast to LoginResultReceiver.
 * requestWeixinAuth then stores the tokens and cookies, and loadMemberDetail fills in the member
 * id before the page closes.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.AuthWeixinBean;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.databinding.ActivityLoginSmsBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.quasazo.leasing.bclstarry.ui.widget.ValidCodeDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.activity.ActivityRouter;
import app.common.util.SessionCookies;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The fields below carry state between the click handler, the captcha dialog and the network
 * callbacks. All of these run on the main thread, because each request observes on
 * AndroidSchedulers.mainThread().
 */
public class LoginSMSActivity extends BaseActivity<ActivityLoginSmsBinding> {

    /**
     * Created and registered in initViews. It is used by the WeChat button to check that the app
     * is installed and to send the authorization request.
     */
    public IWXAPI wxApi;
    public CheckBox agreementCheckBox;
    /**
     * Captured from the input field when the SMS button is clicked. It is read again later by
     * sendSmsCode and its success callback, after the captcha dialog closes, so the request and
     * the recorded timestamp both use the number as it was at click time.
     */
    public String phoneNumber;
    //记录获取过短信验证码的手机号和时间戳(秒)，同一号码60秒内不允许再次获取；
    //点击时清理超过60秒的记录，1分钟内最多允许4个号码
    public HashMap<String, Long> sendTimes = new HashMap<>();
    //图片验证码与短信接口使用的设备标识
    public String deviceId = UUID.randomUUID().toString();
    /**
     * Holds what the user typed into the captcha dialog. It is set just before sendSmsCode runs
     * and is sent alongside deviceId so the server can match it to the image it served.
     */
    public String validCode;
    /**
     * Created lazily in registerLoginReceiver and unregistered in onDestroy through
     * localBroadcastManager.
     */
    public LoginResultReceiver loginResultReceiver;
    public LocalBroadcastManager localBroadcastManager;

    /**
     * 通知绑定手机号页面关闭，并延迟关闭当前登录页面
     */
    private void finishAfterBinding() {
        // Tells the phone-binding screen to close, so that both screens close after a WeChat login
        // that went through binding.
        Intent intent = new Intent("action_starry_binding_phone_page_finish_msg");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        StarryApplication.uniCallBack();
        // The Handler is created on the main thread, so finish runs there 500 ms after the
        // broadcast is sent.
        new Handler().postDelayed(this::finish, 500);
    }

    /**
     * 登录成功后，获取memberId
     */
    private void loadMemberDetail() {
        // This is the last step of the WeChat login. It runs only after the tokens and cookies
        // have been stored, so this request is made as the logged-in user.
        ApiService.service.getMemberDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<MemberDetailForAppBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(MemberDetailForAppBean bean) {
                        // The page closes on any success response, even when the detail or
                        // memberId is missing. In that case, the stored memberId and phone are
                        // simply left unchanged.
                        if (bean.isSuccess()) {
                            LocalUserModel localUserModel = StarryApplication.getApplication().getLocalUser();
                            if ((bean.mData != null)
                                    && (bean.mData.mDetail != null)
                                    && (bean.mData.mDetail.memberId != null)) {
                                localUserModel.setMemberId(bean.mData.mDetail.memberId);
                                localUserModel.setPhone(bean.mData.mDetail.mobile);
                                StarryApplication.getApplication().setLocalUser(localUserModel);
                            }
                            finishAfterBinding();
                        } else {
                            // On a failure response, the page stays open and shows the server
                            // message in a dialog.
                            ErrorUi.showErrorDialog(context, bean.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading view is also dismissed by doOnTerminate, so dismissing it
                        // here again covers the error path on its own.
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
     * Listens for two local actions: one that closes this page from elsewhere, and one that
     * carries the WeChat authorization result with its code and state extras.
     */
    public class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("action_starry_login_page_finish_msg".equals(intent.getAction())) {
                    // The isFinishing check keeps finish from running twice when a close is
                    // already under way.
                    if (!isFinishing()) {
                        finish();
                    }
                } else if ("action_starry_wechat_login_result_msg".equals(intent.getAction())) {
                    // The result defaults to false, so a broadcast without the extra is treated as
                    // a failed authorization and ignored.
                    boolean result = intent.getBooleanExtra("extra_boolean_result", false);
                    String code = intent.getStringExtra("extra_string_code");
                    String state = intent.getStringExtra("extra_string_state");
                    if (result && !isFinishing()) {
                        // Only results carrying the state this page puts in its own request
                        // ("starry_sms") are exchanged for tokens. Results with any other state
                        // are ignored.
                        if (TextUtils.equals(state, "starry_sms")) {
                            requestWeixinAuth(code);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in handling is logged instead of being thrown out of onReceive.
                CrashLogger.log(e);
            }
        }
    }

    /**
     * 微信登录获取token
     */
    private void requestWeixinAuth(String code) {
        // The soft keyboard is hidden before the loading view appears.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        // The authorization code is appended to the query as is, without Uri.encode.
        String url = "https://portal.example/api-uias/auth/weixin?code=" + code;
        ApiService.service.fetchWeixinAuth(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<AuthWeixinBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(AuthWeixinBean bean) {
                        if (bean.isSuccess()) {
                            if (bean.mData != null) {
                                try {
                                    // The cookie domain is set up before any cookie is restored or
                                    // saved below.
                                    SessionCookies.getInstance().initDomain();
                                    String ticket = bean.mData.mAccessToken;
                                    String refreshToken = bean.mData.mRefreshToken;
                                    AccountInfo accountInfo = new AccountInfo();
                                    accountInfo.setName("");
                                    accountInfo.setPhone("");
                                    accountInfo.setTicket(ticket);
                                    accountInfo.setRefreshToken(refreshToken);
                                    // The tokens are written both to AccountStore and to the
                                    // in-memory local user. Name and phone start out empty and are
                                    // partly filled in later by loadMemberDetail.
                                    AccountStore.saveAccountInfo(accountInfo);
                                    LocalUserModel localUserModel =
                                            StarryApplication.getApplication().getLocalUser();
                                    localUserModel.setName("");
                                    localUserModel.setPhone("");
                                    localUserModel.setTicket(ticket);
                                    localUserModel.setRefreshToken(refreshToken);
                                    localUserModel.setLogin(true);
                                    StarryApplication.getApplication().setLocalUser(localUserModel);
                                    // Session cookies are rebuilt from the access token and then
                                    // persisted to the cookie jar, before the member detail
                                    // request that depends on them.
                                    SessionCookies.getInstance().restoreCookies(context, ticket);
                                    SessionCookies.getInstance().saveCookiesToJar();
                                    loadMemberDetail();
                                } catch (Exception e) {
                                    // If any storage step throws, the error is logged and
                                    // loadMemberDetail is not called, so the page stays open.
                                    CrashLogger.log(e);
                                }
                            }
                        } else { //还没有绑定手机号码
                            // When the server reports failure but still returns provider
                            // identifiers, the user is routed to bind a phone number and this page
                            // closes. Any other failure only shows a toast.
                            if (bean.mData != null && bean.mData.isProvided()) {
                                ActivityRouter.openBindingPhone(context, bean.mData.providerId,
                                        bean.mData.providerUserId);
                                finish();
                            } else {
                                ErrorUi.showToast(context, bean.mCode, bean.mMessage);
                            }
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
     * The captcha image is fetched for deviceId, the same id sent with the SMS request. A load
     * error is shown as a toast, and no dialog appears.
     */
    private void showCaptchaDialog() {
        VerifyCodeLoader.loadGif(this, "https://portal.example/api-uias/validata/code/" + deviceId,
                new VerifyCodeLoader.LoadCallback() {
            @Override
            public void onLoaded(GifDrawable gifDrawable) {
                new ValidCodeDialog(context).setGifDrawable(gifDrawable)
                                     .setPositiveButton(getString(R.string.sure), (dialog, input) -> {
                                         dialog.dismiss();
                                         validCode = input;
                                         // send sms
                                         sendSmsCode();
                                     })
                                     .setNegativeButton(getString(
                                             R.string.cancel), (dialog, input) -> dialog.dismiss())
                                     .setCancelable(false)
                                     .show();
            }

            @Override
            public void onError(String error) {
                // A load failure shows the error text as a toast, and no dialog appears.
                showToast(error);
            }
        });
    }

    /**
     * The same receiver instance is reused if this method runs again, and both actions go into a
     * single filter.
     */
    private void registerLoginReceiver() {
        if (loginResultReceiver == null) {
            loginResultReceiver = new LoginResultReceiver();
        }
        // The manager is kept in a field so that onDestroy can unregister the receiver. It stays
        // null if registration never ran, and onDestroy then skips unregistering.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_starry_login_page_finish_msg");
        intentFilter.addAction("action_starry_wechat_login_result_msg");
        localBroadcastManager.registerReceiver(loginResultReceiver, intentFilter);
    }

    private void showCaptchaIfOnline() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        // network available
        if (NetworkUtils2.getNetworkType(this) == NetworkUtils2.NETWORK_NONE) {
            showToast(getString(R.string.tips_net_error));
        } else {
            // show captcha dialog
            showCaptchaDialog();
        }
    }

    /**
     * The checks run in order: agreement ticked, number not empty, network available, then the
     * rate rules. Example: if a number got its SMS at second 1000 and is clicked again at 1025,
     * then leftTime = 60 - 25 = 35, and the code page opens with 35 seconds left without sending
     * anything. At 1060 or later, leftTime is 0 or less, so a new captcha is shown.
     */
    private void onSendSmsClick() {
        if (!agreementCheckBox.isChecked()) {
            showToast(getString(R.string.private_sure_pass_rg));
        } else {
            if (!TextUtils.isEmpty(binding.cetPhoneNumber.getText())) {
                phoneNumber = binding.cetPhoneNumber.getText().toString();
                // network available
                if (NetworkUtils2.getNetworkType(this) == NetworkUtils2.NETWORK_NONE) {
                    showToast(getString(R.string.tips_net_error));
                } else {
                    // Timestamps are kept in whole seconds, to match the values stored by
                    // sendSmsCode.
                    long sendTime = System.currentTimeMillis() / 1000;
                    if (sendTimes.containsKey(phoneNumber)) {
                        Long lastSendTime = sendTimes.get(phoneNumber);
                        if (lastSendTime == null) {
                            showCaptchaIfOnline();
                        } else {
                            long leftTime = 60 - (sendTime - lastSendTime);
                            if (leftTime > 0) {
                                //跳转到短信验证码登录
                                StarryApplication.delayInit();
                                // No new SMS is requested here. The code-entry page opens with the
                                // remaining countdown, so the code already sent can still be
                                // entered.
                                ActivityRouter.openSmsCode(context, phoneNumber, leftTime);
                            } else {
                                showCaptchaIfOnline();
                            }
                        }
                    } else {
                        // 清理超过60秒的记录
                        for (Iterator<Map.Entry<String, Long>> iterator = sendTimes.entrySet().iterator();
                             iterator.hasNext(); ) {
                            // An entry aged exactly 60 seconds is removed. For example, an entry
                            // stored at 940 is dropped when the current time is 1000. Pruning only
                            // happens on this branch, for numbers not yet in the map.
                            if (sendTime - iterator.next().getValue() >= 60) {
                                iterator.remove();
                            }
                        }
                        // This counts the numbers still inside their 60-second window. With four
                        // such entries, a fifth new number is refused until one of them ages out.
                        if (sendTimes.size() >= 4) {
                            showToast(getString(R.string.visit_too_frequently_try_again_later));
                        } else {
                            showCaptchaIfOnline();
                        }
                    }
                }
            } else {
                showToast(getResources().getString(R.string.plz_input_phone));
            }
        }
    }

    private void sendSmsCode() {
        // The phone number and captcha input go through Uri.encode. deviceId is appended directly,
        // because a UUID string contains only hex digits and hyphens.
        String url = "https://portal.example/api-uias/validata/smsCode/sendVerficationCode?mobile="
                + Uri.encode(phoneNumber)
                + "&code=" + Uri.encode(validCode)
                + "&deviceId=" + deviceId;
        ApiService.service.fetchUrl(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            // The timestamp is recorded only after the server accepts the request,
                            // so failed sends do not start the 60-second window or count toward
                            // the limit.
                            sendTimes.put(phoneNumber, System.currentTimeMillis() / 1000);
                            // A fresh send always starts the code page with a full 60-second
                            // countdown.
                            ActivityRouter.openSmsCode(context, phoneNumber, 60L);
                        } else {
                            ErrorUi.showToast(context, baseResponse.mCode, baseResponse.mMessage);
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
     * Drops any stored login state and cookies when the screen is built, so a new login starts
     * from an empty session.
     */
    private void clearSession() {
        StarryApplication.getApplication().clearLoginStatus();
        StarryApplication.clearCookie();
    }

    @Override
    public void finish() {
        // The rate-limit records live only as long as this page. Every path that closes it goes
        // through finish and clears them: the back button, the receiver, after binding, and WeChat
        // routing.
        sendTimes.clear();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Only the local manager used in registerLoginReceiver is unregistered here.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(loginResultReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void preInit() {

    }

    @Override
    public ActivityLoginSmsBinding createBinding() {
        // The layout is attached to the root of the base binding (the third argument is true), not
        // returned as a separate tree.
        return ActivityLoginSmsBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void readIntentExtras() {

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
    public void initViews() {
        // The SMS button starts disabled. It is enabled only by the text watcher in bindListeners,
        // once the input is exactly 11 characters long.
        binding.btnGetSmsCode.setEnabled(false);
        agreementCheckBox = binding.privateCheckbox;

        // wechat login
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        String agree = getResources().getString(R.string.sms_login_protocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agree);
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.openPdfTypeNo(LoginSMSActivity.this,
                        getString(R.string.user_agreement),
                        "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=serviceAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_C9A176));
                ds.setUnderlineText(false);
            }
        };
        // Both clickable spans use fixed character offsets into the sms_login_protocol string, so
        // changing or translating that text means updating these ranges to match.
        spannableStringBuilder.setSpan(agreementClick, 2, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.openPdfTypeNo(LoginSMSActivity.this,
                        getString(R.string.privacy_policy),
                        "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_C9A176));
                ds.setUnderlineText(false);
            }
        };
        // INCLUSIVE_INCLUSIVE lets each span grow if text is inserted at its edges.
        // LinkMovementMethod, set below, is what makes the spans respond to taps.
        spannableStringBuilder.setSpan(privacyClick, 11, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvSmsLoginProtocol.setText(spannableStringBuilder);
        binding.tvSmsLoginProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs during view setup, before any login attempt on this page.
        clearSession();
    }

    @Override
    public void bindListeners() {

        binding.cetPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length other than 11, including an empty field, leaves the button disabled.
                // onSendSmsClick still checks separately for empty text.
                binding.btnGetSmsCode
                        .setEnabled(s != null && s.length() == 11);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // get sms
        binding.btnGetSmsCode.setOnClickListener(v -> onSendSmsClick());

        // wechat login
        binding.ivWechat.setOnClickListener(v -> {
            // The WeChat path uses the same agreement check as the SMS button and sends nothing
            // until the box is ticked.
            if (!agreementCheckBox.isChecked()) {
                showToast(getString(R.string.private_sure_pass_rg));
            } else {
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // This state value is echoed back in the result broadcast and checked by
                    // LoginResultReceiver, so both places must use the same string.
                    req.state = "starry_sms";
                    wxApi.sendReq(req);
                } else {
                    showToast(getString(R.string.tips_uninstalled_app));
                }
            }
        });

        // The receiver is registered here and removed in onDestroy, so results that arrive while
        // the page is stopped but not yet destroyed are still handled.
        registerLoginReceiver();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The keyboard opens on the phone field when data initialization runs. The send and WeChat
        // paths hide it again before showing loading or the captcha.
        KeyboardUtils.showSoftInput(binding.cetPhoneNumber);
    }
}
