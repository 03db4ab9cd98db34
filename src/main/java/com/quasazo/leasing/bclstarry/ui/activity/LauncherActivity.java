/*
 * Entry screen that picks the startup path. A rooted device gets a warning dialog whose confirm
 * goes to the home screen and ends the process. Otherwise checkLaunchFlow runs after a 500 ms
 * delay and chooses in order: the first run opens GuideActivity, missing consent shows the privacy
 * dialog, no network shows a blocking dialog, and the remaining case runs the update check. The
 * update check's callback either launches the main entry after another delay or sets
 * permissionGranted. onResume turns that flag into a "continue" prompt that repeats the update
 * check. The guide and consent flags live in the "starry_settings" preferences shared with
 * GuideActivity.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.databinding.ActivityLauncherBinding;
import com.quasazo.leasing.bclstarry.ui.widget.CommonDialog;
import com.quasazo.leasing.bclstarry.ui.widget.FullScreenDialog;
import com.quasazo.leasing.bclstarry.ui.widget.ToastDialog;

import app.activity.ActivityRouter;
import app.common.callback.LaunchCallback;
import app.launch.ui.LauncherCallbackImpl;
import app.util.AppHelper;
import app.util.AppUpdateChecker;
import app.util.CrashLogger;
import app.util.NetworkUtils2;
import com.blankj.utilcode.util.DeviceUtils;
import app.util.SpUtils;

public class LauncherActivity extends AppCompatActivity implements ToastDialog.ConfirmListener {
    /**
     * Created on the first showPrivacyDialog call and reused afterwards. onDestroy clears it only
     * when it is showing.
     */
    public FullScreenDialog privacyPolicyDialog;
    /**
     * Set to true by the update check's launchNow callback. Cleared only when the user taps the
     * onResume prompt's positive button.
     */
    public boolean permissionGranted = false;


    /**
     * Sets the flag on the given activity and returns the same value.
     */
    public static boolean setPermissionGranted(LauncherActivity activity, boolean granted) {
        activity.permissionGranted = granted;
        return granted;
    }

    /**
     * Every lookup first resets the configuration to Configuration defaults, for example a font
     * scale of 1.0. As a result, resources ignore the system font size setting. This includes the
     * calls made from the span drawing code below.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void setTransparentStatusBar() {
        ImmersionBar.with(this)
                .transparentBar() // 系统栏透明
                .fullScreen(true) // 全屏显示
                .hideBar(BarHide.FLAG_HIDE_BAR) // 隐藏系统栏（状态栏和导航栏）
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 continues, and the request code is not checked. Any other result
        // leaves the screen as it is.
        if (resultCode == 100) {
            new Handler().postDelayed(this::launchMainApp, 500);
        }
    }

    @Override
    public void onConfirm(ToastDialog toastDialog) {
        // Confirming the root warning brings up the home screen, then System.exit(0) ends the
        // process.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        System.exit(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用 ViewBinding 设置视图
        ActivityLauncherBinding binding = ActivityLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置透明状态栏
        setTransparentStatusBar();
        // The root check runs before anything else. Its early return means checkLaunchFlow is
        // never scheduled, so the warning dialog is the only way forward.
        if (DeviceUtils.isDeviceRooted()) {//root设备退出app
            LogUtils.e("root设备退出app");

            ToastDialog toastDialog = new ToastDialog(LauncherActivity.this);
            toastDialog.show(getString(R.string.be_as_unsafe));
            toastDialog.setOnConfirmListener(this);
            return;
        }
        try {
            Bundle bundleExtra = getIntent().getBundleExtra("new_task_extra_bundle");
            if (bundleExtra != null) {
                // handleNewTaskLaunch finishes the activity, but execution continues here. The
                // delayed checkLaunchFlow is still posted and stops at its isFinishing guard.
                handleNewTaskLaunch();
            }

            // When an existing task was brought to the front, this launcher finishes without
            // scheduling anything, so the existing task is revealed.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            // A failure while reading the intent is only logged, and the normal delayed flow is
            // still scheduled.
            LogUtils.e(e.toString());
        }
        // The no-argument Handler uses the current thread's looper, which is the main thread in
        // onCreate.
        new Handler().postDelayed(this::checkLaunchFlow, 500);
    }

    @Override
    public void onDestroy() {
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.dismiss();
            ImmersionBar.destroy(this, privacyPolicyDialog);
            privacyPolicyDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt shows on every resume while the flag is true. It is cancelable, and
        // dismissing it leaves the flag set, so it returns on the next resume. Only "continue"
        // clears the flag and reruns the update check with LauncherCallbackImpl.
        if (permissionGranted) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reminder)
                    .setMessage("是否继续使用")
                    .setPositiveButton("继续", (dialog, which) -> {
                        permissionGranted = false;
                        AppUpdateChecker.getInstance().checkAppUpdate(this, new LauncherCallbackImpl(this));
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    private void handleNewTaskLaunch() {
        StarryApplication.delayInit();
        ActivityRouter.openMainTab(this, 0, 10);
        finish();
    }

    private void checkLaunchFlow() {
        // This stops the delayed run when the activity already finished, as on the new-task path.
        if (isFinishing()) return;
        boolean privacyStatus = SpUtils.getInstance("starry_settings").getBoolean("sp_flag_privacy_policy", false);

        // The default is true, so the first start opens the guide. The flag is cleared before the
        // guide opens, so the guide shows only once even if the user leaves it midway.
        boolean isFirstShowGuideD = SpUtils.getInstance("starry_settings").getBoolean("sp_first_show_guide_d", true);
        if (isFirstShowGuideD) {
            SpUtils.getInstance("starry_settings").putBoolean("sp_first_show_guide_d", false);
            openGuide();
        } else if (!privacyStatus) {
            showPrivacyDialog();
        } else {
            // 检查网络状态，如果未连接，退出应用
            if (NetworkUtils2.getNetworkState(this) == NetworkUtils2.NETWORK_NONE) {
                // With no network, a non-cancelable dialog appears whose only button kills the
                // process.
                new CommonDialog(this)
                        .setTitle(getString(R.string.reminder))
                        .setContent(getString(R.string.plz_check_network_settings_or_try_again_later))
                        .setPositiveButton(getString(R.string.i_know), dialog -> android.os.Process.killProcess(android.os.Process.myPid()))
                        .setCancelable(false)
                        .show();
                return;
            }
            // 网络正常，继续启动流程
            AppUpdateChecker.getInstance().checkAppUpdate(this, new LaunchCallback() {
                @Override
                public void launchNow() {
                    permissionGranted = true;
                }

                @Override
                public void launchDelayed() {
                    new Handler().postDelayed(() -> continueToMain(LauncherActivity.this), 500);
                }
            });
        }
    }

    /**
     * A static bridge that lets code holding the activity reach the private launchMainApp.
     */
    public static void continueToMain(LauncherActivity activity) {
        activity.launchMainApp();
    }

    private void launchMainApp() {
        CrashLogger.recordActivity(this);

        StarryApplication.getApplication().openUniMP();
        // Finishing after openUniMP keeps the launcher out of the back stack.
        finish();
    }

    private void showPrivacyDialog() {
        // This builds the same dialog as GuideActivity, but the checkbox stays local and is
        // captured by the continue listener.
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = new FullScreenDialog(this);
            privacyPolicyDialog.setContentView(R.layout.dialog_privacy_policy);
            ImmersionBar.with(this, privacyPolicyDialog)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_statusBar)
                    .statusBarDarkFont(true)
                    .init();
            String privacyPolicyMsg = getResources().getString(R.string.privacy_policy_msg);
            SpannableStringBuilder ssb = new SpannableStringBuilder(privacyPolicyMsg);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(LauncherActivity.this, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(LauncherActivity.this, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(LauncherActivity.this, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.openPdfTypeNo(LauncherActivity.this, getString(R.string.privacy_policy), "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_111C3D));
                    ds.setUnderlineText(false);
                }
            };
            // The offsets are identical to those in GuideActivity and must track the
            // privacy_policy_msg text. An end beyond its length makes setSpan throw.
            ssb.setSpan(clickableSpan1, 30, 36, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan2, 115, 121, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan3, 161, 167, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan4, 175, 181, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView tvPrivacyPolicyTitle = privacyPolicyDialog.findViewById(R.id.tv_privacy_policy_title);
            TextView tvPrivacyPolicyMsg = privacyPolicyDialog.findViewById(R.id.tv_privacy_policy_msg);
            Button btnGiveUpAndQuit = privacyPolicyDialog.findViewById(R.id.btn_give_up_and_quit);
            Button btnContinueToUse = privacyPolicyDialog.findViewById(R.id.btn_continue_to_use);
            CheckBox privacyCheckBox = privacyPolicyDialog.findViewById(R.id.private_checkbox); // 获取复选框
            tvPrivacyPolicyTitle.setText(R.string.privacy_policy_title);
            tvPrivacyPolicyMsg.setText(ssb);
            tvPrivacyPolicyMsg.setMovementMethod(LinkMovementMethod.getInstance());
            // Declining stores nothing, so the dialog shows again on the next start.
            btnGiveUpAndQuit.setOnClickListener(view -> AppHelper.returnToHome(this));
            btnContinueToUse.setOnClickListener(view -> {
                // 检查复选框状态
                if (privacyCheckBox.isChecked()) {
                    // The flag is written before launching, so checkLaunchFlow and GuideActivity
                    // skip consent afterwards.
                    SpUtils.getInstance("starry_settings").putBoolean("sp_flag_privacy_policy", true);
                    launchMainApp();
                } else {
                    // With the box unchecked, a long toast appears and the dialog stays open.
                    Toast.makeText(this, getString(R.string.private_sure_pass), Toast.LENGTH_LONG).show(); // 提示用户勾选
                }
            });
            privacyPolicyDialog.setCancelable(false);
        }

        // The isShowing check keeps show from being called on a dialog that is already visible.
        if (privacyPolicyDialog != null && !privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.show();
        }
    }


    private void openGuide() {
        // The launcher finishes after starting the guide, so GuideActivity is left to handle
        // consent and the launch.
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }


}
