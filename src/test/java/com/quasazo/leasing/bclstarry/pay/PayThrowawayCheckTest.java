package com.quasazo.leasing.bclstarry.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.ui.activity.PayActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PayResultActivity;
import com.quasazo.leasing.bclstarry.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.os.Looper;

import app.activity.ActivityRouter;
import app.util.SpUtils;
import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;

/** Issue 15: paying at the cashier (PayActivity) and seeing the result (PayResultActivity). */
public class PayThrowawayCheckTest extends AppTestBase {

    static final String PHONE = "13900139000";
    /** The pay entry WeChat names in its meta-data; the SDK starts it with the PayReq. */
    static final String WECHAT_PAY_ENTRY = "com.tencent.mm.pay.PayEntryUI";

    private final List<Object> answers = new ArrayList<>();

    @Test
    public void miniProgramAndUnionPay() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        String intentionId = Backend.addIntentionOrder(PHONE, "500.00", inHours(2));
        JSONObject event = orderPay(tokens, "payChannel");
        event.put("intentionId", intentionId);
        PayActivity pay = cashier(event);
        installWechat();
        choose(pay, "UNIONPAY_ALIPAY_MOBILE");
        pay.binding.btnConfirmPayment.performClick();
        String cancelled = pay.getString(R.string.cancel_pay);
        waitUntil("unionpay answer", () -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        choose(pay, "UNIONPAY_WX_APP");
        pay.binding.btnConfirmPayment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("NEXT " + shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Backend.markPaid(intentionId);
        com.quasazo.leasing.bclstarry.wxapi.WXEntryActivity entry = Robolectric.buildActivity(com.quasazo.leasing.bclstarry.wxapi.WXEntryActivity.class).create().get();
        com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp r = new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp();
        r.errCode = 0;
        entry.onResp(r);
        waitUntil("the cashier closes", pay::isFinishing);
        assertEquals(1, answers.size());
    }

    // ---- steps ----

    /** The uni-orderPay event the mini program sends with the member's tokens. */
    private static JSONObject orderPay(Backend.Tokens tokens, String functionType) {
        JSONObject event = new JSONObject();
        event.put("token", tokens.accessToken);
        event.put("refresh_token", tokens.refreshToken);
        event.put("functionType", functionType);
        return event;
    }

    /** The mini program fires the event; the app opens the cashier, which loads the amount and the channels. */
    private PayActivity cashier(JSONObject event) {
        DCUniMPSDK.getInstance().fireUniMPEvent(StarryApplication.uniMPAppid, "uni-orderPay", event, answers::add);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        waitUntil("the pay channels", () -> pay.payTypeAdapter.getData().size() == 4);
        return pay;
    }

    /** Taps the channel's row. */
    private static void choose(PayActivity pay, String channelId) {
        RecyclerView list = pay.binding.recyclerview;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < pay.payTypeAdapter.getData().size(); i++) {
            if (channelId.equals(pay.payTypeAdapter.getData().get(i).channelId)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        assertEquals(channelId, pay.payTypeAdapter.getCheckedItem().channelId);
    }

    /** WeChat, signed with its certificate, naming its pay entry. */
    private static void installWechat() throws Exception {
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) field.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY_ENTRY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent the WeChat SDK starts WeChat with. */
    private static Intent waitForWechat() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitUntil("the PayReq sent to WeChat", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** openPayResult has no caller in the app; a screen opens it here. */
    private static PayResultActivity payResult(int status, String intentionId) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPayResult(screen, status, 4, intentionId);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    private static String inHours(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }
}
