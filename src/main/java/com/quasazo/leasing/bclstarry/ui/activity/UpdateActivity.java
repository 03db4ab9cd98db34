/*
 * Shows an update prompt for version data passed in through the intent, then downloads and
 * installs the new APK. onCreate reads the version bean, works out whether the update is forced,
 * hides Cancel in that case and records today's date. OK runs requestPermission, then either
 * downloadApk directly or, via the permission callback, onStoragePermissionResult and then
 * downloadApk. A successful download leads to installApk, which may first send the user to the
 * unknown-sources settings and resume through onActivityResult. Leaving without updating, or
 * opening the screen without data, finishes with result code 100.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.model.GetAppVersionBean;
import com.quasazo.leasing.bclstarry.databinding.ActivityUpgradeBinding;
import com.quasazo.leasing.bclstarry.ui.widget.CommonDialog;

import app.config2.AppConstants;
import app.download.DownloadCallback;
import app.download.FileDownloader;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.NetworkUtils2;
import app.util.SpUtils;

import java.io.File;
import java.util.HashMap;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches it to retry
     * the install.
     */
    public static final int REQUEST_UNKNOWN_SOURCES = 10010;

    /**
     * Filled from packageUrl in onCreate and then read by downloadApk.
     */
    public String downloadUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = ActivityUpgradeBinding.inflate(getLayoutInflater()).getRoot();
        setContentView(rootView);

        // Without version data there is nothing to show, so the screen finishes with the same
        // result code 100 that Cancel uses.
        GetAppVersionBean.DataBean versionData = (GetAppVersionBean.DataBean) getIntent().getSerializableExtra("extra_serializable_data_bean");
        if (versionData == null) {
            setResult(100);
            finish();
            return;
        }
        this.downloadUrl = versionData.packageUrl;
        String updateContent = versionData.updateContent;
        TextView reminderMessageTextView = findViewById(R.id.tv_show);
        Button buttonOk = findViewById(R.id.btn_ok);
        Button buttonCancel = findViewById(R.id.btn_cancel);
        reminderMessageTextView.setText(updateContent);
        // The installed version name and compatibleMinVersion are both turned into ints by
        // AppHelper.parseIntDigits so they can be compared numerically.
        int currentAppVersion = AppHelper.parseIntDigits(AppHelper.getVersionName(this));
        boolean forceUpdate = versionData.getMustUpdateFlag();
        // 判断是否有最低版本兼容信息.
        if (!TextUtils.isEmpty(versionData.compatibleMinVersion)) {
            int lowestCompatibleVersion = AppHelper.parseIntDigits(versionData.compatibleMinVersion);
            forceUpdate = versionData.getMustUpdateFlag() || currentAppVersion < lowestCompatibleVersion;
        }
        // For a forced update Cancel is hidden, and since Back is blocked, OK is the only way
        // forward.
        buttonCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        buttonOk.setOnClickListener(v -> requestPermission());
        buttonCancel.setOnClickListener(v -> {
            setResult(100);
            finish();
        });

        // 记录当天提醒升级的时间.
        SpUtils.getInstance("starry_settings").putString("sp_reminder_frequency", DateUtils.getToday());
    }

    private void requestPermission() {
        String permission;
        // On Android 13 and later READ_MEDIA_IMAGES is requested in place of
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // Below Android M permissions are granted at install time, so the download starts without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否授予读写权限
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) { // 未授予
                // 判断用户是否点击过「拒绝后不再询问」
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) { // true-可以再次请求
                    // 请求授予
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
                } else {
                    // 请求授予
                    ActivityCompat.requestPermissions(this, new String[]{permission, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 100);
                }
            } else { // 已授予
                // Even with the permission granted, the download runs only while external storage
                // is mounted, the same check that onStoragePermissionResult makes.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk();
                } else {
                    Toast.makeText(this, getString(R.string.sdcard_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            downloadApk();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down returns false without calling super, so the key is never dispatched and
        // the prompt cannot be dismissed with Back.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void downloadApk() {
        // Any status other than 0 lets the download go ahead.
        int status = NetworkUtils2.getNetworkState(this);
        if (status == 0) { // 网络未连接
            Toast.makeText(this, getString(R.string.tips_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The downloader receives an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        // The file is saved as starry.apk in AppConstants.downloadDir, the same path installApk
        // rebuilds, which is why onSuccess ignores filePath.
        FileDownloader.getInstance()
                .setContext(this)
                .setUrl(this.downloadUrl)
                .setParams(params)
                .setFileName("starry.apk")
                .setFileDir(AppConstants.downloadDir)
                .download(new DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        installApk();
                    }

                    @Override
                    public void onError(String error, String errorMessage) {
                        // The downloader puts its message in the first argument.
                        Toast.makeText(UpdateActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // From Android O the app needs the per-app unknown-sources grant; without it a dialog
        // offers the settings page and the method returns without installing, leaving
        // onActivityResult to retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                // 提示用户开启允许安装来自第三方应用的权限，并提供直接跳转通道
                new AlertDialog.Builder(this)
                        .setTitle(R.string.reminder)
                        .setMessage(R.string.unknown_tips)
                        .setPositiveButton(R.string.btn_set, (dialog, which) -> {
                            // 直接跳转通道
                            Uri packageUri = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES);
                        })
                        .setCancelable(true)
                        .create()
                        .show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Before Android N a file Uri is passed directly; from N on a file Uri handed to another
        // app throws FileUriExposedException, so a FileProvider content Uri with temporary grant
        // flags is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // android 7.0
            intent.setDataAndType(Uri.fromFile(new File(AppConstants.downloadDir, "starry.apk")), "application/vnd.android.package-archive");
        } else {
            Uri contentUri = FileProvider.getUriForFile(this, "com.quasazo.leasing.bclstarry.fileProvider", new File(AppConstants.downloadDir, "starry.apk"));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // 临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The installer is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // 跳转回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the settings screen retries the install; any other result leaves the
        // prompt as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UNKNOWN_SOURCES: // 开启未知应用安装权限
                    // 安装应用
                    installApk();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onStoragePermissionResult(requestCode, grantResults);
    }

    private void onStoragePermissionResult(int requestCode, int[] grantResults) {
        // Both permission requests use code 100, and only grantResults[0] is checked, which is
        // always the storage or media permission because it is first in each request array.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 同意授权
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk();
                } else {
                    Toast.makeText(this, getString(R.string.sdcard_unavailable), Toast.LENGTH_SHORT).show();
                }
            } else { // 用户拒绝授权
                // A denial, or an empty result array from an interrupted request, leads to the
                // settings dialog.
                showAllocateExternalStoragePermissionDialog();
            }
        }
    }

    private void showAllocateExternalStoragePermissionDialog() {
        // The dialog cannot be cancelled, so the user must pick settings or "next time"; the
        // latter only closes the dialog and leaves the update prompt open.
        new CommonDialog(this)
                .setTitle(this.getString(R.string.reminder))
                .setContent(this.getString(R.string.allow_starry_storage_permission))
                .setPositiveButton(this.getString(R.string.go_to_setting), dialog -> {
                    dialog.dismiss();
                    AppHelper.openAppSettings(this);
                })
                .setNegativeButton(this.getString(R.string.next_time_update), CommonDialog::dismiss)
                .setCancelable(false)
                .show();
    }
}
