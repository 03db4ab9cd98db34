/*
 * Shows the login screen and runs the WeChat sign-in: tapping the WeChat icon sends an
 * authorization request, and the reply comes back as a local broadcast that LoginResultReceiver
 * passes to loginWithWeixin. That call exchanges the code for access and refresh tokens and stores
 * them in AccountStore, the application's local user and the cookie jar. fetchMemberDetail then
 * fills in the member id and phone, binds push and closes the screen. An account the response
 * marks as provided is sent to the phone-binding page instead, and finish broadcasts close this
 * screen. The receiver is registered in bindListeners and released in onDestroy.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.AuthWeixinBean;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.databinding.ActivityLoginBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.activity.ActivityRouter;
import app.common.util.SessionCookies;
import app.util.AccountStore;
import app.util.CrashLogger;
import app.network.http.ErrorUi;
import app.api.ApiService;
import app.notify.PushHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    /**
     * Null until initViews creates it; the WeChat click handler in bindListeners dereferences it.
     */
    public IWXAPI wxApi;

    @Override
    public void preInit() {

    }

    @Override
    public ActivityLoginBinding createBinding() {
        // Attaches the login layout to baseBinding's root (the true flag), so it sits inside the
        // frame the base activity inflates.
        return ActivityLoginBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        // Colours the status bar with dark icons and text; fitsSystemWindows keeps the content
        // below the bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)       //设置true表示深色字体
                .init();

        titleView.setTitle(R.string.welcome_to_starry);
        titleView.setDividerGone();
        // The back arrow just closes the screen, with no other cleanup.
        titleView.setBackListener(v -> finish());

    }

    @Override
    public void initViews() {
        //IWXAPI 是第三方app和微信通信的openApi接口
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The clickable ranges below are fixed character offsets into this resource, so they
        // depend on its exact wording; an end past the text length makes setSpan throw.
        String source = getResources().getString(R.string.operator_login_protocol);
        SpannableStringBuilder ssbMessage = new SpannableStringBuilder(source);
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityRouter.openPdfTypeNo(context, getString(R.string.user_agreement), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=serviceAgreement");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the accent colour without the default underline; all three
                // spans repeat this styling.
                ds.setColor(getResources().getColor(R.color.color_C9A176));
                ds.setUnderlineText(false);
            }
        };
        // Characters 7 to 10 (the end offset 11 is exclusive) open the user agreement;
        // INCLUSIVE_INCLUSIVE only decides whether text inserted at the span edges joins the span.
        ssbMessage.setSpan(agreementClick, 7, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityRouter.openPdfTypeNo(context, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_C9A176));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan operatorTermsClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_C9A176));
                ds.setUnderlineText(false);
            }
        };

        // Privacy covers 12 to 15 and the third span covers 19 to 30; the three ranges do not
        // overlap, so a tap hits at most one span.
        ssbMessage.setSpan(privacyClick, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssbMessage.setSpan(operatorTermsClick, 19, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvProtocol.setText(ssbMessage);
        // Without LinkMovementMethod the TextView would draw the spans but ignore taps on them.
        binding.tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners() {
        binding.btnOneClickLogin.setOnClickListener(v -> {
        });
        binding.tvOtherMobilePhoneNumberLogin.setOnClickListener(v -> {
            //其他登录方式：手机号登录
            ActivityRouter.openLoginSms(context);
        });
        binding.ivWechat.setOnClickListener(v -> {
            // The request is sent only when the WeChat app is installed; otherwise a toast tells
            // the user.
            if (wxApi.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                // The state value comes back with the reply and LoginResultReceiver accepts only
                // replies carrying this exact string.
                req.scope = "snsapi_userinfo";
                req.state = "starry_one_key";
                wxApi.sendReq(req);
            } else {
                showToast(getString(R.string.tips_uninstalled_app));
            }
        });

        // Registering here ties the receiver to the screen's lifetime; onDestroy unregisters it.
        registerWechatReceiver();
    }


    public LocalBroadcastManager broadcastManager;

    public LoginResultReceiver loginResultReceiver;

    /**
     * One receiver instance is reused; the filter covers the WeChat result plus the two finish
     * signals.
     */
    private void registerWechatReceiver() {
        if (loginResultReceiver == null) {
            loginResultReceiver = new LoginResultReceiver();
        }
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_starry_wechat_login_result_msg");
        intentFilter.addAction("action_starry_binding_phone_page_finish_msg");
        intentFilter.addAction("action_starry_login_page_finish_msg");
        broadcastManager.registerReceiver(loginResultReceiver, intentFilter);
    }

    /**
     * Non-static so it can call isFinishing, finish and loginWithWeixin on the activity; any
     * exception inside is logged instead of thrown.
     */
    public class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("action_starry_binding_phone_page_finish_msg".equals(intent.getAction())
                        || "action_starry_login_page_finish_msg".equals(intent.getAction())) {
                    // The isFinishing check avoids calling finish again when both finish
                    // broadcasts arrive.
                    if (!isFinishing()) {
                        finish();
                    }
                }
                //微信部分
                else if ("action_starry_wechat_login_result_msg".equals(intent.getAction())) {
                    boolean result = intent.getBooleanExtra("extra_boolean_result", false);
                    String code = intent.getStringExtra("extra_string_code");
                    String state = intent.getStringExtra("extra_string_state");
                    // All three must hold, so a failed or cancelled reply, a closing screen, or a
                    // missing or different state is ignored; TextUtils.equals returns false for a
                    // null state.
                    if (result && !isFinishing() && TextUtils.equals(state, "starry_one_key")) {
                        loginWithWeixin(code);
                    }
                }
            } catch (Exception e) {
                CrashLogger.logException(e);
            }
        }
    }

    @Override
    public void readIntentExtras() {
    }

    @Override
    public void onDestroy() {
        // broadcastManager stays null if registerWechatReceiver never ran, and then there is
        // nothing to unregister.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(loginResultReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void loginWithWeixin(String code) {
        // The one-time code from the WeChat reply goes in the query; the response carries the
        // tokens read in onNext.
        String requestUrl = "https://portal.example/api-uias/auth/weixin?code=" + code;
        // subscribeOn puts the request on the io scheduler wherever it sits in the chain and
        // observeOn delivers results on the main thread; doOnSubscribe is below subscribeOn, so
        // showLoading runs on the thread calling subscribe.
        ApiService.service.fetchWeixinAuth(requestUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<AuthWeixinBean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Handing the disposable to addDisposable lets the activity track this
                        // subscription.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(AuthWeixinBean data) {
                        if (data.isSuccess()) {
                            if (data.mData != null) {
                                try {
                                    // Order matters: tokens are stored in AccountStore and the
                                    // local user, cookies are rebuilt from the ticket and saved,
                                    // and only then is fetchMemberDetail issued.
                                    SessionCookies.getInstance().initDomain();
                                    String ticket = data.mData.mAccessToken;
                                    String refreshToken = data.mData.mRefreshToken;

                                    AccountInfo accountInfo = new AccountInfo();
                                    // Name and phone start empty because this response carries
                                    // neither; the phone is filled later from the member detail.
                                    accountInfo.setName("");
                                    accountInfo.setPhone("");
                                    accountInfo.setTicket(ticket);
                                    accountInfo.setRefreshToken(refreshToken);
                                    AccountStore.saveAccount(accountInfo);

                                    LocalUserModel user = StarryApplication.getApplication().getLocalUser();
                                    user.setName("");
                                    user.setPhone("");
                                    user.setTicket(ticket);
                                    user.setRefreshToken(refreshToken);
                                    // The in-memory user is marked logged in before the member
                                    // request runs.
                                    user.setLogin(true);
                                    StarryApplication.getApplication().setLocalUser(user);

                                    SessionCookies.getInstance().restoreCookies(context, ticket);
                                    SessionCookies.getInstance().saveCookiesToJar();

                                    fetchMemberDetail();
                                } catch (Exception e) {
                                    CrashLogger.logException(e);
                                }
                            }
                        } else {
                            // A failed response whose data reports isProvided opens phone binding
                            // with the provider ids; the binding page's finish broadcast, handled
                            // by LoginResultReceiver, closes this screen.
                            if (data.mData != null && data.mData.isProvided()) {
                                ActivityRouter.openBindingPhone(context, data.mData.providerId, data.mData.providerUserId);
                            } else {
                                // Any other failure shows the server's code and message.
                                ErrorUi.showToast(context, data.mCode, data.mMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // ErrorUi turns network or parsing errors into a readable message.
                        showToast(ErrorUi.getErrorMessage(context, e));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Runs after the WeChat tokens and cookies are stored, with the same scheduler and loading
     * pattern as loginWithWeixin.
     */
    private void fetchMemberDetail() {
        LocalUserModel user = StarryApplication.getApplication().getLocalUser();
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
                    public void onNext(MemberDetailForAppBean data) {
                        if (data.isSuccess()) {
                            LocalUserModel user = StarryApplication.getApplication().getLocalUser();
                            // Member id and phone are copied only when the whole nested path is
                            // present; otherwise the user keeps its earlier values, such as the
                            // empty phone set at login.
                            if (data.mData != null && data.mData.mDetail != null && data.mData.mDetail.memberId != null) {
                                user.setMemberId(data.mData.mDetail.memberId);
                                user.setPhone(data.mData.mDetail.mobile);
                                StarryApplication.getApplication().setLocalUser(user);
                            }
                            //登录成功后他绑定
                            PushHelper.bindAccount(user.getMemberId(), "");
                            // The tokens go back to the mini program and closing here ends the
                            // login flow. Pages that finish elsewhere close this one through the
                            // finish broadcasts.
                            StarryApplication.uniCallBack();
                            finish();
                        } else {
                            // On a failed member response the screen stays open and an error
                            // dialog shows the server message.
                            ErrorUi.showErrorDialog(context, data.mMessage);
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

}
