/*
 * Lists the user's linked third-party accounts and lets them bind or unbind WeChat. initData
 * fetches the connect list into mSocialConnectBean, and updateBindingViews shows the WeChat
 * nickname when a "weixin" entry exists. Tapping the WeChat row either starts WeChat authorization
 * or, when an account is already bound, asks to unbind it. The authorization result comes back as
 * a local broadcast to the receiver registered in bindListeners and unregistered in onDestroy. Its
 * code is posted to the bind endpoint, and every successful bind or unbind reloads the list; the
 * QQ and Alipay rows only show a "stay tuned" toast.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.model.SocialConnectBean;
import com.quasazo.leasing.bclstarry.databinding.ActivityThirdPartyAccountBindingBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.quasazo.leasing.bclstarry.ui.widget.WeChatLoginResultReceiver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.network.http.ErrorUi;
import app.api.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方账号绑定.
 */
public class ThirdPartyAccountBindingActivity extends BaseActivity<ActivityThirdPartyAccountBindingBinding> {

    /**
     * WeChat SDK handle created in initViews; authorizeWeChat dereferences it without a null
     * check, so initViews must run before any click can reach it.
     */
    public IWXAPI mWXAPI;

    /**
     * Assigned in registerLoginReceiver; onDestroy checks it for null because the receiver may
     * never have been registered.
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Created once and reused, so a repeated call to registerLoginReceiver registers the same
     * instance again rather than a second receiver.
     */
    public WeChatLoginResultReceiver mWeChatLoginResultReceiver;

    /**
     * Last successful connect-list response; it stays null until the first load succeeds, and
     * until then clicks on the WeChat row do nothing.
     */
    public SocialConnectBean mSocialConnectBean;

    @Override
    public void preInit() {

    }

    @Override
    public ActivityThirdPartyAccountBindingBinding createBinding() {
        return ActivityThirdPartyAccountBindingBinding.inflate(this.getLayoutInflater(), this.baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        titleView.setTitle(R.string.third_party_account_binding);
        titleView.setDividerGone();
        titleView.setBackListener(v -> finish());
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void initViews() {
        // 注册微信.
        this.mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The app must be registered with the SDK before sendReq can hand an authorization request
        // to WeChat.
        this.mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        this.binding.llWechat.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadSocialConnects();
    }

    private void loadSocialConnects() {
        // The loading indicator is shown on subscribe and hidden on termination, and the
        // disposable goes to addDisposable in onSubscribe; onError and onComplete hide the
        // indicator again.
        ApiService.service.fetchSocialConnect("https://portal.example/api-uias/social/connect")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<SocialConnectBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(SocialConnectBean bean) {
                        // When isSuccess is false the previous bean is kept, so the rows go on
                        // showing the last known binding state while the error toast appears.
                        if (bean.isSuccess()) {
                            ThirdPartyAccountBindingActivity.this.mSocialConnectBean = bean;
                            updateBindingViews();
                        } else {
                            ErrorUi.showToast(ThirdPartyAccountBindingActivity.this.context, bean.mCode, bean.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(ErrorUi.getErrorMessage(ThirdPartyAccountBindingActivity.this.context, e));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void bindListeners() {
        this.binding.llWechat.setOnClickListener(v -> {
            // 判断是否已经绑定.
            if (this.mSocialConnectBean == null) {
                return;
            }
            // A null or empty map means no account is linked at all, so WeChat authorization
            // starts directly.
            if (this.mSocialConnectBean.mData == null || this.mSocialConnectBean.mData.size() == 0) {
                authorizeWeChat();
            } else {
                // Entries are keyed by provider name and only "weixin" is looked up; a map that
                // holds other providers but no "weixin" entry still leads to authorization.
                SocialConnectBean.DataBean dataBean = this.mSocialConnectBean.mData.get("weixin");
                if (dataBean != null) {
                    showUnbindDialog(dataBean.providerId, dataBean.providerUserId, dataBean.nickname);
                } else {
                    authorizeWeChat();
                }
            }
        });

        this.binding.llQq.setOnClickListener(v -> showToast(getString(R.string.stay_tuned)));

        this.binding.llAlipay.setOnClickListener(v -> showToast(getString(R.string.stay_tuned)));

        // Registering here means the receiver is already listening before the user can tap the
        // WeChat row and start authorization.
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registerLoginReceiver ran, since that is the only place the manager
        // is assigned.
        if (this.mLocalBroadcastManager != null) {
            this.mLocalBroadcastManager.unregisterReceiver(this.mWeChatLoginResultReceiver);
        }
        super.onDestroy();
    }

    private void registerLoginReceiver() {
        if (this.mWeChatLoginResultReceiver == null) {
            // The receiver hands over the authorization code and the state string that WeChat
            // returned for the request.
            this.mWeChatLoginResultReceiver = new WeChatLoginResultReceiver((context, code, state) -> {
                // The state must equal the value set in authorizeWeChat, so results from other
                // WeChat login flows that use a different state are ignored. Broadcasts are also
                // dropped once this activity is finishing.
                if (!isFinishing() && TextUtils.equals(state, "starry_third_party")) {
                    bindSocialAccount("weixin", code);
                }
            });
        }
        // Local broadcasts stay inside this app, and the action string must match whatever sends
        // the WeChat result.
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this.context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_starry_wechat_login_result_msg");
        this.mLocalBroadcastManager.registerReceiver(this.mWeChatLoginResultReceiver, filter);
    }

    /**
     * 请求微信授权.
     */
    private void authorizeWeChat() {
        // Without the WeChat app installed no request is sent; a toast explains why.
        if (this.mWXAPI.isWXAppInstalled()) {
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            // Echoed back in the result broadcast and checked in the receiver, which ties the
            // result to this screen's request.
            request.state = "starry_third_party";
            this.mWXAPI.sendReq(request);

        } else {
            showToast(getString(R.string.tips_uninstalled_app));
        }
    }

    private void bindSocialAccount(String socialProvider, String code) {
        // Provider and code are joined into the request URL; for example, provider "weixin" with
        // code "abc" requests .../social/connect/weixin?code=abc.
        ApiService.service.fetchUrl("https://portal.example/api-uias/social/connect/" + socialProvider + "?code=" + code)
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
                    public void onNext(BaseResponse bean) {
                        if (bean.isSuccess()) {
                            // The server's success message is shown only when it is not empty.
                            if (!TextUtils.isEmpty(bean.mMessage)) {
                                showToast(bean.mMessage);
                            }
                            // Reloads the list so that updateBindingViews replaces the unbound
                            // text with the new nickname.
                            loadSocialConnects();
                        } else {
                            ErrorUi.showToast(ThirdPartyAccountBindingActivity.this.context, bean.mCode, bean.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(ErrorUi.getErrorMessage(ThirdPartyAccountBindingActivity.this.context, e));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    private void unbindSocialAccount(String socialProvider, String providerUserId) {
        // The first path segment is the entry's providerId as passed from showUnbindDialog, not
        // the "weixin" map key, followed by providerUserId.
        ApiService.service.deleteUrl("https://portal.example/api-uias/social/connect/" + socialProvider + "/" + providerUserId)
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
                    public void onNext(BaseResponse bean) {
                        if (bean.isSuccess()) {
                            if (!TextUtils.isEmpty(bean.mMessage)) {
                                showToast(bean.mMessage);
                            }
                            // Reloads the list; once the server no longer returns a "weixin"
                            // entry, the row falls back to the unbound text.
                            loadSocialConnects();
                        } else {
                            ErrorUi.showToast(ThirdPartyAccountBindingActivity.this.context, bean.mCode, bean.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(ErrorUi.getErrorMessage(ThirdPartyAccountBindingActivity.this.context, e));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Called only after a successful load, so the WeChat row text always reflects the latest
     * response that succeeded.
     */
    private void updateBindingViews() {
        if (this.mSocialConnectBean == null) {
            return;
        }
        // An empty or missing map shows WeChat as unbound, the same as a map without a "weixin"
        // entry.
        if (this.mSocialConnectBean.mData == null || this.mSocialConnectBean.mData.size() == 0) {
            this.binding.tvWechat.setText(R.string.unbind);
        } else {
            SocialConnectBean.DataBean dataBean = this.mSocialConnectBean.mData.get("weixin");
            if (dataBean != null) {
                // A bound account is shown by its nickname, which is also the name used in the
                // unbind dialog.
                this.binding.tvWechat.setText(dataBean.nickname);
            } else {
                this.binding.tvWechat.setText(R.string.unbind);
            }
        }
        // 支付宝和钉钉暂不支持.
        this.binding.tvAlipay.setText(R.string.unbind);
        // Alipay and QQ are always shown as unbound, whatever the response holds.
        this.binding.tvQq.setText(R.string.unbind);
    }

    /**
     * Nothing is sent until the user confirms; Cancel, a tap outside or Back just close the
     * dialog, because it is cancelable.
     */
    private void showUnbindDialog(String providerId, String providerUserId, String nickname) {
        new AlertDialog.Builder(this.context)
                .setTitle(R.string.reminder)
                .setMessage(String.format(getString(R.string.unbind_third_party_account_wechat), nickname))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Dismissed before the request starts so the loading indicator is not hidden
                    // behind the dialog.
                    unbindSocialAccount(providerId, providerUserId);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(true)
                .create()
                .show();
    }
}
