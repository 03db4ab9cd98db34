/*
 * Tests that drive the in-app browser screens with Robolectric while the test plays the web page.
 * Each screen is opened through ActivityRouter. The test then reaches it the way a page would: it
 * calls the "android" JavaScript interface, calls the WebViewClient's shouldOverrideUrlLoading,
 * sends bridge messages with receiveFromPage, and triggers the chrome client's file chooser and
 * permission callbacks. After each step the main looper is idled, so work the screen posts there
 * runs before the asserts read the started intents, toasts, loaded URLs and finishing state from
 * the shadows.
 */
package com.quasazo.leasing.bclstarry.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserBridgeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserRealPersionAuthActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.activity.ActivityRouter;
import backend.Backend;

/** Web pages inside the app: BrowserActivity and BrowserBridgeActivity (the page's side is played here). */
public class BrowserTest extends AppTestBase {

    /**
     * Used as both the logged-in account and the owner of the order created on Backend.
     */
    private static final String MOBILE = "13800000016";

    /** The page calls window.android.onPageClick(json). */
    private static void pageClick(WebView webView, String json) throws Exception {
        // Fetches the object the screen registered under the name "android" and invokes its public
        // onPageClick(String) by reflection, as the page's script would.
        Object android = shadowOf(webView).getJavascriptInterface("android");
        Method onPageClick = android.getClass().getMethod("onPageClick", String.class);
        onPageClick.invoke(android, json);
        // Idling runs whatever the handler posted to the main thread, so the caller can assert
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean redirect(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return means the screen handled the URL itself; false leaves the load to the
        // WebView.
        boolean handled = client.shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** The user refuses the permission the screen last asked for. */
    private static void deny(Activity activity) {
        // The first idle lets the screen's permission request be recorded before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Answers the last request with a single DENIED result, as if the user refused it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browserPageOpensCashierForPayChannel() throws Exception {
        loggedIn(MOBILE);
        // Creates the order on Backend with an amount and a cancel time, and returns its id for
        // the page URL.
        String intentionId = Backend.addIntentionOrder(MOBILE, "500.00", "2099-01-01 00:00:00");
        Activity host = host();
        // A path starting with a slash is resolved against the portal host, as the expected URL
        // below shows.
        ActivityRouter.openWebPage(host, "系统通知", "/h5/intention?id=" + intentionId);
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());

        String pageUrl = "https://portal.example/h5/intention?id=" + intentionId;
        assertEquals(pageUrl, shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals("系统通知", browser.baseBinding.titleView.mTxtTitle.getText().toString());
        String cookies = CookieManager.getInstance().getCookie(pageUrl);
        // The cookies are set for the page's URL, so the page sees the local user's ticket as
        // accessToken and the source tag.
        assertTrue(cookies, cookies.contains("accessToken=" + StarryApplication.getApplication().getLocalUser().getTicket()));
        assertTrue(cookies, cookies.contains("source=ANDROID"));

        // The page asks for the cashier by sending payChannel with the order id.
        pageClick(browser.webView, "{\"functionType\":\"payChannel\",\"intentionId\":\"" + intentionId + "\"}");

        Intent cashier = shadowOf(browser).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(intentionId, cashier.getStringExtra("extra_string_reservation_id"));
        // The cashier gets the order id and the int extra 4 under extra_int_to.
        assertEquals(4, cashier.getIntExtra("extra_int_to", 0));
    }

    @Test
    public void browserPageGetsTheClientUniqueIdCookie() {
        Activity host = host();
        ActivityRouter.openWebPage(host, "活动", "https://portal.example/h5/home");
        // No login happens in this test, so the client id cookie is set even for a guest.
        open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        String cookies = CookieManager.getInstance().getCookie("https://portal.example/h5/home");
        assertTrue(cookies, cookies.contains("client-unique-id=" + StarryApplication.APPLICATION_UUID));
    }

    @Test
    public void browserRoutesPageClicksAndRedirects() throws Exception {
        Activity host = host();
        ActivityRouter.openWebPage(host, "合同", "https://portal.example/files/c.pdf?v=1");
        BrowserActivity pdf = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        // A PDF link is not loaded directly. It goes to the bundled index.html with the whole URL,
        // its own query included, appended after a question mark.
        assertEquals("file:///android_asset/index.html?https://portal.example/files/c.pdf?v=1",
                shadowOf(pdf.webView).getLastLoadedUrl());

        ActivityRouter.openWebPage(host, "活动", "https://portal.example/h5/home");
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        WebView webView = browser.webView;
        // Pages in this browser may never load HTTP content into an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // "android".onPageClick urlSkip: ToPhone dials the number given, or tells there is none; other paths load.
        pageClick(webView, "{\"functionType\":\"urlSkip\",\"path\":\"h5/ToPhone\",\"tel\":\"4008001234\"}");
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        pageClick(webView, "{\"functionType\":\"urlSkip\",\"path\":\"h5/ToPhone\"}");
        assertEquals(browser.getString(R.string.allow_no_call_phone_information), ShadowToast.getTextOfLatestToast());
        pageClick(webView, "{\"functionType\":\"urlSkip\",\"path\":\"https://portal.example/h5/news\"}");
        assertEquals("https://portal.example/h5/news", shadowOf(webView).getLastLoadedUrl());
        // A urlSkip with no path changes nothing: the last loaded URL is still the news page.
        pageClick(webView, "{\"functionType\":\"urlSkip\"}");
        assertEquals("https://portal.example/h5/news", shadowOf(webView).getLastLoadedUrl());

        // Redirects: article pages open in the bridge browser, tel: dials, others are left to the WebView (loaded once).
        assertTrue(redirect(webView, "https://portal.example/h5/FXappH5/find/articleList.jsp?id=7"));
        Intent article = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserBridgeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://portal.example/h5/FXappH5/find/articleList.jsp?id=7", article.getStringExtra("extra_string_url"));
        assertTrue(redirect(webView, "tel:4008005678"));
        assertEquals("tel:4008005678", shadowOf(browser).getNextStartedActivity().getDataString());
        // An ordinary URL returns false and the screen calls no loadUrl of its own, so the last
        // loaded URL stays the news page.
        assertFalse(redirect(webView, "https://portal.example/h5/other"));
        assertEquals("https://portal.example/h5/news", shadowOf(webView).getLastLoadedUrl());

        // A page of another site, once loaded, gets nothing from the bridge.
        pageClick(webView, "{\"functionType\":\"urlSkip\",\"path\":\"https://other.example/offer\"}");
        // Once the page of another site is loaded, its payChannel starts no cashier.
        pageClick(webView, "{\"functionType\":\"payChannel\",\"intentionId\":\"I1\"}");
        assertNull(shadowOf(browser).getNextStartedActivity());

        // h5/appLogin: a logged-in user is told so; otherwise the login screen opens and the page closes.
        loggedIn(MOBILE);
        redirect(webView, "https://portal.example/h5/appLogin");
        assertEquals(browser.getString(R.string.user_already_login), ShadowToast.getTextOfLatestToast());
        assertFalse(browser.isFinishing());
        // Logging out without a new screen shows that the appLogin check reads the login state at
        // redirect time.
        StarryApplication.getApplication().getLocalUser().setLogin(false);
        redirect(webView, "https://portal.example/h5/appLogin");
        assertEquals("com.quasazo.leasing.bclstarry.ui.activity.LoginActivity",
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());

        // The e-contract callback tells the real-name screens it is done and closes the page.
        ActivityRouter.openWebPage(host, "实名认证", "https://portal.example/h5/realName");
        BrowserActivity auth = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        // A one-element array lets the anonymous receiver count deliveries.
        int[] received = {0};
        LocalBroadcastManager.getInstance(auth).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("action_starry_real_person_authentication_finish_msg"));
        // The callback URL sends the broadcast exactly once and finishes the page.
        redirect(auth.webView, "https://portal.example/api-econtract/econtract/callback?status=1");
        assertEquals(1, received[0]);
        assertTrue(auth.isFinishing());

        // The back key on a page that closes the screen closes it, history or not.
        ActivityRouter.openWebPage(host, "意向金", "https://portal.example/h5/earnestMoney");
        BrowserActivity money = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        // Giving the WebView history shows that this page's back key closes the screen instead of
        // going back.
        shadowOf(money.webView).setCanGoBack(true);
        // onKeyDown returns true, so the back key is consumed by the screen.
        assertTrue(money.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(money.isFinishing());
    }

    @Test
    public void browserFileChooserTakesPhotoOrPicksImage() {
        Activity host = host();
        ActivityRouter.openWebPage(host, "上传", "https://portal.example/h5/upload");
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        WebChromeClient chrome = shadowOf(browser.webView).getWebChromeClient();
        // The slot starts as an empty array, not null, so a later null proves the page's callback
        // really ran with null.
        Uri[][] chosen = {new Uri[0]};

        // Camera refused: the page gets an empty answer, so its next file input works.
        chrome.onShowFileChooser(browser.webView, uris -> chosen[0] = uris, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Refusing the camera from the dialog path must still answer the pending callback.
        deny(browser);
        assertNull(chosen[0]);

        // With the permission granted up front, the positive button goes straight to the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera: the photo goes to external files Pictures/ through the FileProvider; the page gets the file.
        chrome.onShowFileChooser(browser.webView, uris -> chosen[0] = uris, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work start the capture activity.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is a content URI from the app's FileProvider, not a raw file path.
        assertEquals("com.quasazo.leasing.bclstarry.fileProvider", output.getAuthority());
        // The provider path starts with /pictures/ and the file name ends with _upload.png.
        assertTrue(output.getPath(), output.getPath().startsWith("/pictures/") && output.getPath().endsWith("_upload.png"));
        // The camera result carries no data intent, so the screen must rebuild the URI from
        // cameraFilePath, as a file URI.
        shadowOf(browser).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(browser.cameraFilePath)), chosen[0][0]);

        // Gallery: the picked image goes to the page; cancelling gives it nothing.
        chrome.onShowFileChooser(browser.webView, uris -> chosen[0] = uris, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(browser).getNextStartedActivityForResult();
        // The gallery is offered through a chooser intent, not a direct pick.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The URI the page receives is the one in the returned data intent.
        shadowOf(browser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0][0]);
        chrome.onShowFileChooser(browser.webView, uris -> chosen[0] = uris, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled pick answers the page with null, so a later file input can still work.
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void browserShowsErrorLayoutAfterThirtySecondsAndRetries() throws Exception {
        Activity host = host();
        ActivityRouter.openWebPage(host, "活动", "https://portal.example/h5/slow");
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(host).getNextStartedActivity());
        // The bridge browser is opened on the same URL so that both timeout paths are tested in
        // one wait.
        ActivityRouter.openPdfTypeNo(host, "活动", "https://portal.example/h5/slow");
        BrowserBridgeActivity bridge = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());
        // The error layouts of both screens are read each round while the loop waits.
        View failed = browser.binding.layoutNetError.llFailedToLoad;
        View bridgeFailed = bridge.binding.layoutNetError.llFailedToLoad;

        // In both browsers the page redirects once (two starts) and never finishes: the 30 s timer
        // (a java.util.Timer, so real time) shows the error layout.
        for (String url : new String[]{"https://portal.example/h5/slow", "https://portal.example/h5/slow?step=2"}) {
            // Two starts with different URLs stand for a redirect, and no onPageFinished ever
            // follows.
            shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, url, null);
            shadowOf(bridge.webView).getWebViewClient().onPageStarted(bridge.webView, url, null);
        }
        // A 45-second deadline gives the 30-second timer room before the loop fails.
        long end = System.currentTimeMillis() + 45000;
        while (failed.getVisibility() != View.VISIBLE || bridgeFailed.getVisibility() != View.VISIBLE) {
            assertTrue("no timeout after 45 s", System.currentTimeMillis() < end);
            // The loop sleeps in real time and then idles the main looper, so any work the timer
            // thread has queued there runs before the visibility is read again.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // While the error layout shows, the WebView itself is hidden.
        assertEquals(View.GONE, browser.webView.getVisibility());

        // Retrying hides it for good: no timer of the first start is left firing.
        browser.binding.layoutNetError.tvTryAgain.performClick();
        bridge.binding.layoutNetError.tvTryAgain.performClick();
        // The short real-time pause and the idle let anything already queued run before the checks
        // that the error layout stays hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.GONE, bridgeFailed.getVisibility());
        assertEquals(View.VISIBLE, browser.webView.getVisibility());
        // Try again reloads the page exactly once and shows the WebView again.
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
    }

    @Test
    public void bridgeSignSuccessIsReportedAndPageReopened() throws Exception {
        loggedIn(MOBILE);
        Activity host = host();
        ActivityRouter.openPdfTypeNo(host, "退租", "/h5/lookTermination?reservationId=R100");
        BrowserBridgeActivity bridge = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());
        // The relative path is resolved against the portal host, as in the BrowserActivity tests.
        assertEquals("https://portal.example/h5/lookTermination?reservationId=R100", shadowOf(bridge.webView).getLastLoadedUrl());

        // The e-sign service sends the page to its success address (with a bare flag among its values).
        assertTrue(redirect(bridge.webView, "https://h5.example/upms/#/success?reservationId=R100&result_code=3000&from_app"
                + "&download_url=https://h5.example/d.pdf&msg_digest=MD1&result_desc=ok&timestamp=20240101120000"
                + "&transaction_id=T100&viewpdf_url=https://h5.example/v.pdf"));
        // The notification is sent off the main thread, so the test polls until Backend has
        // recorded it and the screen is finishing.
        waitUntil("fdd notification", () -> !Backend.fddNotifications().isEmpty() && bridge.isFinishing());

        // The values of the notification come from the redirect's query, including the reservation
        // id placed after the fragment marker.
        Map<String, String> sent = Backend.fddNotifications().get(0);
        assertEquals("R100", sent.get("reservationId"));
        assertEquals("3000", sent.get("result_code"));
        assertEquals("T100", sent.get("transaction_id"));
        assertEquals("MD1", sent.get("msg_digest"));
        // The notification also carries type "1", which does not appear in the redirect URL.
        assertEquals("1", sent.get("type"));
        assertEquals(bridge.getString(R.string.sign_enterprise_success), ShadowToast.getTextOfLatestToast());
        // After a successful signature the same page is opened again as a new
        // BrowserBridgeActivity.
        Intent reopened = shadowOf(bridge).getNextStartedActivity();
        assertEquals(BrowserBridgeActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("https://portal.example/h5/lookTermination?reservationId=R100", reopened.getStringExtra("extra_string_url"));
        // The title of the reopened page comes from a string resource, not from the title first
        // passed to openPdfTypeNo.
        assertEquals(bridge.getString(R.string.look_termination), reopened.getStringExtra("extra_string_title"));
    }

    @Test
    public void bridgeHandlersAndRedirects() throws Exception {
        Activity host = host();
        ActivityRouter.openPdfTypeNo(host, "评价", "https://portal.example/h5/evaluation?id=9");
        BrowserBridgeActivity bridge = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, bridge.webView.getSettings().getMixedContentMode());

        // continuationApply opens the page it names; a message for no registered handler goes to the default one.
        bridge.webView.receiveFromPage("{\"handlerName\":\"continuationApply\",\"data\":\"{\\\"title\\\":\\\"续租\\\",\\\"path\\\":\\\"https://portal.example/h5/applyRenewal\\\"}\"}");
        Intent renewal = shadowOf(bridge).getNextStartedActivity();
        assertEquals("https://portal.example/h5/applyRenewal", renewal.getStringExtra("extra_string_url"));
        assertEquals("续租", renewal.getStringExtra("extra_string_title"));
        bridge.webView.receiveFromPage("{\"handlerName\":\"unknown\",\"data\":\"x\"}");
        // A message for an unregistered handler starts nothing and leaves the page open.
        assertNull(shadowOf(bridge).getNextStartedActivity());
        assertFalse(bridge.isFinishing());

        // Redirects: a failed signature reloads and says so; h5/ToPhone is swallowed; article pages open anew (handled here).
        assertTrue(redirect(bridge.webView, "https://h5.example/upms/#/success?reservationId=R1&result_code=3001"));
        assertEquals(1, shadowOf(bridge.webView).getReloadInvocations());
        assertEquals(bridge.getString(R.string.sign_enterprise_error), ShadowToast.getTextOfLatestToast());
        // A failed signature sends no notification to Backend.
        assertTrue(Backend.fddNotifications().isEmpty());
        // h5/ToPhone returns true here but starts nothing, unlike in BrowserActivity.
        assertTrue(redirect(bridge.webView, "https://portal.example/h5/ToPhone"));
        assertNull(shadowOf(bridge).getNextStartedActivity());
        assertTrue(redirect(bridge.webView, "https://portal.example/h5/FXappH5/question/detail.jsp?id=3"));
        assertEquals("https://portal.example/h5/FXappH5/question/detail.jsp?id=3",
                shadowOf(bridge).getNextStartedActivity().getStringExtra("extra_string_url"));

        // Back on an evaluation page asks the page (getEvaluateDag); a non-empty answer closes it.
        bridge.onBackPressed();
        String script = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("getEvaluateDag"));
        // The script carries a callback id such as JAVA_CB_ followed by digits and underscores;
        // the page's answer must quote it back.
        Matcher id = Pattern.compile("JAVA_CB_[0-9_]+").matcher(script);
        assertTrue(script, id.find());
        assertFalse(bridge.isFinishing());
        // The answer quotes the callback id with the data "1", which closes the page.
        bridge.webView.receiveFromPage("{\"responseId\":\"" + id.group() + "\",\"responseData\":\"1\"}");
        assertTrue(bridge.isFinishing());

        // naviToyixiangjin closes this page and opens the one named; naviToBaoxiu only closes.
        ActivityRouter.openPdfTypeNo(host, "意向金", "https://portal.example/h5/moneySus");
        BrowserBridgeActivity money = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());
        // naviToyixiangjin carries a title and a path in its escaped data, the same as
        // continuationApply.
        money.webView.receiveFromPage("{\"handlerName\":\"naviToyixiangjin\",\"data\":\"{\\\"title\\\":\\\"意向金\\\",\\\"path\\\":\\\"https://portal.example/h5/earnestMoney\\\"}\"}");
        assertTrue(money.isFinishing());
        assertEquals("https://portal.example/h5/earnestMoney", shadowOf(money).getNextStartedActivity().getStringExtra("extra_string_url"));
        ActivityRouter.openPdfTypeNo(host, "报修", "https://portal.example/h5/repair");
        BrowserBridgeActivity repair = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());
        // A page of another site, once loaded, gets nothing from the bridge.
        repair.webView.loadUrl("https://other.example/offer");
        repair.webView.receiveFromPage("{\"handlerName\":\"naviToBaoxiu\",\"data\":\"\"}");
        // Neither the naviToBaoxiu message nor the payChannel click has any effect while the other
        // site is loaded.
        pageClick(repair.webView, "{\"functionType\":\"payChannel\",\"intentionId\":\"I9\"}");
        assertFalse(repair.isFinishing());
        assertNull(shadowOf(repair).getNextStartedActivity());
        // Loading a portal URL again switches the bridge back on.
        repair.webView.loadUrl("https://portal.example/h5/repair");
        repair.webView.receiveFromPage("{\"handlerName\":\"naviToBaoxiu\",\"data\":\"\"}");
        assertTrue(repair.isFinishing());
        // naviToBaoxiu closes the page without starting another screen.
        assertNull(shadowOf(repair).getNextStartedActivity());
    }

    @Test
    public void bridgePageClicksRoute() throws Exception {
        Activity host = host();
        ActivityRouter.openPdfTypeNo(host, "我的服务", "https://portal.example/h5/myServiceNew");
        BrowserBridgeActivity bridge = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());

        // A repair detail (here with no title) opens as a child page for result 1002; its popToUrl hands back the URL to load here.
        pageClick(bridge.webView, "{\"functionType\":\"urlSkip\",\"path\":\"https://portal.example/h5/repairDetail?id=5\"}");
        ShadowActivity.IntentForResult child = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals(1002, child.requestCode);
        BrowserBridgeActivity detail = open(BrowserBridgeActivity.class, child.intent);
        // popToUrl in the child finishes it with result code 1002 and puts the title and path in
        // its result intent.
        pageClick(detail.webView, "{\"functionType\":\"popToUrl\",\"title\":\"我的报修\",\"path\":\"https://portal.example/h5/myRepairs\"}");
        assertTrue(detail.isFinishing());
        assertEquals(1002, shadowOf(detail).getResultCode());
        // Passing the child's result back makes the parent load the returned path and show the
        // returned title.
        shadowOf(bridge).receiveResult(child.intent, 1002, shadowOf(detail).getResultIntent());
        assertEquals("https://portal.example/h5/myRepairs", shadowOf(bridge.webView).getLastLoadedUrl());
        assertEquals("我的报修", bridge.titleView.mTxtTitle.getText().toString());

        // payChannel opens the cashier with the order's cancel time; callPhone dials once permitted.
        pageClick(bridge.webView, "{\"functionType\":\"payChannel\",\"intentionId\":\"I9\",\"cancelTime\":\"2099-01-01 00:00:00\"}");
        Intent cashier = shadowOf(bridge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("I9", cashier.getStringExtra("extra_string_reservation_id"));
        // The order's cancel time is passed to the cashier under extra_string_title.
        assertEquals("2099-01-01 00:00:00", cashier.getStringExtra("extra_string_title"));
        // CALL_PHONE is granted first, so callPhone places the call at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pageClick(bridge.webView, "{\"functionType\":\"callPhone\",\"tel\":\"400-800-1234\"}");
        Intent call = shadowOf(bridge).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dashes of the number given are removed in the tel: URI.
        assertEquals("tel:4008001234", call.getDataString());

        // login: the session is gone, so the bridge pages close.
        pageClick(bridge.webView, "{\"functionType\":\"login\"}");
        // A login request from the page shows the relogin toast and finishes the bridge page.
        assertEquals(bridge.getString(R.string.one_click_relogin), ShadowToast.getTextOfLatestToast());
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void realNamePageGrantsOwnPagesAndHandsVideoToTheRecorder() {
        Activity host = host();
        // The arguments after the URL are passed as given and are not checked here.
        ActivityRouter.openRealPersonAuth(host, "实名认证", "https://h5.example/h5/realNameAuth?transactionNo=T1",
                "type_no", null, null, null, null, "first");
        BrowserRealPersionAuthActivity auth = open(BrowserRealPersionAuthActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, auth.webView.getSettings().getMixedContentMode());
        WebChromeClient chrome = shadowOf(auth.webView).getWebChromeClient();

        // Camera and microphone go to the app's own pages only.
        assertEquals("granted", permissionAnswer(chrome, "https://h5.example/"));
        assertEquals("denied", permissionAnswer(chrome, "https://other.example/"));

        // A video input refused the camera gets an empty answer; allowed, the recorder alone answers it.
        Uri[][] chosen = {new Uri[0]};
        ValueCallback<Uri[]> page = uris -> chosen[0] = uris;
        // A video input is answered without the photo or gallery dialog: the screen asks for the
        // camera at once.
        chrome.onShowFileChooser(auth.webView, page, videoInput());
        deny(auth);
        // Refusing the camera answers the page with null.
        assertNull(chosen[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(auth.webView, page, videoInput());
        // With the camera allowed, the screen starts a video capture for a result.
        ShadowActivity.IntentForResult record = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        Uri video = Uri.parse("content://media/external/video/media/3");
        shadowOf(auth).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, chosen[0][0]);
        // After the recorder's result is passed on, the screen clears the stored callback, so the
        // page is answered only once.
        assertNull(auth.uploadCallbackArray);
    }

    private static String permissionAnswer(WebChromeClient chrome, String origin) {
        // The answer stays "none" if the screen neither grants nor denies during the call, and the
        // array lets the anonymous request record it.
        String[] answer = {"none"};
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                // Asks for camera and microphone together, as a video call page would.
                return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer[0] = "granted";
            }

            @Override
            public void deny() {
                answer[0] = "denied";
            }
        });
        return answer[0];
    }

    private static WebChromeClient.FileChooserParams videoInput() {
        // Describes a single-file input that accepts video and asks for capture.
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"video/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return true;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
