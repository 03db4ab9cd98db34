/*
 * Runs the launch-time update check in two stages: it first fetches the native app version and,
 * when a newer one exists, either opens the update screen or moves on, then fetches the
 * mini-program (wgt) package version and downloads a newer package and releases it into the
 * DCUniMPSDK run path. Every path ends by calling launchNow or launchDelayed on the
 * LaunchCallback, except the one that opens the update screen, which calls neither.
 * checkWgtVersion stores the package URL and version in the wgtUrl and latestVersion fields.
 * checkStorageAndUpdate and then updateWgt read those fields, so the calls must run in that order
 * on the shared instance.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.GetAppVersionBean;
import com.quasazo.leasing.bclstarry.app.model.GetWgtVersionBean;
import com.quasazo.leasing.bclstarry.ui.widget.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.activity.ActivityRouter;
import app.api.ApiService;
import app.common.callback.LaunchCallback;
import app.config2.AppConstants;
import app.download.DownloadCallback;
import app.download.FileDownloader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @fileName: AppUpdateChecker.java
 * @description: app更新检查工具类
 */
public class AppUpdateChecker {

    /**
     * Shared instance created on first use; the wgtUrl and latestVersion fields live on it, so
     * every caller sees the same pending package.
     */
    public static AppUpdateChecker instance;
    public static final Object lock = new Object();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppUpdateChecker getInstance() {
        if (instance == null) {
            synchronized (lock){
                instance = new AppUpdateChecker();
            }
        }
        return instance;
    }
    /**
     * Download address of the newer wgt package. checkWgtVersion sets it just before
     * checkStorageAndUpdate, and updateWgt reads it. It stays empty until a newer package has been
     * found.
     */
    public String wgtUrl = "";
    /**
     * Published wgt version string of the last matched package. It is parsed for the comparison in
     * checkWgtVersion and, after a successful release, written to sp_wgt_version so the next check
     * compares against it.
     */
    public String latestVersion = "";
    /**
     * 检查更新
     */
    public void checkAppUpdate(Context context, LaunchCallback callback){
        // An empty source means the stored reminder frequency decides whether a non-mandatory
        // update is shown.
        checkAppUpdateFrom(context, callback,"");
    }
    /**
     * 检查更新（setup页显示时）
     */
    public void checkAppUpdateOnSetup(Context context, LaunchCallback callback) {checkAppUpdateFrom(context, callback,"setup");}

    /**
     * The from value changes two decisions: "setup" always counts as a due reminder, and when no
     * newer app version exists it launches at once instead of checking the wgt package.
     */
    public void checkAppUpdateFrom(final Context context, final LaunchCallback callback, String from) {
        // The query names this app, the native Android platform and only versions currently in
        // effect; checkWgtVersion sends the same query with the UNIAPP platform.
        Map<String, String> params = new HashMap<>();
        params.put("appName", context.getString(R.string.sc_starry));
        params.put("platform", "ANDROID");
        params.put("status", "IN_EFFECT");
        // The request runs on an IO thread and its result is delivered on the main thread, which
        // the routing, dialog and toast calls further on need.
        ApiService.service.getAppVersion(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<GetAppVersionBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(GetAppVersionBean getAppVersionBean) {
                        // A failed response or missing data skips the whole update flow and just
                        // delays the launch.
                        if (getAppVersionBean.isSuccess() && getAppVersionBean.mData != null) {
                            try {
                                GetAppVersionBean.DataBean data = getAppVersionBean.mData;
                                // Both version strings become ints through
                                // AppHelper.parseIntDigits and are compared numerically; if they
                                // come out as 105 and 110, then 105 < 110 means a newer app
                                // exists.
                                int curVersion = AppHelper.parseIntDigits(AppHelper.getVersionName(context));
                                int latestVersion = AppHelper.parseIntDigits(data.publishVersion);
                                if (curVersion < latestVersion) {
                                    // 判断是否需要提醒
                                    if (data.getMustUpdateFlag() || isReminderDue(data.reminderFrequency, from)) {
                                        // A mandatory update or a due reminder opens the update
                                        // screen with the version data; this branch calls no
                                        // LaunchCallback method itself.
                                        ActivityRouter.openUpdate(context, from, data);
                                    } else {
                                        // An optional update whose reminder is not yet due is
                                        // skipped silently, and the wgt package is checked
                                        // instead.
                                        checkWgtVersion(context, callback);
                                    }
                                } else {
                                    // 如果当前是setup页显示状态
                                    if (from.equals("setup")) {
                                        // On the setup page, with the app already current, launch
                                        // proceeds at once without checking the wgt package.
                                        callback.launchNow();
                                    }  else {
                                        checkWgtVersion(context, callback);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while comparing versions, for example from
                                // parsing, is logged and reported, and launch still continues with
                                // a delay.
                                LogUtils.e(e.toString());
                                CrashLogger.log(e);
                                callback.launchDelayed();
                            }
                        } else {
                            callback.launchDelayed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.launchDelayed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    // 检查离上次提醒的天数是否达到提醒频率 frequency
    public static boolean isReminderDue(int frequency, String from) {
        // The setup page always shows an available update, whatever the frequency.
        if (from.equals("setup")) {
            return true;
        }
        // The date of the last reminder is kept as yyyy-MM-dd text in the starry_settings file;
        // getString returns an empty string when it is absent.
        String lastReminderDate = SpUtils.getInstance("starry_settings").getString("sp_reminder_frequency");
        // No stored date means no reminder has been shown yet, so one is due.
        if (TextUtils.isEmpty(lastReminderDate)) {
            return true;
        }
        try {
            Date lastDate = new SimpleDateFormat("yyyy-MM-dd").parse(lastReminderDate);
            Date curDate = new Date();
            // With frequency 3 and a daysBetween result of 2, 3 <= 2 is false and no reminder is
            // due; at 3 days it becomes due.
            long daysDiff = DateUtils.daysBetween(lastDate, curDate);
            return frequency <= daysDiff;
        } catch (ParseException e) {
            // An unparseable stored date suppresses the reminder rather than showing it.
            return false;
        }
    }

    /**
     * Second stage of the check: finds the package entry for this app's uniMP id and starts the
     * permission and download step when its version is higher than the stored one.
     */
    public void checkWgtVersion(Context context, LaunchCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", context.getString(R.string.sc_starry));
        params.put("platform", "UNIAPP");
        params.put("status", "IN_EFFECT");
        ApiService.service.getAppVersionList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<GetWgtVersionBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(GetWgtVersionBean wgtVersionBean) {
                        // Needs a successful response with at least one entry; otherwise launch is
                        // delayed.
                        if (wgtVersionBean.isSuccess() && wgtVersionBean.mData != null && wgtVersionBean.mData.size() > 0) {
                            GetWgtVersionBean.DataBean data = null;
                            // Scans every entry without breaking, so if several entries share the
                            // app id the last one wins.
                            for (int i = 0; i < wgtVersionBean.mData.size(); i++) {
                                if (wgtVersionBean.mData.get(i).appId.equals(StarryApplication.uniMPAppid)) {
                                    data = wgtVersionBean.mData.get(i);
                                }
                            }
                            // No entry for this app's mini-program means there is nothing to
                            // update.
                            if (data == null) {
                                callback.launchDelayed();
                                return;
                            }
                            try {
                                // The installed package version falls back to a fixed build number
                                // when nothing has been saved yet. Both values must be plain
                                // integers for Integer.parseInt, and a non-numeric one ends in the
                                // catch below.
                                String wgtVersion = SpUtils.getInstance("starry_settings").getString("sp_wgt_version", "250818101");
                                latestVersion = data.publishVersion;
                                int curVersion = Integer.parseInt(wgtVersion);
                                // The local int shadows the field, so AppUpdateChecker.this is
                                // used to reach the string field.
                                int latestVersion = Integer.parseInt(AppUpdateChecker.this.latestVersion);
                                // Only a strictly higher number triggers a download: stored 100
                                // and published 101 downloads, while equal versions just delay the
                                // launch.
                                if (latestVersion > curVersion) {
                                    // wgtUrl must be set here because updateWgt, reached through
                                    // checkStorageAndUpdate, reads it.
                                    wgtUrl = data.packageUrl;
                                    checkStorageAndUpdate(context, callback);
                                } else {
                                    callback.launchDelayed();
                                }
                            } catch (Exception e) {
                                LogUtils.e(e.toString());
                                CrashLogger.log(e);
                                callback.launchDelayed();
                            }
                        } else {
                            callback.launchDelayed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.launchDelayed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Downloads the package at wgtUrl and releases it into the mini-program run path; it expects
     * checkWgtVersion to have filled wgtUrl and latestVersion.
     */
    public void updateWgt(Context context, LaunchCallback callback) {
        // With no network the user gets a short toast, and launch is delayed without trying the
        // download.
        if (NetworkUtils2.getNetworkState(context) == NetworkUtils2.NETWORK_NONE) {
            Toast.makeText(context, context.getString(R.string.tips_net_error), Toast.LENGTH_SHORT).show();
            callback.launchDelayed();
            return;
        }
        Map<String, String> params = new HashMap<>();

        // Saved as schy.wgt in AppConstants.downloadDir; the release step below rebuilds that same
        // path, so both names must change together.
        FileDownloader.getInstance()
                .setContext(context)
                .setUrl(wgtUrl)
                .setParams(params)
                .setFileName("schy.wgt")
                .setFileDir(AppConstants.downloadDir)
                .downloadSilently(new DownloadCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        // 升级wgt包
                        UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
                        // The parts are joined without a separator, so AppConstants.downloadDir
                        // must end with one for this path to match the downloaded file.
                        configuration.wgtPath = AppConstants.downloadDir + "schy.wgt";
                        DCUniMPSDK.getInstance().releaseWgtToRunPath(StarryApplication.uniMPAppid, configuration, (code, pArgs) -> {
                            // The stored version is updated only when the release reports code 1;
                            // any other code keeps the old version, so the next check offers the
                            // same package again.
                            if (code == 1) {
                                SpUtils.getInstance("starry_settings").putString("sp_wgt_version", latestVersion);
                            }
                            // Launch continues with a delay whether or not the release succeeded.
                            callback.launchDelayed();
                        });
                    }

                    @Override
                    public void onError(String error, String msg) {
                        // A failed download also just delays the launch, and the stored version
                        // stays unchanged.
                        callback.launchDelayed();
                    }
                });

    }

    /**
     * Requests the storage-related permission before the download. context is cast to both
     * FragmentActivity, for RxPermissions, and Activity, for the settings shortcut, so it must be
     * one.
     */
    @SuppressLint("CheckResult")
    private void checkStorageAndUpdate(Context context, LaunchCallback callback) {
        // From API 33 (TIRAMISU) on, READ_MEDIA_IMAGES is requested in place of
        // WRITE_EXTERNAL_STORAGE.
        String writePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                 :  Manifest.permission.WRITE_EXTERNAL_STORAGE;

            // Runtime permissions exist only from API 23 (M); below that the download starts
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, writePermission) != PackageManager.PERMISSION_GRANTED) {
                    new RxPermissions((FragmentActivity) context).request(writePermission).subscribe(granted -> {
                        if (granted) {
                            updateWgt(context,callback);
                        } else {
                            // On denial, a non-cancelable dialog offers two ways on, and each of
                            // them dismisses it and resumes the launch.
                            new CommonDialog(context).setTitle(context.getString(R.string.reminder))
                                    .setContent(context.getString(R.string.allow_starry_storage_permission))
                                    .setPositiveButton(context.getString(R.string.go_to_setting), dialog -> {
                                        dialog.dismiss();
                                        // 去设置中打开权限
                                        AppHelper.openAppSettings((Activity) context);
                                        // After sending the user to the app settings, launch
                                        // proceeds immediately, and this call does not retry the
                                        // update.
                                        callback.launchNow();
                                    })
                                    .setNegativeButton(context.getString(R.string.next_time_update), dialog -> {
                                        dialog.dismiss();
                                        callback.launchDelayed(); // 否则，延迟启动
                                    })
                            .setCancelable(false)
                            .show();
                        }
                    });
                } else {
                    updateWgt(context, callback);
                }
            } else {
                updateWgt(context, callback);
            }
    }
}
