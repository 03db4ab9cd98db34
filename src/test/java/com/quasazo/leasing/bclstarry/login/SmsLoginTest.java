/*
 * Tests SMS login from the mini program's uni-login event, through LoginActivity, the SMS number
 * page, the captcha dialog and the code page, to the tokens handed back in the event callback.
 * Shared static helpers run the fixed order: start builds the activity an intent names, requestSms
 * taps "get code" and answers the captcha, and answerCaptcha types the captcha the Backend drew.
 * The tests read the captcha and SMS codes the Backend issued, by device id and by phone number.
 * Each test must enter a number and tick the agreement before it calls requestSms, or the page
 * stops the request with a toast.
 */
package com.quasazo.leasing.bclstarry.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.ui.activity.LoginActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginSMSActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginSMSCodeActivity;
import com.quasazo.leasing.bclstarry.ui.widget.ValidCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.util.AccountStore;
import app.util.VerifyCodeLoader;
import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import pl.droidsonroids.gif.GifDrawable;

/** Issue 11: logging in with an SMS code, from the mini program's login event to the tokens it gets back. */
public class SmsLoginTest extends AppTestBase {

    /**
     * Shared number; resendLimits also uses the four numbers that follow it, each as a separate
     * recipient.
     */
    static final String PHONE = "13800138000";

    @Test
    public void newNumberLogsInWithSmsCode() {
        List<Object> answers = new ArrayList<>();
        // answers collects whatever the login callback sends back to the mini program.
        LoginActivity login = loginFromMiniProgram(answers);

        login.binding.tvOtherMobilePhoneNumberLogin.performClick();
        LoginSMSActivity sms = start(LoginSMSActivity.class, shadowOf(login).getNextStartedActivity());
        // "Get code" stays disabled until a phone number is typed.
        assertFalse(sms.binding.btnGetSmsCode.isEnabled());
        sms.binding.cetPhoneNumber.setText(PHONE);
        assertTrue(sms.binding.btnGetSmsCode.isEnabled());
        sms.binding.privateCheckbox.setChecked(true);
        // The captcha answer is the code the Backend drew for this page's deviceId.
        LoginSMSCodeActivity code = requestSms(sms, () -> Backend.captchaCode(sms.deviceId));

        assertEquals(String.format(code.getString(R.string.login_sms_code_tips), PHONE),
                code.binding.tvLoginSmsCodeTips.getText().toString());
        // Types the SMS code the Backend last sent to PHONE.
        code.binding.cetSmsCode.setText(Backend.lastSmsCode(PHONE));
        code.binding.btnLogin.performClick();
        waitUntil("tokens handed to the mini program", () -> !answers.isEmpty());
        // Another 500 ms lets the steps that follow the answer finish the three login screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The ticket must also be the value of the accessToken cookie for the portal and the
        // access_token in the answer.
        String ticket = assertLoggedIn(PHONE);
        boolean tokenCookie = false;
        for (Cookie c : StarryApplication.getCookieJar().loadForRequest(HttpUrl.get("https://portal.example/"))) {
            // ORs over all cookies sent for the portal, so a match anywhere counts.
            tokenCookie |= c.name().equals("accessToken") && c.value().equals(ticket);
        }
        assertTrue(tokenCookie);
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(ticket, answer.getString("access_token"));
        assertEquals(AccountStore.getAccountInfo().getRefreshToken(), answer.getString("refresh_token"));
        assertTrue(login.isFinishing());
        assertTrue(sms.isFinishing());
        assertTrue(code.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsServerMessageAndStays() {
        LoginSMSActivity sms = start(LoginSMSActivity.class, null);
        sms.binding.cetPhoneNumber.setText(PHONE);
        sms.binding.privateCheckbox.setChecked(true);
        LoginSMSCodeActivity code = requestSms(sms, () -> Backend.captchaCode(sms.deviceId));
        String right = Backend.lastSmsCode(PHONE);

        // Picks a code that cannot be the right one: 111111 when the right code is 000000,
        // otherwise 000000.
        code.binding.cetSmsCode.setText(right.equals("000000") ? "111111" : "000000");
        code.binding.btnLogin.performClick();
        // messageOfLatestDialog returns "" until a dialog is showing, so the wait holds until the
        // server's message appears.
        waitUntil("error dialog", () -> messageOfLatestDialog().equals("验证码错误"));

        assertFalse(code.isFinishing());
        // A failed code logs no one in and stores no ticket, whether null or empty.
        assertFalse(StarryApplication.getApplication().getLocalUser().isLogin());
        assertTrue(AccountStore.getAccountInfo().getTicket() == null
                || AccountStore.getAccountInfo().getTicket().isEmpty());
    }

    @Test
    public void untickedAgreementStopsSmsAndWechat() {
        LoginSMSActivity sms = start(LoginSMSActivity.class, null);
        sms.binding.cetPhoneNumber.setText(PHONE);

        // With the agreement unticked, both "get code" and the WeChat button stop at the same
        // toast.
        sms.binding.btnGetSmsCode.performClick();
        assertEquals(sms.getString(R.string.private_sure_pass_rg), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        sms.binding.ivWechat.performClick();
        assertEquals(sms.getString(R.string.private_sure_pass_rg), ShadowToast.getTextOfLatestToast());

        // A second of looper time later there is still no captcha and no started page, so nothing
        // was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Backend.lastCaptchaCode());
        assertNull(shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void resendLimits() {
        LoginSMSActivity sms = start(LoginSMSActivity.class, null);
        sms.binding.privateCheckbox.setChecked(true);
        sms.binding.cetPhoneNumber.setText(PHONE);
        LoginSMSCodeActivity code = requestSms(sms, () -> Backend.captchaCode(sms.deviceId));
        String first = Backend.lastSmsCode(PHONE);

        // The same number within 60 s: the code page again with the time left, no captcha, no SMS.
        sms.binding.btnGetSmsCode.performClick();
        // The same number within 60 s reopens the code page straight away with the seconds left,
        // between 1 and 60.
        Intent again = shadowOf(sms).getNextStartedActivity();
        assertEquals(LoginSMSCodeActivity.class.getName(), again.getComponent().getClassName());
        long left = again.getLongExtra("extra_long_timing", 0);
        assertTrue("left " + left, left > 0 && left <= 60);
        // No new captcha was drawn, and the number's last SMS code is still the first one.
        assertNull(Backend.captchaCode(sms.deviceId));
        assertEquals(first, Backend.lastSmsCode(PHONE));

        // At most four numbers a minute; an entry 60 s old no longer counts.
        for (String other : new String[] {"13800138001", "13800138002", "13800138003"}) {
            sms.binding.cetPhoneNumber.setText(other);
            requestSms(sms, () -> Backend.captchaCode(sms.deviceId));
        }
        sms.binding.cetPhoneNumber.setText("13800138004");
        // A fifth number is refused with a toast before any captcha is drawn.
        sms.binding.btnGetSmsCode.performClick();
        assertEquals(sms.getString(R.string.visit_too_frequently_try_again_later), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.captchaCode(sms.deviceId));
        // Moves one number's recorded send time 60 back, so the rule no longer counts it and one
        // slot frees.
        sms.sendTimes.put("13800138001", sms.sendTimes.get("13800138001") - 60);
        // The fifth number now goes through its captcha and gets a code.
        requestSms(sms, () -> Backend.captchaCode(sms.deviceId));
        assertNotNull(Backend.lastSmsCode("13800138004"));

        // The code page counts down; once it ends, resending goes through the captcha again.
        TextView resend = code.binding.tvGetSmsCode;
        assertFalse(resend.isEnabled());
        // 61 s of looper time end the 60-second countdown, and the link text turns to
        // receive_again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(code.getString(R.string.receive_again), resend.getText().toString());
        resend.performClick();
        // The resend asks for a captcha again, then disables the link while the countdown
        // restarts, and sends a new code.
        answerCaptcha(Backend::lastCaptchaCode);
        waitUntil("countdown restarted", () -> !resend.isEnabled());
        assertNotNull(Backend.lastSmsCode(PHONE));
        assertNotEquals(first, Backend.lastSmsCode(PHONE));
    }

    @Test
    public void failedCaptchaIsAnsweredOnTheMainThread() {
        LoginSMSActivity sms = start(LoginSMSActivity.class, null);
        List<Thread> errorThreads = new ArrayList<>();
        // The loader is pointed at the captcha URL; only the thread its error callback runs on is
        // recorded.
        VerifyCodeLoader.loadGif(sms, "https://portal.example/api-uias/validata/code/", new VerifyCodeLoader.LoadCallback() {
            @Override
            public void onLoaded(GifDrawable drawable) {
            }

            @Override
            public void onError(String error) {
                errorThreads.add(Thread.currentThread());
            }
        });
        waitUntil("the captcha error", () -> !errorThreads.isEmpty());
        // The error must arrive on the main looper's thread, where UI work is allowed.
        assertSame(Looper.getMainLooper().getThread(), errorThreads.get(0));
    }

    @Test
    public void captchaDialogShowsItsImageAndAsksAgainWithCancel() {
        LoginSMSActivity sms = start(LoginSMSActivity.class, null);
        Bitmap image = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        List<String> typed = new ArrayList<>();
        ValidCodeDialog captcha = new ValidCodeDialog(sms).setImage(image)
                .setPositiveButton(sms.getString(R.string.sure), (d, code) -> typed.add(code));
        captcha.show();
        // The dialog shows the very bitmap passed to setImage.
        assertSame(image, ((BitmapDrawable) captcha.validImage.getDrawable()).getBitmap());
        captcha.codeInput.setText("ab12");
        captcha.positiveButton.performClick();
        // After the positive listener gets "ab12" the dialog is dismissed, then reused below.
        captcha.dismiss();

        // Asked again after a wrong code, now with a way out.
        captcha.setNegativeButton(sms.getString(R.string.cancel), (d, code) -> typed.add(code)).show();
        assertTrue(captcha.dialog.isShowing());
        captcha.negativeButton.performClick();
        assertEquals(Arrays.asList("ab12", ""), typed);
    }

    // ---- steps shared by the login tests ----

    /** The mini program asks for a login (uni-login); the app opens the login screen. */
    static LoginActivity loginFromMiniProgram(List<Object> answers) {
        // Fires uni-login with an empty JSON body and answers::add as the callback; the app
        // answers by starting LoginActivity through the application.
        DCUniMPSDK.getInstance().fireUniMPEvent(StarryApplication.uniMPAppid, "uni-login", new JSONObject(), answers::add);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(LoginActivity.class, intent);
    }

    /**
     * Builds an activity of the given type; when an intent is given it must name that type, and a
     * null intent starts the activity with no extras.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps "get code" on the SMS login page, answers the captcha, and opens the code page it starts. */
    static LoginSMSCodeActivity requestSms(LoginSMSActivity sms, Supplier<String> captcha) {
        // Steps must run in this order: tap, then answer the captcha, then wait for the started
        // code page.
        sms.binding.btnGetSmsCode.performClick();
        answerCaptcha(captcha);
        waitUntil("code page", () -> shadowOf(sms).peekNextStartedActivity() != null);
        Intent intent = shadowOf(sms).getNextStartedActivity();
        // A fresh request always opens the code page with the full 60 s.
        assertEquals(60L, intent.getLongExtra("extra_long_timing", 0));
        return start(LoginSMSCodeActivity.class, intent);
    }

    /** Waits for the captcha dialog and types the code the backend drew into its GIF. */
    static void answerCaptcha(Supplier<String> captcha) {
        // Waits for a showing dialog that holds et_valid, which tells the captcha dialog apart
        // from other dialogs.
        waitUntil("captcha dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.et_valid) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the empty field must show the plz_input_valid_code toast and keep the dialog
        // open.
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.plz_input_valid_code),
                ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_valid)).setText(captcha.get());
        // The right code closes the dialog.
        dialog.findViewById(R.id.tv_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns "" when no dialog is showing or it has no android message view, so callers can
     * compare strings without null checks.
     */
    static String messageOfLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
