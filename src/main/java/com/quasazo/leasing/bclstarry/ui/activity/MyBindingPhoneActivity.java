/*
 * Shows the member's bound phone number in masked form and opens the change-phone screen with the
 * unmasked number. Each onResume fetches member detail on an IO thread and delivers it on the main
 * thread. A successful reply is stored in memberDetail and fills tvPhone, and the change button
 * reads that same field, so a tap does nothing until a fetch has succeeded. Loading is shown on
 * subscribe and dismissed when the stream ends, and the subscription is handed to addDisposable.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import app.activity.ActivityRouter;
import app.api.ApiService;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import app.network.http.ErrorUi;
import app.util.AppHelper;
import com.quasazo.leasing.bclstarry.databinding.ActivityMyBindingPhoneBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyBindingPhoneActivity extends BaseActivity<ActivityMyBindingPhoneBinding> {
    /**
     * Set only from a successful reply; the click handler reads the raw mobile from it, while the
     * screen shows only the masked form.
     */
    public MemberDetailForAppBean memberDetail;

    @Override
    public void preInit() {

    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners() {
        binding.btnChangeBindingPhone.setOnClickListener(v -> {
            // A tap before the first successful load, or a reply without data or detail, opens
            // nothing.
            if (memberDetail != null && memberDetail.mData != null && memberDetail.mData.mDetail != null) {
                ActivityRouter.openChangePhone(context, memberDetail.mData.mDetail.mobile);
            }
        });
    }

    @Override
    public ActivityMyBindingPhoneBinding createBinding() {
        return ActivityMyBindingPhoneBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_statusBar).statusBarDarkFont(true).init();
        titleView.setTitle(R.string.my_binding_phone);
        titleView.setDividerGone();
        titleView.setBackListener(v -> finish());
    }

    /**
     * Fetching here rather than in initData means the number is reloaded every time the screen
     * comes back to the front, including after leaving the change-phone screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMemberDetail();
    }

    private void loadMemberDetail() {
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
                    public void onNext(MemberDetailForAppBean result) {
                        // An unsuccessful result clears the shown text but leaves the earlier
                        // memberDetail in place, so the button still passes the last good number.
                        if (result.isSuccess()) {
                            memberDetail = result;
                            if (memberDetail != null && memberDetail.mData != null && memberDetail.mData.mDetail != null) {
                                binding.tvPhone.setText(AppHelper.maskPhoneNumber(memberDetail.mData.mDetail.mobile));
                            }
                        } else {
                            binding.tvPhone.setText(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // A failed request only shows a toast built from the throwable; the text
                        // and memberDetail keep their previous values.
                        showToast(ErrorUi.getErrorMessage(context, e));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }
}
