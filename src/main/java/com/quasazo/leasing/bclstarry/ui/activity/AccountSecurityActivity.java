/*
 * Shows the account-security screen and fetches the member detail from the server to display a
 * masked phone number. Three rows open the change-phone page, the third-party-binding page and the
 * account-cancellation page. The detail is reloaded each time the screen resumes and cached in
 * memberDetail. The change-phone row reads that cache, so it does nothing until a successful load
 * has stored a detail with a mobile number.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.databinding.ActivityAccountSecurityBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;
import app.network.http.ErrorUi;
import app.api.ApiService;
import app.util.AppHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountSecurityActivity extends BaseActivity<ActivityAccountSecurityBinding> {

    /**
     * Null until the first successful load. A failed response leaves the previous value in place
     * and only clears the displayed number.
     */
    public MemberDetailForAppBean memberDetail;


    @Override
    public void initTitleView(TitleView titleView) {
        //状态栏样式：深色字体
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        //头部标题栏设置
        titleView.setTitle(R.string.account_security);
        titleView.setDividerGone();
        titleView.setBackListener(v -> finish());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public ActivityAccountSecurityBinding createBinding() {
        return ActivityAccountSecurityBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void bindListeners() {
        binding.llChangePhone.setOnClickListener(v->{
            // Every level of the response is checked because any of them may be missing; in that
            // case the click is silently ignored.
            if(memberDetail != null && memberDetail.mData != null && memberDetail.mData.mDetail != null){
                ActivityRouter.openChangePhone(context,memberDetail.mData.mDetail.mobile);
            }
        });
        binding.llThirdPartyAccountBinding.setOnClickListener(v->{
            ActivityRouter.openThirdPartyBinding(context);
        });
        binding.llThirdPartyAccountCancellation.setOnClickListener(v->{
            String pdfTitle = context.getResources().getString(R.string.third_party_account_cancellation);
            // Account cancellation is a fixed web page, opened through the router under the
            // localized title.
            String pdfUrl = "https://portal.example/h5/closeAccount";
            ActivityRouter.openPdfTypeNo(context,pdfTitle,pdfUrl);
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void preInit() {

    }

    private void loadMemberDetail(){
        // The request runs on an IO thread and results come back on the main thread so the binding
        // can be touched. The loading dialog opens on subscribe and closes on terminate;
        // dismissLoading tolerates the extra calls from onError and onComplete.
        ApiService.service.getMemberDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<MemberDetailForAppBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base class so it is disposed in onDestroy
                        // and no callback reaches a destroyed view.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MemberDetailForAppBean memberDetailForAppBean) {
                        if(memberDetailForAppBean.isSuccess()){
                            memberDetail = memberDetailForAppBean;
                            if(memberDetail != null && memberDetail.mData != null && memberDetail.mData.mDetail != null) {
                                // Only the masked form is shown, while memberDetail keeps the full
                                // number that the change-phone row passes on.
                                binding.tvChangePhone.setText(AppHelper.maskPhoneNumber(memberDetail.mData.mDetail.mobile));
                            }
                        }else{
                            binding.tvChangePhone.setText(null);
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
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData means the number is fetched again whenever the
        // screen resumes, such as after returning from the change-phone page.
        loadMemberDetail();
    }
}
