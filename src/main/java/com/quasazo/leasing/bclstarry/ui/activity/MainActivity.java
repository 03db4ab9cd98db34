/*
 * Hosts the app's four-tab main screen and the in-app upgrade flow. Tabs are plain fragments held
 * in fragments in the same order as the radio group; initViews shows the starting tab, and later
 * changes from the radio group or onNewIntent go through switchFragment, which hides the old
 * fragment and adds or shows the new one while currentTab tracks the visible index. The upgrade
 * chain runs showUpgradeDialog, then requestPermission for storage, downloadApk to a fixed file,
 * and installApk, with onRequestPermissionsResult and onActivityResult resuming it after system
 * prompts. Back presses go through a two-press exit guarded by exitPending and exitHandler, and
 * initData reports the first launch once using a stored flag.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.databinding.ActivityMainBinding;
import com.quasazo.leasing.bclstarry.ui.widget.FullScreenDialog;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;
import app.config2.AppConstants;
import app.api.ApiService;
import app.download.DownloadCallback;
import app.download.FileDownloader;
import app.util.AppHelper;
import app.util.NetworkUtils2;
import app.util.SpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity<ActivityMainBinding>  {

    /**
     * True for two seconds after the first back press; a second press within that window exits.
     */
    private boolean exitPending = false;
    /**
     * Request code for the unknown-sources settings screen; on RESULT_OK installApk runs again.
     */
    private static final int REQUEST_CODE_INSTALL_PERMISSION = 10010;
    /**
     * On RESULT_OK for this request code the activity is recreated.
     */
    private static final int REQUEST_CODE_RESTART = 10011;
    /**
     * Index into fragments, 0 to 3 in the order home, service, find, mine.
     */
    private int currentTab = 0;//当前选中的
    /**
     * Held so onResume can tell whether the forced-update dialog is still showing.
     */
    private FullScreenDialog upgradeDialog;
    /**
     * When true, the close label is hidden, the dialog can't be cancelled, and onResume shows it
     * again after it has been dismissed.
     */
    private boolean isForceUpdate;


    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Download address passed to FileDownloader; starts empty.
     */
    private String downloadUrl = "";
    private String updateVersion;
    private String updateContent;
    /**
     * True from the start of a download until either callback fires; while set, onResume does not
     * re-show the forced-update dialog.
     */
    private boolean isDownloading;
    /**
     * Message 0, sent 2000 ms after the first back press, clears exitPending; returning false lets
     * the Handler's own empty handleMessage run as well.
     */
    private final Handler exitHandler = new Handler(message -> {
        if (message.what == 0) {
            exitPending = false;
        }
        return false;
    });

    @Override
    public void preInit() {
    }

    /**
     * The tab index defaults to 0 and is used unchecked as a list index in initViews, so it must
     * be 0 to 3.
     */
    @Override
    public void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (null != intent) {
                currentTab = intent.getIntExtra("extra_int_tab", 0);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("OnPushSysNoticeOpened, requestCode:" + requestCode + "resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; other codes or results do nothing beyond the super call.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_INSTALL_PERMISSION) {
                installApk();
            } else if (requestCode == REQUEST_CODE_RESTART) {
                //重启
                recreate();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including those in this method, read the new
        // Intent.
        setIntent(intent);
        int tab = currentTab;
        try {
            if (null != getIntent()) {
                // Without the extra the current tab is kept, so no switch happens.
                tab = getIntent().getIntExtra("extra_int_tab", currentTab);

                int to = getIntent().getIntExtra("extra_int_to", -1);

                String reservationId = getIntent().getStringExtra("extra_int_reservationId_to");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // Switches only when the index fits the fragment list and differs from the visible tab;
        // the radio button is checked so the bar matches the shown fragment.
        if (null != fragments && fragments.size() > tab) {
            if (tab != currentTab) {
                ((RadioButton) binding.radioGroup.getChildAt(tab)).setChecked(true);
                switchFragment(currentTab, tab);
                currentTab = tab;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and re-shows the dialog only for a forced update whose dialog
        // exists, is not showing and has no download running.
        if (isForceUpdate && null != upgradeDialog && !upgradeDialog.isShowing() && !isDownloading) {
            //强制更新  回来页面时需要弹框
            showUpgradeDialog();
        }
    }

    @Override
    public void bindListeners() {
        // Maps checked ids to fragment indexes; any other id, rb_home included, maps to 0.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int to = 0;
            switch (checkedId) {
                case R.id.rb_service:
                    to = 1;
                    break;
                case R.id.rb_find:
                    to = 2;
                    break;
                case R.id.rb_mine:
                    to = 3;
                    break;
                default:
                    to = 0;
            }
             // Selecting the tab already shown commits no transaction.
             if (currentTab != to) {
                switchFragment(currentTab, to);
                currentTab = to;
            }
        });
    }

    @Override
    public void initViews() {
        // The first tab is attached with replace; every later switch uses hide, add and show on
        // the same container.
        fragments = createFragments();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_container, fragments.get(currentTab))
                .commit();
    }


    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // One plain fragment per tab, in the radio group's order: rb_home, rb_service, rb_find, rb_mine.
        for (int i = 0; i < 4; i++) {
            fragments.add(new Fragment());
        }
        return fragments;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing Intent or extra gives -1; only the value 10 opens the system notification page
        // in the in-app browser.
        int intentTo =  null == getIntent() ? -1 : getIntent().getIntExtra("extra_int_to", -1);
        if (intentTo == 10) {
            final String title = context.getResources().getString(R.string.system_notification);
            ActivityRouter.openBrowserTypeNo(context, title, "https://icms.example/h5/SystemNotification");
        }

        // The flag defaults to true and is cleared right after the report starts, not after it
        // succeeds, so a failed report is not sent again.
        if (SpUtils.getInstance("starry_settings").getBoolean("sp_flag_isfirstlaunch", true)) {
            reportFirstLaunch();
            SpUtils.getInstance("starry_settings").putBoolean("sp_flag_isfirstlaunch", false);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down only; that event is not passed to super, so the default back
        // handling does not run for it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    public ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }


    @Override
    public void initTitleView(TitleView titleView) {
        titleView.setVisibility(View.GONE);
    }

    /**
     * Fragments stay attached once added, so their state survives tab changes. Example: going from
     * 0 to 2 the first time hides 0, adds 2 and shows it; going back hides 2 and shows 0, which
     * initViews already attached.
     */
    private void switchFragment(int lastIndex, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments.get(lastIndex));
        if (!fragments.get(index).isAdded()) {
            transaction.add(R.id.layout_container, fragments.get(index));
        }
        transaction.show(fragments.get(index)).commit();
    }

    /**
     * 上报首次启动
     */
    private void reportFirstLaunch() {
        // Fire-and-forget report: the subscription is not registered, a response is only logged
        // and errors are ignored.
        ApiService.service.statisticalBehavior2()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        LogUtils.e(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void handlePermissionResult(int requestCode, @NonNull int[] grantResults) {
        // 100 is the request code used by requestPermission; only the first result, write external
        // storage, is checked.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Even with permission granted, the download runs only when external storage is
                // mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk();
                } else {
                    showToast(getString(R.string.sdcard_unavailable));
                }
            } else {
                showToast(String.format(getString(R.string.sd_access_failed), getString(R.string.app_name)));
            }
        }
    }


    private void handleBackPress() {
        // The first press sets the flag, shows a toast and schedules the reset; a second press
        // within 2000 ms opens the home screen and ends the process with System.exit(0).
        if (!exitPending) {
            exitPending = true;
            showToast(getString(R.string.press_again_exit));
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            System.exit(0);
        }
    }



    private void requestPermission() {
        // Below Android M storage permission is granted at install time, so the download starts
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求权限
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // With permission already held, the download starts if storage is mounted; otherwise
            // the request uses code 100 and handlePermissionResult continues the chain.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 100);
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk();
                } else {
                    showToast(getString(R.string.sdcard_unavailable));
                }
            }
        } else {
            //直接下载就行
            downloadApk();
        }
    }

    /**
     * 下载对应文件(这里下载apk)
     */
    public void downloadApk() {
        // Without a network nothing starts and isDownloading stays false.
        if (NetworkUtils2.getNetworkType(context) == NetworkUtils2.NETWORK_NONE) {
            showToast(getString(R.string.tips_net_error));
            return;
        }
        isDownloading = true;
        HashMap<String, String> params = new HashMap<>();
        // The file is always written as starry.apk in AppConstants.downloadDir, the same path
        // installApk reads; the params map is empty.
        FileDownloader.getInstance()
                .setContext(context)
                .setUrl(downloadUrl)
                .setParams(params)
                .setFileName("starry.apk")
                .setFileDir(AppConstants.downloadDir)
                .download(new DownloadCallback() {

                    @Override
                    public void onSuccess(String filePath) {
                        isDownloading = false;
                        // Installs right away; installApk may first route through the
                        // unknown-sources settings screen.
                        installApk();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // An error only clears the flag; nothing is shown, and a forced-update
                        // dialog returns on the next onResume.
                        isDownloading = false;
                    }
                });
    }


    /**
     * 安装Apk
     */
    private void installApk() {
        // On Android O and later, installing needs the app's unknown-sources permission; without
        // it a dialog sends the user to that settings page with REQUEST_CODE_INSTALL_PERMISSION,
        // and the method returns.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            } else {
                hasInstallPermission = true;
            }
            if (!hasInstallPermission) {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(R.string.reminder)
                        .setMessage(R.string.unknown_tips)
                        .setPositiveButton(R.string.btn_set, (dialog, whichButton) -> {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            startActivityForResult(intent, REQUEST_CODE_INSTALL_PERMISSION);
                        })
                        .setCancelable(true)
                        .create()
                        .show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 执行动作
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before Android N a plain file URI is used; from N the file is shared through
            // FileProvider under the app's authority, and the grant flags let the installer open
            // it.
            intent.setDataAndType(Uri.fromFile(new File(AppConstants.downloadDir, "starry.apk")), "application/vnd.android.package-archive");// 执行的数据类型
        } else {
            Uri uriForFile = FileProvider.getUriForFile(this, "com.quasazo.leasing.bclstarry.fileProvider", new File(AppConstants.downloadDir, "starry.apk"));
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");// 执行的数据类型
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Creates a new dialog on every call; when updateContent is empty the dialog is built but
     * neither wired nor shown.
     */
    private void showUpgradeDialog() {
        upgradeDialog = new FullScreenDialog(context);
        //dialog层根布局
        upgradeDialog.setContentView(R.layout.dialog_upgrade);
        TextView tvVersion = upgradeDialog.findViewById(R.id.tv_version);
        TextView tvShow = upgradeDialog.findViewById(R.id.tv_show);
        TextView tvNetHint = upgradeDialog.findViewById(R.id.tv_net_hint);
        TextView tvFinish = upgradeDialog.findViewById(R.id.tv_finish);
        Button btnOk = upgradeDialog.findViewById(R.id.btn_ok);

        // Shows updateVersion with a "V" prefix.
        tvVersion.setText(String.format("V%s", updateVersion));
        if (!TextUtils.isEmpty(updateContent)) {
            tvShow.setText(updateContent);

            //WIFI情况不需要30秒
            tvNetHint.setText(NetworkUtils.isWifiConnected() ? "WIFI情况更新不到30秒哦～" : "建议在WIFI环境下更新");
            // The content area is capped at 380 dp converted to pixels and scrolls when the text
            // is longer.
            tvShow.setMaxHeight(AppHelper.dpToPx(context, 380));
            tvShow.setMovementMethod(ScrollingMovementMethod.getInstance());
            // INVISIBLE rather than GONE keeps the close label's space in the layout when a forced
            // update hides it.
            tvFinish.setVisibility(isForceUpdate ? View.INVISIBLE : View.VISIBLE);
            //监听
            btnOk.setOnClickListener(v -> {
                // Confirming starts the permission, download and install chain and closes the
                // dialog; for a forced update, onResume can bring it back while no download is
                // running.
                requestPermission();
                //关闭dialog
                upgradeDialog.dismiss();
            });
            // The close label dismisses without downloading; setCancelable(!isForceUpdate) below
            // stops back presses and outside taps from closing a forced dialog.
            tvFinish.setOnClickListener(v -> upgradeDialog.dismiss());
            //点击外部是否消失
            upgradeDialog.setCancelable(!isForceUpdate);
            //显示dialog
            upgradeDialog.show();
        }
    }

}
