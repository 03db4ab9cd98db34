/*
 * Second step of the phone change: the user enters the SMS code sent to the new number, and a
 * 60-second resend countdown starts on entry. initData also loads the member detail. On Finish, a
 * verified real-name account first has its code validated, then sees a confirmation dialog, and
 * the certification update returns an address opened in a browser screen. Otherwise, including
 * when the detail has not loaded, the code goes straight to changeMobile. A successful change
 * calls a token-removal endpoint, wipes local session, account and real-name data, and shows a
 * dialog that broadcasts a finish message, closes every activity and opens the login screen.
 * memberDetail, phoneNumber and countDownTimer are shared across these steps.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.CertPersonBean;
import com.quasazo.leasing.bclstarry.app.model.ChangeMobileForAppBean;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.app.model.request.ChangeMobileForAppRequest;
import com.quasazo.leasing.bclstarry.app.model.request.SendMessageRequest;
import com.quasazo.leasing.bclstarry.databinding.ActivityChangePhoneCodeBinding;
import com.quasazo.leasing.bclstarry.ui.widget.CommonDialog;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;
import app.activity.ActivityStack;
import app.api.ApiService;
import app.common.countdown.ResendCountdownTimer;
import app.common.util.SessionCookies;
import app.network.http.ErrorUi;
import app.util.AccountStore;
import app.util.NetworkUtils2;
import app.util.RealNameCache;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 更换手机号-验证码
 */

public class ChangePhoneCodeActivity extends BaseActivity<ActivityChangePhoneCodeBinding> {

    /**
     * The new number handed over by the previous screen; it feeds the tip text, resend,
     * validation, certification update and the change request.
     */
    public String phoneNumber;
    /**
     * Replaced on each successful resend; onDestroy cancels whichever instance the field holds at
     * that time.
     */
    public ResendCountdownTimer countDownTimer;
    /**
     * Null until loadMemberDetail succeeds; its verified flag decides which path Finish takes.
     */
    public MemberDetailForAppBean memberDetail;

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
    public ActivityChangePhoneCodeBinding createBinding() {
        return ActivityChangePhoneCodeBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs asynchronously, so a Finish tap before it returns takes the unverified path.
        loadMemberDetail();

        // Shows the user which number the code was sent to.
        this.binding.tvLoginSmsCodeTips.setText(String.format(getString(R.string.login_sms_code_tips), phoneNumber));

        // 60 * 1000 = 60000 ms in total with a 1000 ms tick gives 60 ticks, driving the text of
        // the resend view.
        countDownTimer = new ResendCountdownTimer(60 * 1000, 1000, context, binding.tvGetSmsCode);
        this.countDownTimer.start();

        // Focuses the code field and opens the keyboard.
        KeyboardUtils.showSoftInput(this.binding.cetSmsCode);
    }

    /**
     * 获取账号信息
     */
    private void loadMemberDetail() {
        ApiService.service.getMemberDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<MemberDetailForAppBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MemberDetailForAppBean model) {

                        if (model.isSuccess()) {
                            // Only successful responses are stored; a failed response leaves
                            // memberDetail null without any message.
                            ChangePhoneCodeActivity.this.memberDetail = model;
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

    @Override
    public void onDestroy() {

        // Stops the countdown before the activity is torn down so it no longer ticks against this
        // screen's view.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        super.onDestroy();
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
    public void initViews() {
        // Kept disabled until the watcher sees some code typed.
        this.binding.btnFinish.setEnabled(false);
    }

    @Override
    public void bindListeners() {
        // 获取验证码
        this.binding.tvGetSmsCode.setOnClickListener((v) -> sendSmsCode());

        // 校验码输入框监听
        this.binding.cetSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables Finish; the code length is not checked, for example
                // one digit is enough.
                binding.btnFinish.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 绑定提交
        this.binding.btnFinish.setOnClickListener((v) -> {
            // Guards against an empty code even though the watcher normally keeps the button
            // disabled.
            if (TextUtils.isEmpty(this.binding.cetSmsCode.getText())) {
                this.showToast(getString(R.string.plz_input_sms_code));
                return;
            }

            String smsCode = this.binding.cetSmsCode.getText().toString();

            // Each missing level, whether no detail loaded, null mData or null mDetail, falls back
            // to submitChangePhone; only an mDetail whose isVerified is true goes through
            // validateSmsCode.
            MemberDetailForAppBean memberDetail = ChangePhoneCodeActivity.this.memberDetail;
            if (memberDetail != null) {
                MemberDetailForAppBean.DataBean result = memberDetail.mData;
                if (result != null) {
                    MemberDetailForAppBean.DetailBean detail = result.mDetail;
                    if (detail != null && detail.isVerified()) {

                        // Verified accounts validate the code first instead of changing the number
                        // directly.
                        validateSmsCode(smsCode);//已实名认证
                    } else {
                        submitChangePhone(smsCode);
                    }
                } else {
                    submitChangePhone(smsCode);

                }
            } else {
                submitChangePhone(smsCode);
            }

        });
    }

    /**
     * 校验验证码
     */
    private void validateSmsCode(String code) {
        // The new number and the typed code are passed as separate arguments rather than as a JSON
        // body.
        ApiService.service.validateSmsCode(phoneNumber, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {

                            // The dialog cannot be dismissed by back or an outside tap; the
                            // negative button only closes it and leaves the user on this screen.
                            new CommonDialog(context)
                                    .setTitle(getString(R.string.confirm_to_leave_the_reminder))
                                    .setContent(getString(R.string.changePhone_tip))
                                    .setPositiveButton(getString(R.string.continue_to_change), dialog -> {
                                        dialog.dismiss();

                                        // Not null here: validateSmsCode is reached only from the
                                        // verified branch, which already checked memberDetail,
                                        // mData and mDetail, and memberDetail is loaded once in
                                        // initData.
                                        MemberDetailForAppBean.DetailBean detail = ChangePhoneCodeActivity.this.memberDetail.mData.mDetail;
                                        // Sends the stored name and identity data together with
                                        // the new number.
                                        requestPersonCert(detail.name,detail.idType,detail.idNo,phoneNumber);

                                    })
                                    .setNegativeButton(getString(R.string.cancel), CommonDialog::dismiss)
                                    .setCancelable(false)
                                    .show();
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
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }


    /**
     * 实名认证-个人身份证-个人信息更新
     */
    private void requestPersonCert(String name, String idType, String idNo, String mobile) {
        // The four values are passed as separate arguments to updateCertMobile.
        ApiService.service.updateCertMobile(name, idType, idNo, mobile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<CertPersonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CertPersonBean certPersonBean) {
                        if (certPersonBean.isSuccess()) {
                            // mData holds a string. When it is empty, only the server message is
                            // toasted, if there is one. Otherwise it is opened in the browser
                            // screen with the type "changeMobile".
                            if (TextUtils.isEmpty(certPersonBean.mData)) {
                                if (!TextUtils.isEmpty(certPersonBean.mMessage)) {
                                    showToast(certPersonBean.mMessage);
                                }
                            } else {
                                ActivityRouter.openBrowserWithType(context, "实名认证", certPersonBean.mData,"changeMobile");
                            }
                        } else {
                            ErrorUi.showToast(context, certPersonBean.mCode, certPersonBean.mMessage);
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
     * 修改绑定手机号
     */
    private void submitChangePhone(String smsCode) {
        // The JSON body carries the new number and the SMS code.
        RequestBody requestBody = RequestBody.create(new Gson().toJson(new ChangeMobileForAppRequest(phoneNumber, smsCode)), MediaType.parse("application/json;charset=UTF-8"));

        ApiService.service.changeMobile(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<ChangeMobileForAppBean>() {

                    @Override
                    public void onNext(ChangeMobileForAppBean model) {
                        if (model.isSuccess()) {

                            // After a successful change the session is ended, so the user must
                            // sign in again.
                            clearSession();//成功后，注销该账号


                        } else {
                            // Failures here use an error dialog rather than a toast.
                            ErrorUi.showErrorDialog(context, model.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(ErrorUi.getErrorMessage(context, e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    /**
     * 退出登录
     */
    private void clearSession() {

        // No loading indicator is attached to this call, unlike the other requests.
        ApiService.service.fetchUrl("https://portal.example/api-uias/oauth/remove/token")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponse model) {
                        //清空本地账户信息
                        SessionCookies.getInstance().clearSessionCookies(context);
                        // Any emitted response, successful or not, clears the local session; only
                        // onError skips this step.
                        SessionCookies.getInstance().setAccessTokenCookie(null);

                        // The application's local user is blanked field by field, marked logged
                        // out and stored back.
                        LocalUserModel localUserModel = StarryApplication.getApplication().getLocalUser();
                        localUserModel.setTicket("");
                        localUserModel.setName("");
                        localUserModel.setPhone("");
                        localUserModel.setRefreshToken("");
                        localUserModel.setLogin(false);
                        StarryApplication.getApplication().setLocalUser(localUserModel);
                        // Account and real-name caches are cleared as well, so nothing from the
                        // old login remains.
                        AccountStore.clearAccount();
                        RealNameCache.clearRealName();
                        //开始显示弹窗
                        showLoginAgainDialog();//通知重新登录
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed call only a toast appears; local data stays and no re-login
                        // dialog is shown.
                        showToast(ErrorUi.getErrorMessage(context, e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public AlertDialog reminderDialog;

    /**
     * 显示重新登录
     */
    public void showLoginAgainDialog() {
        // Building it once means repeated calls reuse the same dialog.
        if (reminderDialog == null) {
            reminderDialog = new AlertDialog.Builder(context).setTitle(R.string.reminder)
                    .setMessage(R.string.change_phone_success_plz_login_again)
                    .setPositiveButton(R.string.i_know, (dialog, which) -> {
                        dialog.dismiss();

                        // The broadcast is local to the app and sent before the activities are
                        // finished.
                        Intent intent = new Intent("action_starry_real_person_authentication_finish_msg");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // All activities are finished before the one-key login screen opens, so
                        // back cannot return to the logged-out screens.
                        ActivityStack.getInstance().finishAll();
                        ActivityRouter.openLoginOneKey(context);
                    }).setCancelable(false).create();
        }

        // Prevents showing the same dialog twice if this is called while it is already visible.
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }


    /**
     * 发送验证码
     * 更换绑定手机号：modifyMobile
     */
    private void sendSmsCode() {

        // With no network the resend is not attempted and the countdown is not restarted.
        int networkType = NetworkUtils2.getNetworkType(this);
        if (networkType == NetworkUtils2.NETWORK_NONE) {
            showToast(getString(R.string.tips_net_error));
            return;
        }

        // This is the same request the first screen sends for the new number.
        RequestBody requestBody = RequestBody.create(new Gson().toJson(new SendMessageRequest("modifyMobile", phoneNumber)), MediaType.parse("application/json;charset=UTF-8"));

        ApiService.service.sendMessage(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> showLoading())
                .doOnTerminate(() -> dismissLoading())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponse model) {
                        if (model.isSuccess()) {
                            // The countdown restarts only after the server accepts the resend; the
                            // new timer replaces the one held in the field.
                            ChangePhoneCodeActivity.this.countDownTimer = new ResendCountdownTimer(60 * 1000, 1000, context, binding.tvGetSmsCode);
                            ChangePhoneCodeActivity.this.countDownTimer.start();
                        } else {
                            // A failed resend leaves the resend view as it is and toasts the
                            // server's code and message.
                            ErrorUi.showToast(context, model.mCode, model.mMessage);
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
