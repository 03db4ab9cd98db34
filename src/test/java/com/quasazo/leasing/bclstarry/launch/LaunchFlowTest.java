/*
 * Drives the app's start-up with Robolectric, from LauncherActivity through the guide pages and
 * the privacy consent dialog, the network and version checks, to opening the mini program. Each
 * test first seeds the "starry_settings" preferences, or the version the Backend reports, to pick
 * a path. It then builds activities in the order the app starts them, feeding each the intent the
 * previous one started. The launcher acts on delayed posts, so the main looper is advanced before
 * each check. Progress is read from the app ids DCUniMPSDK reports as opened, the activities the
 * shadows record as started, and the dialogs shown.
 */
package com.quasazo.leasing.bclstarry.launch;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserBridgeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.GuideActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LauncherActivity;
import com.quasazo.leasing.bclstarry.ui.activity.UpdateActivity;
import com.quasazo.leasing.bclstarry.ui.adapter.GuideAdapter;
import com.quasazo.leasing.bclstarry.ui.widget.CommonDialog;
import com.quasazo.leasing.bclstarry.ui.widget.FullScreenDialog;
import com.quasazo.leasing.bclstarry.ui.widget.ToastDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.activity.ActivityRouter;
import app.util.DateUtils;
import app.util.SpUtils;
import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;

/** Issue 9: the app starts from its launcher and walks guide, consent and checks to the mini program. */
@Config(shadows = ShadowDeviceUtils.class)
public class LaunchFlowTest extends AppTestBase {

    /**
     * The page every policy link in the consent message must open; all four spans are checked
     * against this same URL and the privacy_policy title.
     */
    private static final String PRIVACY_URL =
            "https://portal.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy";

    /**
     * The Robolectric application, cast so its statics and started-activity queue can be read; the
     * first test checks it is the same object as StarryApplication.getInstance().
     */
    private final StarryApplication app = (StarryApplication) RuntimeEnvironment.getApplication();

    @Test
    public void firstRunWalksGuideAndConsentToTheMiniProgram() {
        // The application singleton and its cookie jar exist before any activity is built.
        assertSame(app, StarryApplication.getInstance());
        assertNotNull(StarryApplication.getCookieJar());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's next step is posted with a delay, so 500 ms of looper time must pass
        // before the started intent can be read.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        Intent toGuide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        // With fresh settings the launcher takes the guide path and finishes itself.
        assertTrue(launcher.isFinishing());

        // The guide is built from the launcher's own intent, so it receives whatever extras the
        // launcher sent.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        GuideAdapter pages = (GuideAdapter) pager.getAdapter();
        // Three guide pages; moving to index 2 and idling lets the page listener tick the third
        // radio button.
        assertEquals(3, pages.getCount());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.rb_three, ((RadioGroup) guide.findViewById(R.id.rg_guide)).getCheckedRadioButtonId());
        // The start button lives only in the third page's view, reached through the adapter's
        // views list.
        pages.views.get(2).findViewById(R.id.btn_guide_start_search_house).performClick();

        FullScreenDialog consent = guide.privacyPolicyDialog;
        assertTrue(consent.isShowing());
        // The first tap comes with the box unticked, so it only shows a toast: the dialog stays
        // open and nothing is opened.
        consent.findViewById(R.id.btn_continue_to_use).performClick();
        assertEquals(guide.getString(R.string.private_sure_pass), ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        assertTrue(DCUniMPSDK.getInstance().getOpenedAppids().isEmpty());

        ((CheckBox) consent.findViewById(R.id.private_checkbox)).setChecked(true);
        consent.findViewById(R.id.btn_continue_to_use).performClick();
        // Ticking the box and tapping again stores the consent flag, opens the mini program
        // exactly once under uniMPAppid, and finishes the guide.
        assertTrue(SpUtils.getInstance("starry_settings").getBoolean("sp_flag_privacy_policy", false));
        assertEquals(Collections.singletonList(StarryApplication.uniMPAppid), DCUniMPSDK.getInstance().getOpenedAppids());
        assertTrue(guide.isFinishing());

        // The first opening restarts the process through the launcher 500 ms later (killProcess is
        // recorded by Robolectric, not done).
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // NEW_TASK together with CLEAR_TASK makes the relaunched launcher the root of a fresh
        // task.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The restarted launcher (consent given, no newer version) opens the mini program, once.
        LauncherActivity restarted = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
        // The opened-id list keeps growing within a test, so the count of 2 means the guide's
        // opening plus this one from the restarted launcher.
        advanceUntil("the mini program reopened", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 2);
        assertTrue(restarted.isFinishing());
        // One more second of looper time starts nothing, so the restarted launcher stops after one
        // opening.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterRunsAskConsentOnTheLauncherUntilTicked() {
        // Marks the guide as already shown, so the launcher skips it and shows the consent dialog
        // itself.
        SpUtils.getInstance("starry_settings").putBoolean("sp_first_show_guide_d", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        FullScreenDialog consent = launcher.privacyPolicyDialog;
        assertTrue(consent.isShowing());

        TextView message = consent.findViewById(R.id.tv_privacy_policy_msg);
        // Collects every ClickableSpan in the message; there must be exactly four.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        ShadowActivity shadowLauncher = shadowOf(launcher);
        for (ClickableSpan link : links) {
            link.onClick(message);
            // Each click starts the browser page for a result, and taking it off the queue makes
            // the next loop pass read its own intent.
            ShadowActivity.IntentForResult page = shadowLauncher.getNextStartedActivityForResult();
            assertEquals(BrowserBridgeActivity.class.getName(), page.intent.getComponent().getClassName());
            assertEquals(PRIVACY_URL, page.intent.getStringExtra(ActivityRouter.URL));
            assertEquals(launcher.getString(R.string.privacy_policy), page.intent.getStringExtra(ActivityRouter.TITLE));
        }

        // Tapping without the tick leaves the dialog open, the consent flag false and no mini
        // program opened.
        consent.findViewById(R.id.btn_continue_to_use).performClick();
        assertEquals(launcher.getString(R.string.private_sure_pass), ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        assertFalse(SpUtils.getInstance("starry_settings").getBoolean("sp_flag_privacy_policy", false));
        assertTrue(DCUniMPSDK.getInstance().getOpenedAppids().isEmpty());
    }

    @Test
    public void launchStopsOfflineAndAsksOnlyForForcedOrDueUpdates() {
        // Guide shown, consent given, the restart flag off and the reminder stamped today, so only
        // the network and version checks decide the path.
        SpUtils settings = SpUtils.getInstance("starry_settings");
        settings.putBoolean("sp_first_show_guide_d", false);
        settings.putBoolean("sp_flag_privacy_policy", true);
        settings.putBoolean("sp_first_restart_237", false);
        settings.putString("sp_reminder_frequency", DateUtils.getToday());

        // No network: a dialog whose button ends the process.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored after the offline case, since the later cases need
        // it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the launcher is made to see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // The newest dialog is the offline notice, identified by its tv_content text.
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.plz_check_network_settings_or_try_again_later),
                ((TextView) offline.findViewById(R.id.tv_content)).getText().toString());
        offline.findViewById(R.id.tv_positive).performClick();
        // Its positive button kills the process, which Robolectric only records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A newer optional version whose reminder (every 3 days) is not yet due: the launch goes on.
        Backend.setAppVersion("2.3.8", null, null, 3, "优化体验", null);
        LauncherActivity optional = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first opening in this test, so the count is 1.
        advanceUntil("the mini program opened", () -> DCUniMPSDK.getInstance().getOpenedAppids().size() == 1);
        assertTrue(optional.isFinishing());
        // Nothing was started through the application, so no update screen came between the
        // launcher and the mini program.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same version made forced: UpdateActivity, for result 100, though the reminder is not due.
        Backend.setAppVersion("2.3.8", "FORCED_UPDATE", null, 3, "优化体验", null);
        LauncherActivity forced = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadowForced = shadowOf(forced);
        // The update screen is started for a result on the launcher itself, so it is awaited on
        // the launcher's shadow.
        advanceUntil("the update screen", () -> shadowForced.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult update = shadowForced.getNextStartedActivityForResult();
        assertEquals(UpdateActivity.class.getName(), update.intent.getComponent().getClassName());
        // The request code must be 100, and the mini program count stays at the 1 from the
        // optional case.
        assertEquals(100, update.requestCode);
        assertEquals(1, DCUniMPSDK.getInstance().getOpenedAppids().size());
    }

    @Test
    public void launcherDialogsShowAgainAndConfirmWithoutAListener() {
        // The positive listener dismisses the dialog; calling show again afterwards must bring the
        // same dialog back.
        CommonDialog reminder = new CommonDialog(host()).setTitle("提醒").setPositiveButton("知道了", CommonDialog::dismiss);
        reminder.show();
        reminder.positiveView.performClick();
        reminder.show();
        assertTrue(reminder.dialog.isShowing());

        // No listener is set, so the confirm click alone must close the toast dialog.
        ToastDialog toast = new ToastDialog(host());
        toast.show("一");
        toast.confirmView.performClick();
        assertFalse(toast.dialog.isShowing());
        // A second show reopens it and replaces the earlier text with the new one.
        toast.show("二");
        assertTrue(toast.dialog.isShowing());
        assertEquals("二", toast.contentView.getText().toString());
    }

    /** Runs the main looper forward in 100 ms steps until the condition holds (delayed posts included). */
    static void advanceUntil(String what, java.util.function.BooleanSupplier condition) {
        // Every check first advances the looper 100 ms and only then reads the condition, so
        // delayed posts get to run between checks.
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
