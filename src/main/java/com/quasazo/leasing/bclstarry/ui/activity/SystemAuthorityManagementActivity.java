package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.databinding.ActivitySystemAuthorityManagementBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.util.AppHelper;
import g.v.a.c;

/**
 * 系统权限管理.
 */
public class SystemAuthorityManagementActivity extends BaseActivity<ActivitySystemAuthorityManagementBinding> {

    @Override
    public void preInit() {
    }

    @Override
    public ActivitySystemAuthorityManagementBinding createBinding() {
        return ActivitySystemAuthorityManagementBinding.inflate(this.getLayoutInflater(), this.baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        titleView.setTitle(R.string.system_uthority_anagement);
        titleView.setDividerGone();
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
        refreshPermissionStatus();
    }

    @Override
    public void bindListeners() {
        this.binding.locationItem.setOnClickListener(v -> AppHelper.openAppSettings(this));
        this.binding.cameraItem.setOnClickListener(v -> AppHelper.openAppSettings(this));
        this.binding.storageItem.setOnClickListener(v -> AppHelper.openAppSettings(this));
        this.binding.callPhoneItem.setOnClickListener(v -> AppHelper.openAppSettings(this));
    }

    private void refreshPermissionStatus() {
        c strictPermissionChecker = new c(this);
        // 定位权限
        boolean hasCoarseLocationPermission = strictPermissionChecker.a(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFineLocationPermission = strictPermissionChecker.a(Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasCoarseLocationPermission && hasFineLocationPermission) {
            this.binding.locationStatus.setText(R.string.activated);
        } else {
            this.binding.locationStatus.setText(R.string.go_to_setting);
        }
        // 摄像头权限.
        if (strictPermissionChecker.a(Manifest.permission.CAMERA)) {
            this.binding.cameraStatus.setText(R.string.activated);
        } else {
            this.binding.cameraStatus.setText(R.string.go_to_setting);
        }
        // 电话权限.
        if (strictPermissionChecker.a(Manifest.permission.CALL_PHONE)) {
            this.binding.callPhoneStatus.setText(R.string.activated);
        } else {
            this.binding.callPhoneStatus.setText(R.string.go_to_setting);
        }
        // 存储权限.
        boolean storagePermission;
        if (Build.VERSION.SDK_INT >= 33) {
            storagePermission = strictPermissionChecker.a(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            boolean externalRead = strictPermissionChecker.a(Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean externalWrite = strictPermissionChecker.a(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            storagePermission = externalRead && externalWrite;
        }
        if (storagePermission) {
            this.binding.storageStatus.setText(R.string.activated);
        } else {
            this.binding.storageStatus.setText(R.string.go_to_setting);
        }
    }
}
