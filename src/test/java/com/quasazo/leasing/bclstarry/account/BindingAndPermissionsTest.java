/*
 * Drives two screens that the app opens when the mini program fires an event. fromMiniProgram
 * fires the event through DCUniMPSDK and returns the intent the application then started, and each
 * test builds its screen from that intent. The binding test follows WeChat from unbound, through
 * authorization and WXEntryActivity's response, to bound, and then unbinds it with a confirmation.
 * The permissions test checks that each row reflects granted permissions when the screen is
 * created and again after every resume.
 */
package com.quasazo.leasing.bclstarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.ui.activity.SystemAuthorityManagementActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ThirdPartyAccountBindingActivity;
import com.quasazo.leasing.bclstarry.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;

/** The mini program's account pages: WeChat binding (uni-bind-account) and the permission list (uni-android-permission). */
public class BindingAndPermissionsTest extends AppTestBase {

    @Test
    public void bindsThenUnbindsWechat() {
        // A logged-in session is needed because the screen loads its connections from the backend.
        loggedIn("13800003333");
        Application app = RuntimeEnvironment.getApplication();
        ThirdPartyAccountBindingActivity binding = Robolectric.buildActivity(ThirdPartyAccountBindingActivity.class,
                fromMiniProgram(app, "uni-bind-account")).setup().get();
        // The connections arrive asynchronously; until then the rows are not filled in.
        waitUntil("connections", () -> binding.mSocialConnectBean != null);
        // Before any binding, the WeChat row shows the R.string.unbind label; the last step
        // expects the same label again.
        assertEquals(binding.getString(R.string.unbind), binding.binding.tvWechat.getText().toString());
        binding.binding.llAlipay.performClick();
        // The Alipay row only shows a toast and starts nothing.
        assertEquals(binding.getString(R.string.stay_tuned), ShadowToast.getTextOfLatestToast());

        // Unbound: without WeChat a tip; with it the row asks WeChat to authorize, and WeChat answers
        // WXEntryActivity with a code for this user.
        binding.binding.llWechat.performClick();
        // The Robolectric package manager has no WeChat package yet, so the click shows only this
        // tip.
        assertEquals(binding.getString(R.string.tips_uninstalled_app), ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a PackageInfo with this package name is enough for the next click to go on.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        binding.binding.llWechat.performClick();
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // The authorization request is rebuilt from the started intent's extras so that its state
        // can be echoed back.
        SendAuth.Req request = new SendAuth.Req(toWechat.getExtras());
        assertEquals("starry_third_party", request.state);
        // Registers this code with the backend, so the bind call made with it resolves to this
        // openid and nickname.
        Backend.wechatUser("auth-code-1", "openid-wx-1", "微信用户甲");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        resp.state = request.state;
        // WXEntryActivity is built directly and handed the response, as WeChat would deliver it;
        // it finishes itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The nickname replaces the row's label once the bind call has gone through.
        waitUntil("bound", () -> "微信用户甲".contentEquals(binding.binding.tvWechat.getText()));

        // Bound: the row asks to confirm unbinding, then the list shows it unbound again.
        binding.binding.llWechat.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message quotes the bound nickname.
        assertEquals("确定要解除与微信账号“微信用户甲”的绑定吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("unbound", () -> binding.getString(R.string.unbind).contentEquals(binding.binding.tvWechat.getText()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionRowsShowWhatIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the camera is granted before the screen exists, so only that row starts as
        // activated.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        ActivityController<SystemAuthorityManagementActivity> controller = Robolectric.buildActivity(
                SystemAuthorityManagementActivity.class, fromMiniProgram(app, "uni-android-permission")).setup();
        SystemAuthorityManagementActivity screen = controller.get();
        String on = screen.getString(R.string.activated);
        String off = screen.getString(R.string.go_to_setting);
        assertEquals(on, screen.binding.tvCameraPermissions.getText().toString());
        assertEquals(off, screen.binding.tvLocationInformationPermissions.getText().toString());
        assertEquals(off, screen.binding.tvCallPhoneInformationPermissions.getText().toString());
        assertEquals(off, screen.binding.tvStoragePermissions.getText().toString());

        // A row opens the app's settings; what was granted there shows on return (location needs fine and coarse).
        screen.binding.llLocationInformationPermissions.performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // READ_MEDIA_IMAGES is enough for the storage row, but only fine location is granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        // Pause and resume makes the screen read the grants again.
        controller.pause().resume();
        // Location stays off with only fine location granted; the coarse grant below switches it
        // on.
        assertEquals(off, screen.binding.tvLocationInformationPermissions.getText().toString());
        assertEquals(on, screen.binding.tvStoragePermissions.getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.pause().resume();
        assertEquals(on, screen.binding.tvLocationInformationPermissions.getText().toString());
    }

    /** The mini program sends event; the screen the app opens for it. */
    private static Intent fromMiniProgram(Application app, String event) {
        // The event carries an empty JSON payload and a reply callback that does nothing.
        DCUniMPSDK.getInstance().fireUniMPEvent(StarryApplication.uniMPAppid, event, "{}", data -> { });
        // Idling runs the app's handling of the event, which starts the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is started from the application context, so it is read from the application's
        // shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(event + " opened a screen", intent);
        return intent;
    }
}
