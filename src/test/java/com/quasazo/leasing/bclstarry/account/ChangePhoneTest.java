/*
 * Drives the change of a member's bound phone from OLD to NEW. The unverified path changes the
 * number when the SMS code is accepted. The verified path goes through a confirmation dialog and a
 * real-name page in BrowserRealPersionAuthActivity, and only changes the number once that page
 * returns. Both successful paths end with the member id on NEW, the old token rejected, the local
 * session emptied and a relogin dialog that opens LoginActivity. enterNewNumber drives
 * ChangePhoneActivity to the code screen and checks the SMS was sent. start builds a screen from
 * an intent, and nextStarted takes the intent a screen started.
 */
package com.quasazo.leasing.bclstarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.ui.activity.AccountSecurityActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserRealPersionAuthActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ChangePhoneActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ChangePhoneCodeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginActivity;
import com.quasazo.leasing.bclstarry.ui.activity.MyBindingPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.activity.ActivityRouter;
import app.common.util.SessionCookies;
import app.util.AccountStore;
import backend.Backend;

/** Changing the bound phone: the unverified path (changeMobile4App), the verified one (real-name page), the tips. */
public class ChangePhoneTest extends AppTestBase {

    /**
     * Screens mask this number as 138****1111: the first three digits, four asterisks, then the
     * last four digits.
     */
    private static final String OLD = "13800001111";
    private static final String NEW = "13900002222";

    @Test
    public void unverifiedMemberChangesPhoneAndIsLoggedOut() {
        // The tokens are kept so assertLoggedOut can check that the backend no longer accepts
        // them.
        Backend.Tokens tokens = loggedIn(OLD);
        // Read before the change, to show the same member id moves to NEW.
        String memberId = Backend.memberIdOf(OLD);

        Activity host = host();
        ActivityRouter.openAccountSecurity(host);
        AccountSecurityActivity security = start(AccountSecurityActivity.class, nextStarted(host));
        // The masked number appears only after the screen's own request returns.
        waitUntil("masked phone", () -> "138****1111".contentEquals(security.binding.tvChangePhone.getText()));
        security.binding.llChangePhone.performClick();

        ChangePhoneCodeActivity code = enterNewNumber(nextStarted(security), NEW);
        // The code screen loads the member's detail first; the finish click waits for it so it
        // acts on a loaded member.
        waitUntil("member detail", () -> code.memberDetail != null);
        // The code the backend recorded as sent to NEW.
        code.binding.cetSmsCode.setText(Backend.lastSmsCode(NEW));
        code.binding.btnFinish.performClick();

        waitUntil("relogin dialog", () -> code.reminderDialog != null && code.reminderDialog.isShowing());
        // The member keeps its id under NEW, and OLD no longer resolves to any member.
        assertEquals(memberId, Backend.memberIdOf(NEW));
        assertNull(Backend.memberIdOf(OLD));
        assertLoggedOut(tokens);

        code.reminderDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the relogin dialog starts LoginActivity from the code screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(code).getComponent().getClassName());
    }

    @Test
    public void verifiedMemberChangesPhoneThroughRealNamePage() {
        // Marks the member behind OLD as real-name verified before login; this is what sends the
        // finish click to the confirm dialog instead of changing the number.
        Backend.realName(OLD, "张三", "110101199001011234");
        Backend.Tokens tokens = loggedIn(OLD);
        String memberId = Backend.memberIdOf(OLD);

        Activity host = host();
        // Opens the change screen directly with OLD as its current number, without going through
        // the security screen.
        ActivityRouter.openChangePhone(host, OLD);
        ChangePhoneCodeActivity code = enterNewNumber(nextStarted(host), NEW);
        waitUntil("member detail", () -> code.memberDetail != null);
        code.binding.cetSmsCode.setText(Backend.lastSmsCode(NEW));
        code.binding.btnFinish.performClick();

        // validateCode passed: the confirm dialog; continuing asks for the real-name page of the new number.
        waitUntil("confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The confirm dialog's continue control is the custom view tv_positive, not an AlertDialog
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // peekNextStartedActivity leaves the intent in place, so nextStarted can take it on the
        // next line.
        waitUntil("real-name page", () -> shadowOf(code).peekNextStartedActivity() != null);
        Intent page = nextStarted(code);
        // The page is marked as opened for a mobile change.
        assertEquals("changeMobile", page.getStringExtra(ActivityRouter.SOURCE));
        // Up to this point the number has not changed.
        assertEquals(memberId, Backend.memberIdOf(OLD));

        // The page redirects to verify_return_back once the person has passed, as the WebView would report it.
        BrowserRealPersionAuthActivity browser = start(BrowserRealPersionAuthActivity.class, page);
        WebView webView = browser.webView;
        // The real-name page URL the screen loaded; the backend builds the return URL from it.
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        BrowserRealPersionAuthActivity.AuthWebViewClient client =
                (BrowserRealPersionAuthActivity.AuthWebViewClient) shadowOf(webView).getWebViewClient();
        // true means the client handles the return itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, Backend.realNameReturnUrl(pageUrl)));

        waitUntil("relogin dialog", () -> client.reloginDialog != null && client.reloginDialog.isShowing());
        // Exactly one person-sync callback reached the backend for the passed check.
        assertEquals(1, Backend.personSyncCallbacks().size());
        assertEquals(memberId, Backend.memberIdOf(NEW));
        assertLoggedOut(tokens);

        client.reloginDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(browser).getComponent().getClassName());
    }

    @Test
    public void emptyInputsShowTipsAndWrongCodeKeepsNumber() {
        Backend.Tokens tokens = loggedIn(OLD);

        Activity host = host();
        ActivityRouter.openMyBindingPhone(host);
        MyBindingPhoneActivity mine = start(MyBindingPhoneActivity.class, nextStarted(host));
        waitUntil("masked phone", () -> "138****1111".contentEquals(mine.binding.tvPhone.getText()));
        mine.binding.btnChangeBindingPhone.performClick();
        Intent changeIntent = nextStarted(mine);
        // The plaintext old number travels in the PHONE_NUMBER extra; the screen itself shows it
        // masked.
        assertEquals(OLD, changeIntent.getStringExtra(ActivityRouter.PHONE_NUMBER));

        ChangePhoneActivity change = start(ChangePhoneActivity.class, changeIntent);
        assertEquals("当前绑定的手机号：138****1111", change.binding.tvCurrentBindingPhone.getText().toString());
        // performClick calls the listener even on a disabled view, so the next click tests the
        // screen's own empty-input tip.
        assertFalse(change.binding.btnGetSmsCode.isEnabled());
        change.binding.btnGetSmsCode.performClick();
        assertEquals(change.getString(R.string.plz_input_new_binding_phone), ShadowToast.getTextOfLatestToast());
        // The empty number starts no screen.
        assertNull(shadowOf(change).getNextStartedActivity());

        // A new ChangePhoneActivity is built from the same intent, as if the screen were opened
        // again.
        ChangePhoneCodeActivity code = enterNewNumber(changeIntent, NEW);
        waitUntil("member detail", () -> code.memberDetail != null);
        // With no code typed, finish is disabled, but the click still reaches the tip below.
        assertFalse(code.binding.btnFinish.isEnabled());
        code.binding.btnFinish.performClick();
        assertEquals(code.getString(R.string.plz_input_sms_code), ShadowToast.getTextOfLatestToast());

        // A wrong code: the server's reason in a dialog, the member keeps the old number and stays logged in.
        String right = Backend.lastSmsCode(NEW);
        // Picks a code that cannot be right: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        code.binding.cetSmsCode.setText(right.equals("000000") ? "111111" : "000000");
        code.binding.btnFinish.performClick();
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView reason = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog shows the reason text the server returned for the wrong code.
        assertEquals("验证码错误", reason.getText().toString());
        assertNotNull(Backend.memberIdOf(OLD));
        assertNull(Backend.memberIdOf(NEW));
        assertTrue(Backend.tokenValid(tokens.accessToken));
        // No relogin dialog was ever created.
        assertNull(code.reminderDialog);
    }

    /** On ChangePhoneActivity (from intent): types the new number, sends the SMS, opens the code screen. */
    private ChangePhoneCodeActivity enterNewNumber(Intent changePhone, String mobile) {
        ChangePhoneActivity change = start(ChangePhoneActivity.class, changePhone);
        // The screen loads the plaintext number asynchronously; typing before then is not waited
        // on elsewhere.
        waitUntil("plaintext mobile", () -> change.mobile != null);
        change.binding.cetNewPhoneNumber.setText(mobile);
        // Typing a number enables the send button.
        assertTrue(change.binding.btnGetSmsCode.isEnabled());
        change.binding.btnGetSmsCode.performClick();
        // Waits for the code screen intent without taking it, so nextStarted can take it.
        waitUntil("code screen", () -> shadowOf(change).peekNextStartedActivity() != null);
        Intent codeIntent = nextStarted(change);
        assertEquals(mobile, codeIntent.getStringExtra(ActivityRouter.PHONE_NUMBER));
        // The backend recorded an SMS for the new number before the code screen opened.
        assertNotNull(Backend.lastSmsCode(mobile));
        return start(ChangePhoneCodeActivity.class, codeIntent);
    }

    private static void assertLoggedOut(Backend.Tokens tokens) {
        // The backend rejects the old token.
        assertFalse(Backend.tokenValid(tokens.accessToken));
        assertFalse(StarryApplication.getApplication().getLocalUser().isLogin());
        // The local user's ticket and phone are cleared to empty strings, while AccountStore's
        // ticket and the cookie become null.
        assertEquals("", StarryApplication.getApplication().getLocalUser().getTicket());
        assertEquals("", StarryApplication.getApplication().getLocalUser().getPhone());
        assertNull(AccountStore.getAccountInfo().getTicket());
        assertNull(SessionCookies.getInstance().accessTokenCookie);
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity started", intent);
        return intent;
    }
}
