/*
 * Drives the WeChat login end to end under Robolectric. A login screen is opened as if by the mini
 * program, and a tap on a WeChat icon makes the SDK start an intent at the WeChat package. The
 * test rebuilds the SendAuth request from that intent, then plays WeChat's reply through
 * WXEntryActivity with the same state. The Backend fixture is seeded with the openid-to-phone
 * binding and the code-to-user mapping, so the app's exchange of the code leads either to an
 * existing member or to the phone-binding screens. Each successful test ends by comparing the
 * stored ticket with the access token handed back through the callback list.
 */
package com.quasazo.leasing.bclstarry.login;

import static com.quasazo.leasing.bclstarry.login.SmsLoginTest.PHONE;
import static com.quasazo.leasing.bclstarry.login.SmsLoginTest.answerCaptcha;
import static com.quasazo.leasing.bclstarry.login.SmsLoginTest.loginFromMiniProgram;
import static com.quasazo.leasing.bclstarry.login.SmsLoginTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.ui.activity.BindingPhoneActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BindingPhoneCodeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginSMSActivity;
import com.quasazo.leasing.bclstarry.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Issue 12: logging in with WeChat, and binding a phone to a WeChat user the backend does not know yet. */
public class WeChatLoginTest extends AppTestBase {

    @Test
    public void boundWechatUserLogsIn() {
        // The binding must exist before WeChat's reply arrives, because the app chooses between
        // logging in and binding a phone by what the backend returns for this openid.
        Backend.bindWechat(PHONE, "o-wx-bound", "微信用户");
        // Without a WeChat package installed, the icon only toasts and starts nothing, as
        // wechatNotInstalled shows.
        installWechat();
        // Collects what the app passes back to the mini program's callback; while it stays empty,
        // no login has been reported.
        List<Object> answers = new ArrayList<>();
        LoginActivity login = loginFromMiniProgram(answers);
        // This test reaches the WeChat icon through the SMS login screen, not the first login
        // screen.
        login.binding.tvOtherMobilePhoneNumberLogin.performClick();
        LoginSMSActivity sms = start(LoginSMSActivity.class, shadowOf(login).getNextStartedActivity());
        sms.binding.privateCheckbox.setChecked(true);

        sms.binding.ivWechat.performClick();
        // The request is rebuilt from the started intent's extras, so the scope and state checked
        // here are the ones the app really sent.
        SendAuth.Req req = requestSentToWechat(shadowOf(sms).getNextStartedActivity());
        assertEquals("snsapi_userinfo", req.scope);
        // The code is registered just before the reply, so the app's exchange of it finds this
        // openid.
        Backend.wechatUser("wx-code-1", "o-wx-bound", "微信用户");
        // Echoing req.state lets the app match the reply to its own request.
        answerAsWechat("wx-code-1", req.state);
        // The code exchange runs off the main thread, so the test polls until the callback list
        // fills instead of asserting at once.
        waitUntil("tokens handed to the mini program", () -> !answers.isEmpty());
        // Half a second of main-looper time lets work posted after the callback run before the
        // screens are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The ticket stored for PHONE must be the same access token that the mini program
        // received.
        String ticket = assertLoggedIn(PHONE);
        assertEquals(ticket, ((JSONObject) answers.get(0)).getString("access_token"));
        assertTrue(sms.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void boundWechatUserLogsInFromFirstLoginScreen() {
        Backend.bindWechat(PHONE, "o-wx-bound", "微信用户");
        installWechat();
        List<Object> answers = new ArrayList<>();
        LoginActivity login = loginFromMiniProgram(answers);

        login.binding.ivWechat.performClick();
        SendAuth.Req req = requestSentToWechat(shadowOf(login).getNextStartedActivity());
        Backend.wechatUser("wx-code-3", "o-wx-bound", "微信用户");
        answerAsWechat("wx-code-3", req.state);
        // This waits for the screen to close rather than for the callback; the size check then
        // shows the callback ran exactly once.
        waitUntil("login page closed", login::isFinishing);

        String ticket = assertLoggedIn(PHONE);
        assertEquals(1, answers.size());
        assertEquals(ticket, ((JSONObject) answers.get(0)).getString("access_token"));
    }

    @Test
    public void newWechatUserBindsPhoneAndLogsIn() {
        // With no bindWechat call, the backend knows no phone for "o-wx-new", which sends the app
        // down the binding path.
        installWechat();
        List<Object> answers = new ArrayList<>();
        LoginActivity login = loginFromMiniProgram(answers);

        login.binding.ivWechat.performClick();
        SendAuth.Req req = requestSentToWechat(shadowOf(login).getNextStartedActivity());
        Backend.wechatUser("wx-code-2", "o-wx-new", "新用户");
        answerAsWechat("wx-code-2", req.state);
        // The binding page starts only after the code exchange, so the test peeks without taking
        // the intent, then takes it on the next line.
        waitUntil("phone binding page", () -> shadowOf(login).peekNextStartedActivity() != null);
        BindingPhoneActivity binding = start(BindingPhoneActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("weixin", binding.providerId);
        assertEquals("o-wx-new", binding.providerUserId);

        binding.binding.cetPhoneNumber.setText(PHONE);
        binding.binding.btnGetSmsCode.performClick();
        // The captcha is answered with the code the backend issued for this screen's device id;
        // once it passes, the code page is started.
        answerCaptcha(() -> Backend.captchaCode(binding.deviceId));
        waitUntil("code page", () -> shadowOf(binding).peekNextStartedActivity() != null);
        BindingPhoneCodeActivity code = start(BindingPhoneCodeActivity.class, shadowOf(binding).getNextStartedActivity());
        // The SMS code the backend generated for PHONE is typed in, as a user would from the
        // message.
        code.binding.cetSmsCode.setText(Backend.lastSmsCode(PHONE));
        code.binding.btnLogin.performClick();
        waitUntil("tokens handed to the mini program", () -> !answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The new openid is now linked to the phone, which shows a bind call was made and not only
        // a login.
        assertEquals(PHONE, Backend.wechatBoundMobile("o-wx-new"));
        String ticket = assertLoggedIn(PHONE);
        assertEquals(ticket, ((JSONObject) answers.get(0)).getString("access_token"));
        assertTrue(code.isFinishing());
        assertTrue(binding.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatNotInstalled() {
        // There is no installWechat here, so the WeChat tap can only toast.
        LoginActivity login = loginFromMiniProgram(new ArrayList<>());
        login.binding.ivWechat.performClick();
        assertEquals(login.getString(R.string.tips_uninstalled_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The device's side: WeChat is installed. */
    private static void installWechat() {
        // A PackageInfo carrying only the package name is enough for the login flow; PayTest's
        // version also adds a signature and pay meta-data.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The SendAuth request the WeChat SDK handed to WeChat. */
    private static SendAuth.Req requestSentToWechat(Intent intent) {
        // The intent must name the WeChat package; an implicit intent would make getComponent()
        // return null and fail here.
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendAuth.Req(intent.getExtras());
    }

    /** WeChat's side: the user agreed, and WeChat answers the app through its WXEntryActivity. */
    private static void answerAsWechat(String code, String state) {
        // setup() takes the entry activity through create, start and resume, so it is in the state
        // it would be in if WeChat had launched it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        entry.onResp(resp);
        // The entry activity finishes itself once it has passed the reply on.
        assertTrue(entry.isFinishing());
    }
}
