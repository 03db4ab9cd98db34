/*
 * Exercises the cashier. A uni-orderPay event is fired through DCUniMPSDK with the test's answers
 * list as the callback, which makes the app start PayActivity; the test builds that activity from
 * the intent and waits until four pay channels have loaded. A channel row is tapped and confirm
 * pressed. For WeChat, the intent the SDK starts at the WeChat package is captured, the order is
 * marked paid in the Backend fixture, and a PayResp is played through WXPayEntryActivity; the
 * cashier must then close and hand the tokens to the callback. PayResultActivity is opened on its
 * own through ActivityRouter.openPayResult, including its polling of the order status every 10 s.
 * JUnit makes a new instance for each test, so answers always starts empty.
 */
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
import android.os.Looper;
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
import com.quasazo.leasing.bclstarry.wxapi.WXEntryActivity;
import com.quasazo.leasing.bclstarry.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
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

import app.activity.ActivityRouter;
import app.util.SpUtils;
import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;

/** Issue 15: paying at the cashier (PayActivity) and seeing the result (PayResultActivity). */
public class PayTest extends AppTestBase {

    /**
     * The member who logs in and owns every order and reservation created in these tests.
     */
    static final String PHONE = "13900139000";
    /** The pay entry WeChat names in its meta-data; the SDK starts it with the PayReq. */
    static final String WECHAT_PAY_ENTRY = "com.tencent.mm.pay.PayEntryUI";

    /**
     * Receives each reply the app sends to the mini program's callback; it stays empty when no
     * tokens are handed back.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void intentionOrderPaidByWechatClosesCashierWithTokens() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        // A cancel time two hours ahead makes the cashier show its remaining-time row.
        String intentionId = Backend.addIntentionOrder(PHONE, "500.00", inHours(2));
        // "payChannel" is the functionType for intention orders; contract bills use
        // "concratBillPay".
        JSONObject event = orderPay(tokens, "payChannel");
        event.put("intentionId", intentionId);
        event.put("cancelTime", inHours(2));
        PayActivity pay = cashier(event);

        // The backend's "500.00" is shown as "¥500" with the zero decimals dropped, and the
        // confirm label is formatted with that same "500".
        assertEquals("¥500", pay.binding.tvPrice.getText().toString());
        assertEquals(String.format(pay.getString(R.string.sure_to_pay), "500"), pay.binding.btnConfirmPayment.getText().toString());
        assertEquals(View.VISIBLE, pay.binding.llPayTheRemainingTime.getVisibility());

        installWechat();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(pay, "WX_APP");
        pay.binding.btnConfirmPayment.performClick();
        // The PayReq leaves as an intent at WeChat's pay entry class, the class installWechat
        // names in the package meta-data.
        Intent toWechat = waitForWechat();
        assertEquals(WECHAT_PAY_ENTRY, toWechat.getComponent().getClassName());
        // The prepay id comes from the backend's order response, so a value here shows the app got
        // one before calling the SDK.
        assertNotNull(toWechat.getStringExtra("_wxapi_payreq_prepayid"));
        // The app keeps the WeChat app id it paid with in the "starry_settings" preferences.
        assertEquals(Backend.WECHAT_APP_ID, SpUtils.getInstance("starry_settings").getString("wechat_appid", ""));
        // Starting a payment moves the order from UNPAID to PAYING on the backend.
        assertEquals("PAYING", Backend.orderStatus(intentionId));

        // WeChat's side: the order is paid, and WeChat answers the pay entry.
        Backend.markPaid(intentionId);
        // create() is enough because onResp is called directly here, not delivered by an intent
        // from WeChat.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        // 0 is the SDK's success code, BaseResp.ErrCode.ERR_OK.
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        // The cashier closes asynchronously after the pay result, so the test polls rather than
        // asserting at once.
        waitUntil("the cashier closes", pay::isFinishing);
        assertEquals(1, answers.size());
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(tokens.accessToken, answer.getString("access_token"));
        assertEquals(tokens.refreshToken, answer.getString("refresh_token"));
        // After paying, the mini program is opened under the app's own uniMPAppid.
        assertEquals(StarryApplication.uniMPAppid, DCUniMPSDK.getInstance().getOpenedAppids().get(0));
    }

    @Test
    public void contractBillsPaidThroughPayOrder() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        // A deadline 300 hours out cannot run out while the test runs.
        String reservationId = Backend.addReservation(PHONE, "2000", inHours(300));
        String rent = Backend.addFee(reservationId, "1500");
        String water = Backend.addFee(reservationId, "35.5");
        // The bills are paid as a single order: the event names the reservation, both fee ids and
        // an empty coupon list.
        JSONObject event = orderPay(tokens, "concratBillPay");
        event.put("reservationId", reservationId);
        JSONArray feeIds = new JSONArray();
        feeIds.add(rent);
        feeIds.add(water);
        event.put("feeIds", feeIds);
        event.put("coupons", new JSONArray());
        PayActivity pay = cashier(event);

        // 1500 + 35.5 = 1535.5, so the price is the sum of the chosen fees, not the reservation's
        // 2000.
        assertEquals("¥1535.5", pay.binding.tvPrice.getText().toString());
        assertTrue(pay.binding.llPayTheRemainingTime.getVisibility() != View.VISIBLE);
        // The bills carry the reservation's deadline, 300 h away: its countdown runs behind the hidden row,
        // and nothing runs out while the cashier is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 300 h less about 3 s begins with 299:59, so the prefix "299:5" shows the countdown is
        // counting down from the reservation's deadline.
        assertTrue(pay.binding.tvPayTheRemainingTime.getText().toString().startsWith("299:5"));
        String timedOut = pay.getString(R.string.payment_timed_out_the_order_has_been_automatically_cancelled);
        // Every dialog shown so far is scanned, and none may carry the timed-out text.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView content = shown.findViewById(R.id.tv_content);
            assertFalse(content != null && timedOut.equals(content.getText().toString()));
        }
        assertEquals("UNPAID", Backend.orderStatus(reservationId));

        installWechat();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(pay, "WX_APP");
        pay.binding.btnConfirmPayment.performClick();
        waitForWechat();
        // Each fee moves to PAYING while the reservation itself stays UNPAID, so a bill payment is
        // tracked per fee.
        assertEquals("PAYING", Backend.orderStatus(rent));
        assertEquals("PAYING", Backend.orderStatus(water));
        assertEquals("UNPAID", Backend.orderStatus(reservationId));

        // Both fees are marked paid before WeChat's reply is played.
        Backend.markPaid(rent);
        Backend.markPaid(water);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);

        waitUntil("the cashier closes", pay::isFinishing);
        assertEquals(tokens.accessToken, ((JSONObject) answers.get(0)).getString("access_token"));
    }

    @Test
    public void unpaidAlipayAnswerLeavesCashierOpen() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        // With a 200-hour deadline and no cancelTime in the event, the remaining-time row is
        // INVISIBLE rather than GONE.
        String intentionId = Backend.addIntentionOrder(PHONE, "99.9", inHours(200));
        JSONObject event = orderPay(tokens, "payChannel");
        event.put("intentionId", intentionId);
        PayActivity pay = cashier(event);
        assertEquals(View.INVISIBLE, pay.binding.llPayTheRemainingTime.getVisibility());

        choose(pay, "ALIPAY_MOBILE");
        pay.binding.btnConfirmPayment.performClick();
        String cancelled = pay.getString(R.string.cancel_pay);
        // The Alipay answer comes back asynchronously, so the test waits for the cancel-pay toast
        // text.
        waitUntil("Alipay's answer", () -> cancelled.equals(ShadowToast.getTextOfLatestToast()));

        // A cancelled answer keeps the cashier open, leaves the order at PAYING and sends no
        // tokens.
        assertFalse(pay.isFinishing());
        assertEquals("PAYING", Backend.orderStatus(intentionId));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void confirmWithoutChannelAsksForOneAndBackAsksBeforeLeaving() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        String intentionId = Backend.addIntentionOrder(PHONE, "300", inHours(2));
        JSONObject event = orderPay(tokens, "payChannel");
        event.put("intentionId", intentionId);
        PayActivity pay = cashier(event);

        // No channel has been chosen yet, so confirm only toasts and the order stays UNPAID.
        pay.binding.btnConfirmPayment.performClick();
        assertEquals(pay.getString(R.string.please_select_payment_channel), ShadowToast.getTextOfLatestToast());
        assertEquals("UNPAID", Backend.orderStatus(intentionId));

        // Back does not close the cashier by itself; it shows a dialog asking whether to leave.
        pay.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertEquals(pay.getString(R.string.confirm_to_leave_the_cashier),
                ((TextView) leave.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(pay.isFinishing());
        // In this dialog, the negative button is the one that leaves the cashier.
        leave.findViewById(R.id.tv_negative).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payResultShowsPaidPayingAndFailed() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        // The result screen queries the backend as a logged-in member, so the tokens are put on
        // the local user directly instead of going through the login screens.
        LocalUserModel user = StarryApplication.getApplication().getLocalUser();
        user.setTicket(tokens.accessToken);
        user.setRefreshToken(tokens.refreshToken);
        user.setLogin(true);
        String paidLater = Backend.addIntentionOrder(PHONE, "100", inHours(2));
        String neverPaid = Backend.addIntentionOrder(PHONE, "100", inHours(2));

        // Status 2 shows success straight away.
        PayResultActivity paid = payResult(2, paidLater);
        assertEquals(paid.getString(R.string.pay_success), paid.binding.tvResult.getText().toString());

        // Paying: polled every 10 s until the server knows the outcome.
        PayResultActivity paying = payResult(1, paidLater);
        // Status 1 starts as paying and then asks the backend.
        assertEquals(paying.getString(R.string.paying), paying.binding.tvResult.getText().toString());
        Backend.markPaid(paidLater);
        // Ten seconds of looper time fire the next poll, which now finds the order paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil("the paid status", () -> paying.getString(R.string.pay_success).equals(paying.binding.tvResult.getText().toString()));

        PayResultActivity failed = payResult(1, neverPaid);
        // After one poll period, the order that was never paid is shown as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil("the failed status", () -> failed.getString(R.string.pay_failed).equals(failed.binding.tvResult.getText().toString()));

        // Back from an intention order result goes to the intention order page.
        failed.onBackPressed();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getStringExtra(ActivityRouter.URL).endsWith("/h5/earnestMoney"));
    }

    @Test
    public void miniProgramReportingAFailedPaymentClosesTheCashier() throws Exception {
        Backend.Tokens tokens = Backend.login(PHONE);
        String intentionId = Backend.addIntentionOrder(PHONE, "500.00", inHours(2));
        JSONObject event = orderPay(tokens, "payChannel");
        event.put("intentionId", intentionId);
        PayActivity pay = cashier(event);
        installWechat();
        // This channel launches a WeChat mini program instead of sending a PayReq.
        choose(pay, "UNIONPAY_WX_APP");
        pay.binding.btnConfirmPayment.performClick();

        // WeChat answers the launch: the mini program opened, and its payment failed.
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The cashier closes on this failure reply, yet unlike a paid order it hands back no
        // tokens.
        resp.extMsg = "-1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitUntil("the cashier closes", pay::isFinishing);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void failedPayResultShowsTheFailureIcon() {
        // Status 3 shows the failed text and icon.
        PayResultActivity failed = payResult(3, Backend.addIntentionOrder(PHONE, "100", inHours(2)));
        assertEquals(failed.getString(R.string.pay_failed), failed.binding.tvResult.getText().toString());
        // Drawables are compared by constant state, because each getDrawable call returns a new
        // instance.
        assertEquals(failed.getDrawable(R.drawable.icon_pay_failed).getConstantState(),
                failed.binding.ivResult.getDrawable().getConstantState());
    }

    @Test
    public void payingResultPollsOnAfterALostConnection() {
        // loggedIn, from the base class, signs PHONE in so that the polls can query.
        loggedIn(PHONE);
        String intentionId = Backend.addIntentionOrder(PHONE, "100", inHours(2));
        PayResultActivity paying = payResult(1, intentionId);
        // With the backend stopped, the next poll's query fails.
        Backend.stop();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // A failed query must still schedule another poll on the screen's handler; the finally
            // block restarts the backend even if the wait fails, so the rest of the test can run.
            waitUntil("the next poll after the failed query", () -> paying.handler.hasCallbacks(paying.pollRunnable));
        } finally {
            Backend.start();
        }
        Backend.markPaid(intentionId);
        // With the backend back and the order paid, the next poll reports success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil("the paid status", () -> paying.getString(R.string.pay_success).equals(paying.binding.tvResult.getText().toString()));
    }

    @Test
    public void payingBillResultPollsUntilPaidAndBackOpensThatBill() {
        loggedIn(PHONE);
        String reservationId = Backend.addReservation(PHONE, "2000", inHours(300));
        // to = 5 marks a contract bill result with the reservation as its id; the two-argument
        // payResult passes 4 for intention orders.
        PayResultActivity paying = payResult(1, 5, reservationId);
        // The first query answers "not paid yet" (no success); the screen asks again 10 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil("the next poll after the unpaid reply", () -> paying.handler.hasCallbacks(paying.pollRunnable));
        Backend.markPaid(reservationId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil("the paid status", () -> paying.getString(R.string.pay_success).equals(paying.binding.tvResult.getText().toString()));

        paying.onBackPressed();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Back from a bill result opens the bill page of that reservation.
        assertTrue(next.getStringExtra(ActivityRouter.URL).endsWith("/h5/concratBill?reservationId=" + reservationId));
    }

    // ---- steps ----

    /** The uni-orderPay event the mini program sends with the member's tokens. */
    private static JSONObject orderPay(Backend.Tokens tokens, String functionType) {
        // Carries what the mini program sends: both tokens and the functionType that picks
        // intention or bill payment.
        JSONObject event = new JSONObject();
        event.put("token", tokens.accessToken);
        event.put("refresh_token", tokens.refreshToken);
        event.put("functionType", functionType);
        return event;
    }

    /** The mini program fires the event; the app opens the cashier, which loads the amount and the channels. */
    private PayActivity cashier(JSONObject event) {
        // answers::add becomes the callback, so every reply the app gives the mini program lands
        // in the list.
        DCUniMPSDK.getInstance().fireUniMPEvent(StarryApplication.uniMPAppid, "uni-orderPay", event, answers::add);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The channels load from the backend asynchronously; choose needs their rows to exist.
        waitUntil("the pay channels", () -> pay.payTypeAdapter.getData().size() == 4);
        return pay;
    }

    /** Taps the channel's row. */
    private static void choose(PayActivity pay, String channelId) {
        RecyclerView list = pay.binding.recyclerview;
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 1080x1920 to create the view holders; without this, findViewHolderForAdapterPosition
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < pay.payTypeAdapter.getData().size(); i++) {
            if (channelId.equals(pay.payTypeAdapter.getData().get(i).channelId)) {
                // Every row with a matching id is clicked, so channel ids are expected to be
                // unique.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The adapter's checked item must be the tapped channel, which proves the click selected
        // it.
        assertEquals(channelId, pay.payTypeAdapter.getCheckedItem().channelId);
    }

    /** WeChat, signed with its certificate, naming its pay entry. */
    private static void installWechat() throws Exception {
        // The SDK compares WeChat's certificate with this private constant, so the installed
        // package is signed with the value read here by reflection.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) field.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The SDK reads this meta-data key to find the class it starts with the PayReq, which the
        // tests check against WECHAT_PAY_ENTRY.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY_ENTRY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent the WeChat SDK starts WeChat with. */
    private static Intent waitForWechat() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        waitUntil("the PayReq sent to WeChat", () -> {
            // Each poll takes one started intent and skips those not aimed at WeChat, until
            // WeChat's intent turns up.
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
        return payResult(status, 4, intentionId);
    }

    private static PayResultActivity payResult(int status, int to, String id) {
        // A plain host activity gives openPayResult a context whose started intent can then be
        // read back.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPayResult(screen, status, to, id);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    private static String inHours(int hours) {
        // The long literal keeps hours * 3600_000 out of int overflow, which would begin past
        // about 596 hours; 300 h is 1,080,000,000 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }
}
