/*
 * Shows a three-page swipeable introduction and then decides where the user goes next. The privacy
 * consent flag in the "starry_settings" preferences decides the route: if it is unset, a
 * non-cancelable full-screen consent dialog appears, and if it is set, the main entry opens and
 * this activity finishes. Every page's skip link and the last page's start button call the single
 * handler proceedAfterGuide. The dialog is built lazily once and kept in a field, so later calls
 * reuse it. The back key is swallowed, so the guide controls and the dialog buttons are the only
 * ways forward.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.databinding.ActivityGuideBinding;
import com.quasazo.leasing.bclstarry.ui.adapter.GuideAdapter;
import com.quasazo.leasing.bclstarry.ui.widget.FullScreenDialog;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;
import app.util.AppHelper;
import app.util.CrashLogger;
import app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<ActivityGuideBinding> {
    /**
     * Created on the first showPrivacyDialog call and reused afterwards. onDestroy resets it to
     * null only when it is showing at that moment.
     */
    public FullScreenDialog privacyPolicyDialog;
    /**
     * Assigned when the dialog is first built. The continue button's listener reads it to decide
     * whether consent may be stored.
     */
    public CheckBox privacyCheckBox; // 复选框


    @Override
    public void preInit() {

    }

    /**
     * 处理完引导页后的跳转逻辑
     */
    private void proceedAfterGuide() {
        // The default is false, so a fresh install or cleared preferences always leads to the
        // consent dialog. LauncherActivity reads the same key.
        boolean privacyStatus = SpUtils.getInstance("starry_settings").getBoolean("sp_flag_privacy_policy", false);
        if (!privacyStatus) {
            showPrivacyDialog();
        } else {
            launchMainApp();
        }
    }

    /**
     * 启动主应用
     */
    private void launchMainApp() {
        CrashLogger.recordActivity(this);

        // 打开应用的入口
        StarryApplication.getApplication().openUniMP();
        // Finishing after openUniMP removes the guide from the back stack, so the user does not
        // come back to it from the main entry.
        finish();
    }

    private void showPrivacyDialog() {
        if (privacyPolicyDialog == null) {
            // The dialog is built only while the field is null, so the spans and listeners are
            // attached a single time. Later calls go straight to the show check.
            privacyPolicyDialog = new FullScreenDialog(context);
            privacyPolicyDialog.setContentView(R.layout.dialog_privacy_policy);
            // Bar styling is applied to the dialog's window. The activity's own bars are hidden in
            // initTitleView.
            ImmersionBar.with(GuideActivity.this, privacyPolicyDialog)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_statusBar)
                    .statusBarDarkFont(true)
                    .init();
            String privacyPolicyMsg = getResources().getString(R.string.privacy_policy_msg);
            SpannableStringBuilder ssb = new SpannableStringBuilder(privacyPolicyMsg);
            // All four spans open the same privacy policy page under the same title and draw the
            // same way. They differ only in the character range they cover.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(context, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link look with color_111C3D and no underline.
                    ds.setColor(context.getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(context, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(context, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(context, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            // The offsets are fixed character indices into privacy_policy_msg, with the end
            // excluded, so 30..36 covers six characters. If the resource text is edited or
            // translated, these indices must move with it. An end past the string length makes
            // setSpan throw IndexOutOfBoundsException.
            ssb.setSpan(clickableSpan1, 30, 36, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan2, 115, 121, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan3, 161, 167, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan4, 175, 181, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView tvPrivacyPolicyTitle = privacyPolicyDialog.findViewById(R.id.tv_privacy_policy_title);
            TextView tvPrivacyPolicyMsg = privacyPolicyDialog.findViewById(R.id.tv_privacy_policy_msg);
            Button btnGiveUpAndQuit = privacyPolicyDialog.findViewById(R.id.btn_give_up_and_quit);
            Button btnContinueToUse = privacyPolicyDialog.findViewById(R.id.btn_continue_to_use);
            privacyCheckBox = privacyPolicyDialog.findViewById(R.id.private_checkbox); // 获取复选框

            tvPrivacyPolicyTitle.setText(R.string.privacy_policy_title);
            tvPrivacyPolicyMsg.setText(ssb);
            // Without LinkMovementMethod, taps on the ClickableSpans are not delivered and the
            // links do nothing.
            tvPrivacyPolicyMsg.setMovementMethod(LinkMovementMethod.getInstance());
            // Declining stores nothing, so the dialog appears again on the next call to
            // proceedAfterGuide.
            btnGiveUpAndQuit.setOnClickListener(view -> AppHelper.returnToHome(context));
            btnContinueToUse.setOnClickListener(view -> {
                // 检查复选框状态
                if (privacyCheckBox.isChecked()) {
                    // The flag is written before launching, so later starts of this activity or of
                    // LauncherActivity skip the dialog.
                    SpUtils.getInstance("starry_settings").putBoolean("sp_flag_privacy_policy", true);
                    launchMainApp();
                } else {
                    // With the box unchecked, nothing is stored and the dialog stays open.
                    showToast(getString(R.string.private_sure_pass)); // 提示用户勾选
                }
            });
            // Because the dialog is non-cancelable, back presses and outside taps cannot dismiss
            // it. The two buttons are its only exits.
            privacyPolicyDialog.setCancelable(false);
        }
        // Repeated skip taps reach here with the dialog already visible, and this check keeps show
        // from being called again.
        if (!privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.show();
        }
    }


    @Override
    public void initTitleView(TitleView titleView) {
        // The guide has no title bar and runs full screen with the system bars hidden.
        titleView.setVisibility(View.GONE);
        ImmersionBar.with(GuideActivity.this)
                .transparentBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    public void readIntentExtras() {

    }


    /**
     * 重写该方法实现禁用返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down returns false before reaching super, so default back handling never
        // runs. All other keys, including back key-up, pass through unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and its ImmersionBar state released before the activity goes
        // away. If the dialog exists but is hidden, the field is kept as is.
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.dismiss();
            ImmersionBar.destroy(GuideActivity.this, privacyPolicyDialog);
            privacyPolicyDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        try {
            // The order of this list is the ViewPager page order. That order must also match the
            // child order in rgGuide.
            List<View> list = new ArrayList<>();

            // Every page inflates the same layout and differs only in its image and in whether the
            // start button is visible.
            View viewOne = View.inflate(context, R.layout.layout_guide_item, null);
            ImageView ivGuideOne = viewOne.findViewById(R.id.iv_guide);
            TextView tvGuideJumpOne = viewOne.findViewById(R.id.tv_guide_jump);
            Button btnGuideStartSearchHouseOne = viewOne.findViewById(R.id.btn_guide_start_search_house);
            ivGuideOne.setImageResource(R.drawable.guide_one);
            tvGuideJumpOne.setOnClickListener(view -> proceedAfterGuide());
            btnGuideStartSearchHouseOne.setVisibility(View.GONE);

            View viewTwo = View.inflate(context, R.layout.layout_guide_item, null);
            ImageView guideTwo = viewTwo.findViewById(R.id.iv_guide);
            TextView tvGuideJumpTwo = viewTwo.findViewById(R.id.tv_guide_jump);
            Button btnGuideStartSearchHouseTwo = viewTwo.findViewById(R.id.btn_guide_start_search_house);
            guideTwo.setImageResource(R.drawable.guide_two);
            tvGuideJumpTwo.setOnClickListener(view -> proceedAfterGuide());
            btnGuideStartSearchHouseTwo.setVisibility(View.GONE);

            View viewThree = View.inflate(context, R.layout.layout_guide_item, null);
            ImageView guideThree = viewThree.findViewById(R.id.iv_guide);
            TextView tvGuideJumpThree = viewThree.findViewById(R.id.tv_guide_jump);
            Button btnGuideStartSearchHouseThree = viewThree.findViewById(R.id.btn_guide_start_search_house);
            guideThree.setImageResource(R.drawable.guide_three);
            tvGuideJumpThree.setOnClickListener(view -> proceedAfterGuide());
            // Only the third page shows the start button. It and every page's skip link share
            // proceedAfterGuide.
            btnGuideStartSearchHouseThree.setVisibility(View.VISIBLE);
            btnGuideStartSearchHouseThree.setOnClickListener(view -> proceedAfterGuide());

            list.add(viewOne);
            list.add(viewTwo);
            list.add(viewThree);
            GuideAdapter guideAdapter = new GuideAdapter(list);
            binding.viewPager.setAdapter(guideAdapter);
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // The page position is used directly as a child index of rgGuide. This assumes the
                // group holds one RadioButton per page in the same order. A missing child gives a
                // NullPointerException, and a non-RadioButton child gives a ClassCastException.
                @Override
                public void onPageSelected(int position) {

                    ((RadioButton) binding.rgGuide.getChildAt(position)).setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            // A failure while building the pages is logged and reported but not rethrown, so the
            // activity stays open with whatever the pager got before the failure.
            LogUtils.e(e.toString());
            CrashLogger.record(e);
        }

    }
    @Override
    public void bindListeners() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public ActivityGuideBinding createBinding() {
        // attachToRoot is true, so the guide layout is added inside the base layout's root instead
        // of replacing it.
        return ActivityGuideBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }
}
