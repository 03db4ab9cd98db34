/*
 * First step of changing the bound phone: it shows the current number masked, lets the user type a
 * new one, and asks the server to text a verification code to that new number. The send button is
 * enabled only while the input holds exactly 11 characters. Tapping it checks the input and
 * connectivity, then submitNewPhone posts a JSON SendMessageRequest built from the fixed value
 * "modifyMobile" and the typed number. On success it routes to the code-entry screen with the new
 * number, and server errors are toasted. initData also fetches the current mobile from the server
 * into the mobile field, and every request hands its subscription to addDisposable.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.model.PlaintextBean;
import com.quasazo.leasing.bclstarry.app.model.request.SendMessageRequest;
import com.quasazo.leasing.bclstarry.databinding.ActivityChangePhoneBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;
import app.api.ApiService;
import app.network.http.ErrorUi;
import app.util.AppHelper;
import app.util.NetworkUtils2;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChangePhoneActivity extends BaseActivity<ActivityChangePhoneBinding> {

    /**
     * Number passed in by the caller under "extra_string_phone_number"; it stays null when the
     * extra is absent and is used only for the masked display.
     */
    public String phoneNumber;
    /**
     * Assigned only when the plaintext request succeeds with non-null data; otherwise it stays
     * null.
     */
    public String mobile;//接口查询到的当前手机号

    @Override
    public void readIntentExtras() {
        // Any exception while reading the intent is only logged, leaving phoneNumber null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                phoneNumber = intent.getStringExtra("extra_string_phone_number");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void preInit() {
    }

    @Override
    public ActivityChangePhoneBinding createBinding() {
        // The third argument true attaches the inflated layout into the base activity's root view.
        return ActivityChangePhoneBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The masked current number is substituted into the localized template through
        // String.format.
        this.binding.tvCurrentBindingPhone.setText(String.format(getString(R.string.current_binding_phone), AppHelper.maskPhoneNumber(phoneNumber)));
        // Starts an asynchronous fetch, so mobile is still null when this method returns.
        loadCurrentMobile();

        // Focuses the new-number field and opens the keyboard so the user can type at once.
        KeyboardUtils.showSoftInput(this.binding.cetNewPhoneNumber);
    }

    @Override
    public void initViews() {
        // Starts disabled; the text watcher below is the only place that turns it on.
        this.binding.btnGetSmsCode.setEnabled(false);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();

        titleView.setTitle(R.string.change_phone);
        titleView.setDividerGone();
        titleView.setBackListener(v -> finish());
    }

    @Override
    public void bindListeners() {
        // 手机号输入框监听
        this.binding.cetNewPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当手机号输入长度等于 11
                if (s != null && s.length() == 11) {
                    // Only a length of exactly 11 enables the button; 10 or 12 characters leave it
                    // disabled, and the characters themselves are not checked here.
                    ChangePhoneActivity.this.binding.btnGetSmsCode.setEnabled(true);
                } else {
                    ChangePhoneActivity.this.binding.btnGetSmsCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 短信验证码点击
        this.binding.btnGetSmsCode.setOnClickListener((v) -> {
            // Guards against an empty field, for example if the button is reached without the
            // watcher having enabled it.
            if (TextUtils.isEmpty(this.binding.cetNewPhoneNumber.getText())) {
                this.showToast(this.getResources().getString(R.string.plz_input_new_binding_phone));
                return;
            }

            // This local shadows the phoneNumber field: it is the newly typed number, not the
            // current one.
            String phoneNumber = this.binding.cetNewPhoneNumber.getText().toString();
            // With no network at all the request is not attempted and only a toast is shown.
            int networkType = NetworkUtils2.getNetworkType(this);
            if (networkType == NetworkUtils2.NETWORK_NONE) {
                this.showToast(getString(R.string.tips_net_error));
                return;
            }

            submitNewPhone(phoneNumber);
        });
    }

    /**
     * 向新手机号发送短信验证码
     */
    private void submitNewPhone(String phoneNumber) {
        // submitNewPhone checks connectivity itself as well, so a direct call also stops with the
        // toast when offline.
        int networkType = NetworkUtils2.getNetworkType(this);
        if (networkType == NetworkUtils2.NETWORK_NONE) {
            this.showToast(getString(R.string.tips_net_error));
            return;
        }

        // Gson serializes the request object, and the body is sent with a JSON UTF-8 content type.
        RequestBody requestBody = RequestBody.create(new Gson().toJson(new SendMessageRequest("modifyMobile", phoneNumber)), MediaType.parse("application/json;charset=UTF-8"));

        // The request runs on the IO scheduler and callbacks arrive on the main thread; the
        // loading indicator is shown on subscribe and hidden on terminate.
        ApiService.service.sendMessage(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse model) {
                        LogUtils.e(model);
                        if (model.isSuccess()) {
                            // Only a successful response moves on, carrying the new number to the
                            // code-entry screen.
                            ActivityRouter.openChangePhoneCode(context, phoneNumber);
                        } else {
                            // A response that is not successful shows the server's code and
                            // message instead of navigating.
                            ErrorUi.showToast(context, model.mCode, model.mMessage);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the base activity through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Transport or parsing failures are turned into a readable message by
                        // ErrorUi.
                        showToast(ErrorUi.getErrorMessage(context, e));
                    }
                });
    }
    /**
     * 接口查询当前手机号码
     */
    private void loadCurrentMobile() {

        // This request uses a fixed absolute address rather than a relative API path.
        ApiService.service.fetchPlaintext("https://portal.example/api-econtract/econtract/cert/person/plaintext")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<PlaintextBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PlaintextBean plaintextBean) {
                        LogUtils.e(plaintextBean);
                        if (plaintextBean.isSuccess()) {
                            if (plaintextBean.mData != null) {
                                // A successful response with null data leaves mobile unchanged.
                                mobile = plaintextBean.mData.mobile;
                            }
                        } else {
                            // A failed lookup is reported but does not block entering a new
                            // number.
                            ErrorUi.showToast(context, plaintextBean.mCode, plaintextBean.mMessage);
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
