/*
 * Fires mini program events through DCUniMPSDK.fireUniMPEvent and checks what the native side does
 * in response: the stored login, saved preferences, started activities, toasts and replies to the
 * callback. Replies collect in one list per test instance, so their order is the order they were
 * sent. Started activities are read from the application's shadow, which queues every intent the
 * app starts.
 */
package com.quasazo.leasing.bclstarry.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.ui.activity.LoginActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PayActivity;
import com.quasazo.leasing.bclstarry.ui.activity.SystemAuthorityManagementActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ThirdPartyAccountBindingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.AccountStore;
import app.util.SpUtils;
import backend.Backend;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

/** Issue 10: the mini program's events, sent through the engine stand-in, reach the native side. */
public class UniEventsTest extends AppTestBase {

    private final StarryApplication app = (StarryApplication) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /** What the native side answered the mini program, oldest first. */
    private final List<Object> replies = new ArrayList<>();
    private final DCUniMPJSCallback jsCallback = replies::add;

    /**
     * Every event uses the app's own mini program id and the shared callback, so replies from all
     * events end up in replies.
     */
    private void send(String event, Object data) {
        DCUniMPSDK.getInstance().fireUniMPEvent(StarryApplication.uniMPAppid, event, data, jsCallback);
    }

    /**
     * Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException on the last
     * key, and a key that is not a String throws ClassCastException.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    @Test
    public void orderPayForAnIntentionStoresTheTokensAndOpensTheCashier() {
        Backend.Tokens tokens = Backend.login("13800000001");
        String intentionId = Backend.addIntentionOrder("13800000001", "500.00", "2030-01-01 12:00:00");

        send("uni-orderPay", json("token", tokens.accessToken, "refresh_token", tokens.refreshToken,
                "functionType", "payChannel", "intentionId", intentionId, "cancelTime", "2030-01-01 12:00:00"));

        // Logged in, in memory and in the persisted store (read back as a new process would).
        LocalUserModel user = app.getLocalUser();
        assertTrue(app.isLogin());
        assertEquals(tokens.accessToken, user.getTicket());
        assertEquals(tokens.refreshToken, user.getRefreshToken());
        // Dropping the cached account makes getAccountInfo reload from storage, so the checks
        // below pass only if the tokens were written out.
        AccountStore.accountInfo = null;
        assertEquals(tokens.accessToken, AccountStore.getAccountInfo().getTicket());
        assertEquals(tokens.refreshToken, AccountStore.getAccountInfo().getRefreshToken());

        Intent cashier = shadowApp.getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        // The intention id travels in the reservation-id extra and the cancel time in the title
        // extra; 4 is the same "to" that PayTest uses for intention order results.
        assertEquals(4, cashier.getIntExtra("extra_int_to", -1));
        assertEquals(intentionId, cashier.getStringExtra("extra_string_reservation_id"));
        assertEquals("2030-01-01 12:00:00", cashier.getStringExtra("extra_string_title"));

        // Once paid, the cashier hands the tokens back to the mini program that sent the event.
        StarryApplication.uniCallBack();
        assertEquals(1, replies.size());
        JSONObject reply = (JSONObject) replies.get(0);
        assertEquals(tokens.accessToken, reply.getString("access_token"));
        assertEquals(tokens.refreshToken, reply.getString("refresh_token"));
    }

    @Test
    public void otherEventsConfigureOpenScreensAndCheckForUpdates() {
        send("uni-initConfig", json("baseUrl", "https://app.rental.example", "clientId", "uni-client"));
        assertEquals("https://app.rental.example", SpUtils.getDefault().getString("uniBaseUrl"));
        assertEquals("uni-client", SpUtils.getDefault().getString("uniClientId"));

        send("uni-login", json());
        assertEquals(LoginActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        send("uni-android-permission", json());
        assertEquals(SystemAuthorityManagementActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
        send("uni-bind-account", json());
        assertEquals(ThirdPartyAccountBindingActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());

        // The backend's version is the installed one (2.3.7): nothing to update, the mini program is told to go on.
        Backend.setAppVersion("2.3.7", "OPTIONAL_UPDATE", null, 1, "", null);
        send("uni-update", json());
        waitUntil("the update check's reply", () -> !replies.isEmpty());
        // The reply is an empty JSON object, and no activity is started, so there is no update
        // screen.
        assertEquals("{}", replies.get(0).toString());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void dataThatDoesNotParseOnlyToasts() {
        // Data that is not JSON fails to parse; the app shows the error toast and starts nothing.
        send("uni-login", "not json");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowApp.getNextStartedActivity());

        send("uni-orderPay", null);
        // The null data of orderPay adds a second toast and nothing more.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowApp.getNextStartedActivity());
        // A failed orderPay stores no login and sends no reply.
        assertFalse(app.isLogin());
        assertTrue(replies.isEmpty());
    }
}
