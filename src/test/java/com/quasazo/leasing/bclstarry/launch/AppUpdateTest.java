/*
 * Checks the update checks that run at launch and when the mini program asks for one.
 * Backend.setAppVersion and setWgtVersion choose what the backend offers, against this app at
 * 2.3.7. laterRun marks guide, consent and first restart as done, so the launcher reaches the
 * update checks. A shown update opens UpdateActivity, whose cancel, download and install steps are
 * checked. A newer wgt is downloaded into AppConstants.downloadDir before the mini program opens.
 * Download failures and a lost network do not stop the launch.
 */
package com.quasazo.leasing.bclstarry.launch;

import static com.quasazo.leasing.bclstarry.launch.LaunchFlowTest.advanceUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.ui.activity.LauncherActivity;
import com.quasazo.leasing.bclstarry.ui.activity.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import app.config2.AppConstants;
import app.download.DownloadCallback;
import app.download.FileDownloader;
import app.util.DateUtils;
import app.util.SpUtils;
import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

/** Issue 18: the app (APK) and the mini program's package (wgt) are updated from the backend's versions. */
@Config(shadows = ShadowDeviceUtils.class)
public class AppUpdateTest extends AppTestBase {

    /**
     * The application, used for strings, permissions and system services.
     */
    private final StarryApplication app = (StarryApplication) RuntimeEnvironment.getApplication();

    /** A later run: guide seen, consent given, the first-time restart done. */
    @Before
    public void laterRun() {
        // The flags sit in the starry_settings store that the launcher and update screen also
        // read; their meaning is given in the method's comment.
        SpUtils settings = SpUtils.getInstance("starry_settings");
        settings.putBoolean("sp_first_show_guide_d", false);
        settings.putBoolean("sp_flag_privacy_policy", true);
        settings.putBoolean("sp_first_restart_237", false);
    }

    @Test
    public void optionalUpdateCancelledLaunchGoesOnAndIsNotAskedAgainToday() {
        // 2.3.8 is newer than the app, with no forced type and no package bytes, so the update is
        // optional.
        Backend.setAppVersion("2.3.8", null, null, 1, "修复已知问题", null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadowLauncher = shadowOf(launcher);
        // The launcher opens the update screen for a result, so it is read from the for-result
        // list.
        advanceUntil("the update screen", () -> shadowLauncher.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowLauncher.getNextStartedActivityForResult();
        assertEquals(UpdateActivity.class.getName(), asked.intent.getComponent().getClassName());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, asked.intent).setup().get();
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.tv_show)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_cancel).getVisibility());
        update.findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes the screen with result code 100.
        assertEquals(100, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
        // Today's date stored under sp_reminder_frequency is what skips the question on the second
        // launch below.
        assertEquals(DateUtils.getToday(), SpUtils.getInstance("starry_settings").getString("sp_reminder_frequency"));

        // Handing the cancel result back lets the launcher go on to the mini program.
        shadowLauncher.receiveResult(asked.intent, 100, null);
        advanceUntil("the mini program opened", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 1);
        assertTrue(launcher.isFinishing());

        // The next launch the same day: not asked again.
        LauncherActivity next = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The opened-appid count now reaches 2, and this launcher asked for no update screen.
        advanceUntil("the mini program opened again", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 2);
        assertTrue(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivityForResult());
    }

    @Test
    public void okDownloadsTheApkAndStartsItsInstall() throws Exception {
        // Arbitrary bytes the backend serves as the APK, compared with the file afterwards.
        byte[] apk = "PK starry 2.3.8".getBytes(StandardCharsets.UTF_8);
        Backend.setAppVersion("2.3.8", null, null, 1, "修复已知问题", apk);
        UpdateActivity update = askedFromTheMiniProgram();
        // The storage permission and a mounted external storage let the download run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Offline: only a tip.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        update.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.tips_net_error), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        update.findViewById(R.id.btn_ok).performClick();
        advanceUntil("the download", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        File file = new File(AppConstants.downloadDir, "starry.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // Installing needs the unknown-sources permission first; granted in settings, the install starts.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(update).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With installs allowed, an OK result from settings starts the install itself.
        shadowOf(update).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI from the app's file provider, with read permission
        // granted to the installer.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.quasazo.leasing.bclstarry.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void newerWgtIsDownloadedAndReleasedBeforeTheLaunch() throws Exception {
        byte[] wgt = "PK schy 250818102".getBytes(StandardCharsets.UTF_8);
        // 2.3.7 equals the app's version, so only the wgt is updated.
        Backend.setAppVersion("2.3.7", null, null, 1, "", null);
        Backend.setWgtVersion(StarryApplication.uniMPAppid, "250818102", wgt);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        advanceUntil("the mini program opened", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 1);
        assertTrue(launcher.isFinishing());
        // The wgt is saved as schy.wgt, and its version is stored under sp_wgt_version.
        assertArrayEquals(wgt, Files.readAllBytes(new File(AppConstants.downloadDir, "schy.wgt").toPath()));
        assertEquals("250818102", SpUtils.getInstance("starry_settings").getString("sp_wgt_version"));
    }

    @Test
    public void failedDownloadsAreReported() {
        // The wgt cannot be written (a folder stands at its path): the launch goes on without it.
        assertTrue(new File(AppConstants.downloadDir, "schy.wgt").mkdirs());
        Backend.setAppVersion("2.3.7", null, null, 1, "", null);
        // No wgt bytes are offered; the write fails before content matters.
        Backend.setWgtVersion(StarryApplication.uniMPAppid, "250818102", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The launch still reaches the mini program despite the failed wgt.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        advanceUntil("the mini program opened", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 1);

        // The same failure in a download with the progress dialog (the update screen's): its caller is told.
        String[] error = {null};
        // Passing a screen as context makes the downloader show its progress dialog. The target
        // name collides with the folder made above, so this download fails too.
        FileDownloader.getInstance().setContext(host()).setUrl(Backend.putFile("starry.apk", new byte[16]))
                .setParams(new HashMap<>()).setFileName("schy.wgt").setFileDir(AppConstants.downloadDir)
                .download(new DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        error[0] = errorCode;
                    }
                });
        // The dialog closes when the download ends, whether it succeeded or not.
        advanceUntil("the download's end", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The error code passed to the caller is the tips_exception text.
        assertEquals(app.getString(R.string.tips_exception), error[0]);
    }

    @Test
    public void wgtDownloadOfflineStillLaunches() {
        Backend.setAppVersion("2.3.7", null, null, 1, "", null);
        Backend.setWgtVersion(StarryApplication.uniMPAppid, "250818102", "PK schy".getBytes(StandardCharsets.UTF_8));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher asks for the storage permission before downloading the wgt.
        advanceUntil("the storage permission asked", () -> shadowOf(launcher).getLastRequestedPermission() != null);

        // The network goes while the user answers; the tip shows and the launch goes on without the wgt.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Delivers the grant straight to the launcher, as the system would after the user's
        // answer.
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_MEDIA_IMAGES}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Offline at that moment, the launcher only shows the network tip.
        assertEquals(app.getString(R.string.tips_net_error), ShadowToast.getTextOfLatestToast());
        advanceUntil("the mini program opened", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 1);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void forcedOrIncompatibleVersionsHideCancel() {
        Backend.setAppVersion("2.3.8", "FORCED_UPDATE", null, 1, "必须更新", null);
        // FORCED_UPDATE hides cancel.
        assertEquals(View.GONE, askedFromTheMiniProgram().findViewById(R.id.btn_cancel).getVisibility());

        // Optional, but this app (2.3.7) is below the version still compatible.
        Backend.setAppVersion("2.4.0", null, "2.3.8", 1, "必须更新", null);
        assertEquals(View.GONE, askedFromTheMiniProgram().findViewById(R.id.btn_cancel).getVisibility());
    }

    /** The mini program asks for an update check (uni-update); the update screen opens in its task. */
    private UpdateActivity askedFromTheMiniProgram() {
        // The reply callback ignores whatever the app answers.
        DCUniMPJSCallback reply = data -> { };
        DCUniMPSDK.getInstance().fireUniMPEvent(StarryApplication.uniMPAppid, "uni-update", "{}", reply);
        // The update screen is started from the application context, so it is read from the
        // application's shadow.
        advanceUntil("the update screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }
}
