/*
 * Confirmation screen shown after a phone change: it reads the phone number extra, styles the
 * status bar and wires navigation. Back opens account security and finishes this screen, while the
 * return button opens the main screen.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.databinding.ActivityChangePhoneSuccessBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;

/**
 * 更换手机号成功
 */

public class ChangePhoneSuccessActivity extends BaseActivity<ActivityChangePhoneSuccessBinding> {

    /**
     * Read from the "extra_string_phone_number" extra; it stays null when the extra is absent.
     */
    public String phoneNumber;

    @Override
    public void readIntentExtras() {
        // Any exception while reading the intent is only logged.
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
    public ActivityChangePhoneSuccessBinding createBinding() {
        return ActivityChangePhoneSuccessBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();

        titleView.setDividerGone();
        // Back opens account security first and then finishes this screen, instead of returning to
        // the previous step.
        titleView.setBackListener(v -> {
            ActivityRouter.openAccountSecurity(context);
            finish();
        });
    }

    @Override
    public void bindListeners() {
        // Opens the main screen without calling finish on this one.
        this.binding.btnReturnMine.setOnClickListener((v) -> ActivityRouter.openMain(context));//返回我的
    }
}
