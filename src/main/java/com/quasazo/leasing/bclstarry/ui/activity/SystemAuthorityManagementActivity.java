/*
 * Shows whether the app currently holds location, camera, phone-call and storage permissions, and
 * sends the user to the system app-settings page to change them. The base activity's hooks supply
 * the binding and the title bar, while onResume re-reads every permission through RxPermissions.
 * Each row's status text is either "activated" or "go to setting". This screen never requests a
 * permission itself: every row opens the same settings page, and the labels update when the user
 * comes back.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.databinding.ActivitySystemAuthorityManagementBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.util.AppHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 系统权限管理.
 */
public class SystemAuthorityManagementActivity extends BaseActivity<ActivitySystemAuthorityManagementBinding> {

    @Override
    public void preInit() {
    }

    @Override
    public ActivitySystemAuthorityManagementBinding createBinding() {
        // Inflates into the base layout's root and attaches to it, so this screen's content sits
        // in the base activity's container below the shared title view.
        return ActivitySystemAuthorityManagementBinding.inflate(this.getLayoutInflater(), this.baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        // Fits the content below the status bar and tints the bar with dark icons, matching the
        // other screens built on this base activity.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        titleView.setTitle(R.string.system_uthority_anagement);
        titleView.setDividerGone();
        // Back only finishes this screen; nothing is handed back to the caller.
        titleView.setBackListener(v -> finish());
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
    public void onResume() {
        super.onResume();
        // Re-checking on every resume, rather than once in initData, is what refreshes the labels
        // after the user changes a permission in system settings and returns.
        refreshPermissionStatus();
    }

    @Override
    public void bindListeners() {
        // All four rows open the same app-settings page, because a permission the user has denied
        // cannot be granted from inside the app.
        this.binding.llLocationInformationPermissions.setOnClickListener(v -> AppHelper.openAppSettings(this));
        this.binding.llCameraPermissions.setOnClickListener(v -> AppHelper.openAppSettings(this));
        this.binding.llStoragePermissions.setOnClickListener(v -> AppHelper.openAppSettings(this));
        this.binding.llCallPhoneInformationPermissions.setOnClickListener(v -> AppHelper.openAppSettings(this));
    }

    private void refreshPermissionStatus() {
        // Used here only for isGranted checks, so creating a new instance on each resume never
        // shows a permission prompt.
        RxPermissions rxPermissions = new RxPermissions(this);
        // 定位权限
        boolean hasCoarseLocationPermission = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFineLocationPermission = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location shows as activated only when both coarse and fine are granted; with approximate
        // location alone, fine is false and the row shows "go to setting".
        if (hasCoarseLocationPermission && hasFineLocationPermission) {
            this.binding.tvLocationInformationPermissions.setText(R.string.activated);
        } else {
            this.binding.tvLocationInformationPermissions.setText(R.string.go_to_setting);
        }
        // 摄像头权限.
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            this.binding.tvCameraPermissions.setText(R.string.activated);
        } else {
            this.binding.tvCameraPermissions.setText(R.string.go_to_setting);
        }
        // 电话权限.
        if (rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            this.binding.tvCallPhoneInformationPermissions.setText(R.string.activated);
        } else {
            this.binding.tvCallPhoneInformationPermissions.setText(R.string.go_to_setting);
        }
        // 存储权限.
        boolean storagePermission;
        // From Android 13 (TIRAMISU) storage is judged by READ_MEDIA_IMAGES alone; on older
        // versions both read and write external storage must be granted, so holding read without
        // write still shows "go to setting".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermission = rxPermissions.isGranted(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            boolean externalRead = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean externalWrite = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            storagePermission = externalRead && externalWrite;
        }
        if (storagePermission) {
            this.binding.tvStoragePermissions.setText(R.string.activated);
        } else {
            this.binding.tvStoragePermissions.setText(R.string.go_to_setting);
        }
    }
}
