/*
 * Drives the app's PDF and picture screens end to end against Backend. Each test seeds a file or
 * contract through Backend's static helpers. It then opens a screen through ActivityRouter from a
 * host activity, and launches the started intent with the inherited open. Downloads finish
 * asynchronously, so checks of page counts, saved files and the share item either go through the
 * inherited waitUntil or idle the main looper first.
 */
package com.quasazo.leasing.bclstarry.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.ui.activity.BrowsePictureActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserBridgeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PDFviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.activity.ActivityRouter;
import app.http.client.base.RequestManager;
import app.config2.AppConstants;
import backend.Backend;

/** A contract PDF downloaded from the backend and shown, and a picture. */
public class PdfTest extends AppTestBase {

    /**
     * Applies only to the Robolectric application of the running test, so each PDF test calls it
     * before opening a screen.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void bridgePdfLinkIsDownloadedShownAndShared() throws Exception {
        grantStorage();
        byte[] contract = Backend.pdf("Lease R200");
        // The bytes are kept in contract so the saved file can later be compared with exactly what
        // was served.
        String fileUrl = Backend.putFile("lease-R200.pdf", contract);
        Activity host = host();
        ActivityRouter.openPdfTypeNo(host, "我的合同", "https://portal.example/h5/myContract");
        BrowserBridgeActivity bridge = open(BrowserBridgeActivity.class, shadowOf(host).getNextStartedActivity());

        // getJavascriptInterface returns Object, so the page's call to onPageClick is made by
        // reflection. The JSON asks for viewPdfFile with the served URL and a display name.
        Object android = shadowOf(bridge.webView).getJavascriptInterface("android");
        android.getClass().getMethod("onPageClick", String.class).invoke(android,
                "{\"functionType\":\"viewPdfFile\",\"fileId\":\"F200\",\"fileUrl\":\"" + fileUrl + "\",\"fileName\":\"租赁合同\"}");
        // Runs whatever the click posted to the main looper, so the viewer's intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PDFviewActivity viewer = open(PDFviewActivity.class, shadowOf(bridge).getNextStartedActivity());
        // The title comes from fileName in the JSON, not from the title given to openPdfTypeNo.
        assertEquals("租赁合同", viewer.baseBinding.titleView.mTxtTitle.getText().toString());

        // Backend.pdf builds a one-page document, so a count of 1 means the whole download was
        // rendered.
        waitUntil("the PDF shown", () -> viewer.pdfView.getPageCount() == 1);
        // The file is named after fileName plus .pdf, and its bytes must equal the served ones
        // byte for byte.
        File file = new File(AppConstants.pdfDownloadDir + "租赁合同.pdf");
        assertEquals(file.getPath(), viewer.filePath);
        assertArrayEquals(contract, Files.readAllBytes(file.toPath()));

        assertEquals("分享", viewer.baseBinding.titleView.mTxtRight.getText().toString());
        viewer.baseBinding.titleView.mLinRight.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF goes out as a content Uri of the app's FileProvider, and the read grant lets the
        // chosen app open it.
        assertEquals("content", shared.getScheme());
        assertEquals("com.quasazo.leasing.bclstarry.fileProvider", shared.getAuthority());
        assertEquals("/download/starry/download/pdf/租赁合同.pdf", shared.getPath());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void contractPdfIsLookedUpFirstAndFailuresShowNothing() throws Exception {
        grantStorage();
        // Storing the issued access token as the ticket and marking the user logged in makes the
        // later lookup run as this member.
        Backend.Tokens tokens = Backend.login("13800000017");
        LocalUserModel user = StarryApplication.getApplication().getLocalUser();
        user.setTicket(tokens.accessToken);
        user.setLogin(true);
        // A null pdf makes Backend generate a one-page contract for reservation R300 and file type
        // 2.
        Backend.addContract("R300", "2", "换租合同", null);
        Activity host = host();

        // openContractPdf asks findFileAttachmentInfo for the file, then shows it under the file's name.
        ActivityRouter.openContractPdf(host, "R300", "2");
        PDFviewActivity viewer = open(PDFviewActivity.class, shadowOf(host).getNextStartedActivity());
        waitUntil("the contract shown", () -> viewer.pdfView.getPageCount() == 1);
        assertEquals("换租合同", viewer.baseBinding.titleView.mTxtTitle.getText().toString());
        assertTrue(new File(AppConstants.pdfDownloadDir + "换租合同.pdf").isFile());

        // No contract of that type: the backend's message, and nothing downloaded.
        ActivityRouter.openContractPdf(host, "R300", "9");
        PDFviewActivity missing = open(PDFviewActivity.class, shadowOf(host).getNextStartedActivity());
        waitUntil("the lookup answered", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到合同文件", ShadowToast.getTextOfLatestToast());
        // Written as not VISIBLE, so both GONE and INVISIBLE pass.
        assertFalse(missing.baseBinding.titleView.mLinRight.getVisibility() == View.VISIBLE);

        // Neither a file URL nor a reservation: the screen says the file cannot load and closes.
        ActivityRouter.openPdf(host, null, null, null);
        PDFviewActivity empty = open(PDFviewActivity.class, shadowOf(host).getNextStartedActivity());
        // No wait is used: by the time open returns, the toast is shown and finish has been
        // called.
        assertEquals(empty.getString(R.string.tips_exception_pdf), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // A file the server does not have: the download fails and no PDF or share button appears.
        ActivityRouter.openPdf(host, "F404", "https://app.rental.example/files/gone.pdf", "丢失");
        PDFviewActivity failed = open(PDFviewActivity.class, shadowOf(host).getNextStartedActivity());
        // A failed download leaves no toast or page to wait for, so the test waits until the
        // shared OkHttp client has no running call.
        waitUntil("the download answered", () -> RequestManager.getClient().dispatcher().runningCallsCount() == 0);
        assertEquals(0, failed.pdfView.getPageCount());
        assertFalse(new File(AppConstants.pdfDownloadDir + "丢失.pdf").exists());
        assertFalse(failed.baseBinding.titleView.mLinRight.getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineShowsTipsAndDownloadsNothing() {
        grantStorage();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String fileUrl = Backend.putFile("offline.pdf", Backend.pdf("Offline"));
        Activity host = host();

        ActivityRouter.openPdf(host, "F1", fileUrl, "离线合同");
        PDFviewActivity viewer = open(PDFviewActivity.class, shadowOf(host).getNextStartedActivity());
        // A single idle is enough here because no download is expected to start.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(viewer.getString(R.string.tips_net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstants.pdfDownloadDir + "离线合同.pdf").exists());
        assertEquals(0, viewer.pdfView.getPageCount());
    }

    @Test
    public void pictureScreenShowsPlaceholderThenPicture() {
        // A 64 by 32 PNG is served so that the size checked at the end proves the downloaded
        // picture replaced the placeholder.
        Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = Backend.putFile("banner.png", png.toByteArray());
        Activity host = host();

        ActivityRouter.openPictureBrowser(host, "活动图片", url);
        BrowsePictureActivity screen = open(BrowsePictureActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("活动图片", screen.baseBinding.titleView.mTxtTitle.getText().toString());
        Drawable placeholder = screen.binding.activityBrowserPic.getDrawable();
        assertNotNull(placeholder);
        // Robolectric records which resource a drawable was created from, which identifies the
        // default banner.
        assertEquals(R.drawable.icon_banner_default, shadowOf(placeholder).getCreatedFromResId());

        waitUntil("the picture shown", () -> {
            // Picasso's dispatcher hands its results over in batches delayed on the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return screen.binding.activityBrowserPic.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) screen.binding.activityBrowserPic.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(32, shown.getHeight());
    }
}
