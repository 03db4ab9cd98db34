/*
 * Hosts a JS-bridge WebView that loads a page named by intent extras and turns page requests into
 * native navigation, dialing, payment and photo upload. readIntentExtras fills the fields, then
 * initViews sets up the WebView, attaches PageClient, ChromeClient, DownloadHandler and
 * JsInterface, and registers named bridge handlers. Page loads are watched by a 30-second Timer
 * and a network-error panel. The shared Handler is where the timer thread, the photo-deletion
 * thread and JavaScript callbacks hand work to the main thread. A pending file-upload callback is
 * kept in a field until the camera, gallery or cancel path answers it and clears it.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import app.activity.ActivityRouter;
import app.activity.ActivityStack;
import app.common.util.PermissionDialogs;
import app.common.util.SessionCookies;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.BrowserParamBean;
import com.quasazo.leasing.bclstarry.app.model.BrowserParamShareBean;
import com.quasazo.leasing.bclstarry.app.model.DataBean;
import com.quasazo.leasing.bclstarry.app.model.FddReturnResponse;
import com.quasazo.leasing.bclstarry.app.model.request.fddSyncNotifiRequest;
import com.quasazo.leasing.bclstarry.databinding.ActivityBrowserBridgeBinding;
import app.network.http.ErrorUi;
import app.api.ApiService;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import app.util.AppHelper;
import app.util.CrashLogger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each instance shows one web page. A child instance started for result can send back result code
 * 1002 with a URL and title, and the parent then loads that URL in place.
 */
public class BrowserBridgeActivity extends BaseActivity<ActivityBrowserBridgeBinding> {

    /**
     * Request codes for the image pickers; onActivityResult checks them to tell a camera result
     * from a gallery result. 1002 is used apart from these, as a result code between nested
     * instances of this activity.
     */
    public static final int REQUEST_GALLERY = 0x01;
    public static final int REQUEST_CAMERA = 0x02;

    /**
     * Background thread that deletes the previously captured photo before the camera is opened
     * again; it is replaced each time the camera is chosen.
     */
    public Thread deleteThread;

    /**
     * Copied from the launching intent in readIntentExtras. shareType decides whether a share
     * panel is injected, and source and sourceUrl decide where navigation goes after urlSkip and
     * after signing.
     */
    public String title;
    /**
     * Starts as the launch URL; onPageFinished overwrites it with each finished page's URL, so
     * originalUrl is the only copy of the URL this activity was opened with.
     */
    public String url;
    public String shareType;
    public String shareTitle;
    public String sharePic;
    public String shareDes;
    public String detailId;
    public String source;
    public String sourceUrl;
    /**
     * Set in initTitleView; onActivityResult retitles it when a child page returns a title.
     */
    public TitleView titleView;
    /**
     * Fallback source of a phone number when a callPhone request from the page carries no tel.
     */
    public DataBean dataBean;

    /**
     * Stays null when initViews returns early on an empty url, which is why the lifecycle methods
     * and handleBack check for null first.
     */
    public BridgeWebView webView;
    public String originalUrl;
    /**
     * Defaults to 7 when the extra is missing and is passed on unchanged whenever this screen
     * reopens itself through ActivityRouter.openBrowserBridge.
     */
    public int toType;
    /**
     * One timer per page load: onPageStarted replaces it and onPageFinished cancels it.
     */
    public Timer timer;

    /**
     * Pending file-chooser callbacks: the single-Uri form is filled by openFileChooser and the
     * array form by onShowFileChooser. Each is answered once (with a Uri or null) and then nulled,
     * so the page is not left waiting and a stale callback is never reused.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Path of the last capture that came back with RESULT_OK; choosing the camera again deletes
     * this file first.
     */
    public String capturedImagePath;
    /**
     * Path reserved for the capture in progress. It is set before the camera starts so
     * onActivityResult can build the result Uri after the camera writes the file.
     */
    public String cameraImagePath;

    /**
     * Created during field setup on the main thread, so messages run there. Message 0x01 comes
     * from the load timer and shows the error panel. Message 0x02 comes from the deletion thread
     * and opens the camera. Returning false passes the message on to Handler's own handleMessage,
     * which adds nothing here.
     */
    public Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0x01:
                // URL loading timeout
                dismissLoading();
                // The retry button in initViews reverses this: it hides the panel, shows the
                // WebView and reloads.
                binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                break;
            case 0x02:
                openCameraCapture();
                break;
        }
        return false;
    });

    /**
     * Used by several page actions and back paths to close every stacked instance of this screen
     * through ActivityStack. The check only skips the call when no instance is registered.
     */
    private void closeExistingInstance() {
        if (ActivityStack.getInstance().findActivity(BrowserBridgeActivity.class) != null) {
            ActivityStack.getInstance().finishByClass(BrowserBridgeActivity.class);
        }
    }

    /**
     * The camera writes to a new file named from a random UUID, for example "<uuid>_upload.jpg",
     * in the app's external pictures directory. From Android N on, the file is shared as a
     * FileProvider content Uri whose authority string must match a provider declared in the
     * manifest, with read permission granted. Older versions get a plain file Uri.
     */
    private void openCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String fileName = String.valueOf(UUID.randomUUID());
        File captureFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + "_upload.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.quasazo.leasing.bclstarry.fileProvider", captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            Uri uri = Uri.fromFile(captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        // Stored before launching because the camera result intent carries no path.
        // onActivityResult rebuilds the Uri from this field.
        cameraImagePath = captureFile.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Asks any app that can open images to return one; onActivityResult takes the picked Uri from
     * data.getData().
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_GALLERY);
    }

    @Override
    public void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("extra_string_title");
                url = intent.getStringExtra("extra_string_url");
                originalUrl = url;
                shareType = intent.getStringExtra("extra_string_share_type");
                shareTitle = intent.getStringExtra("extra_string_share_title");
                sharePic = intent.getStringExtra("extra_string_share_pic");
                shareDes = intent.getStringExtra("extra_string_share_des");
                detailId = intent.getStringExtra("extra_string_detail_id");
                source = intent.getStringExtra("extra_string_source");
                sourceUrl = intent.getStringExtra("extra_string_source_url");

                dataBean = (DataBean) intent.getSerializableExtra("extra_string_databean");

                toType = getIntent().getIntExtra("extra_int_to", 7);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public ActivityBrowserBridgeBinding createBinding() {
        // Inflates this screen's layout into the base activity's root view and attaches it there.
        return ActivityBrowserBridgeBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is read without a null check, so a 1002 result must always come with an intent
        // carrying browser_result_url, as popToUrl and handleBack provide.
        if (resultCode == 1002) {
            webView.loadUrl(data.getStringExtra("browser_result_url"));
            if (data.getStringExtra("browser_result_title") != null) {
                titleView.setTitle(data.getStringExtra("browser_result_title"));
            }
            return;
        }

        if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
            // No pending callback means the page did not start this picker, or it was already
            // answered by the dialog's cancel listener.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            } else {
                if (resultCode != RESULT_OK) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                }

                if (resultCode == RESULT_OK) {
                    Uri uri = null;
                    if (requestCode == REQUEST_GALLERY) {
                        if (data != null) {
                            uri = data.getData();
                        }
                    } else if (requestCode == REQUEST_CAMERA) {
                        if (!TextUtils.isEmpty(cameraImagePath)) {
                            File file = new File(cameraImagePath);
                            uri = Uri.fromFile(file);
                            // Announces the new file to the media scanner so it appears in gallery
                            // apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                            uri = Uri.fromFile(file);
                            // Marks this capture for deletion the next time the camera is chosen.
                            capturedImagePath = cameraImagePath;
                        }
                    }

                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }

                    if (uploadMessageAboveL != null) {
                        // Always an array of one element. If the gallery returned no data, that
                        // element is null.
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                        uploadMessageAboveL = null;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack(baseBinding.titleView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        // pauseTimers()会暂停所有webview的layout,parsing和js timers
        webView.pauseTimers();
        if (isFinishing()) {
            webView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        webView.resumeTimers();
    }

    @Override
    public void initViews() {
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.tips_net_url_error));
            return;
        }

        webView = findViewById(R.id.bridegwebview);
        WebSettings webSettings = webView.getSettings();
        // Removes interface names that some older system WebViews inject on their own, so only the
        // interfaces added here are visible to pages.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setSavePassword(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        // Cookies are synced before the first loadUrl so the first request carries the session.
        syncSessionCookies(this);
        showLoading();

        // PDF URLs are shown through the bundled asset viewer: a url such as doc.pdf?token=1 is
        // appended after "index.html?" as the asset page's query. File-URL access and zoom are
        // enabled only on this path, so the asset page can fetch the document and be zoomed.
        if (url.contains(".pdf?")) {
            WebSettings webSetting = webView.getSettings();
            webSetting.setSavePassword(false);
            webSetting.setJavaScriptEnabled(true);
            webSetting.setAllowFileAccessFromFileURLs(true);
            webSetting.setAllowUniversalAccessFromFileURLs(true);
            webSetting.setBuiltInZoomControls(true);
            webView.loadUrl("file:///android_asset/index.html?" + url);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new PageClient(webView));
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Exposes JsInterface to page scripts as window.android. Only the @JavascriptInterface
        // method onPageClick can be called.
        webView.addJavascriptInterface(new JsInterface(), "android");

        // Receives bridge messages sent without a handler name; they are only logged.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e(data);
            }
        });

        // Like the other handlers here, this only acts while the current page passes
        // AppHelper.isAppPage. The payload is parsed into title and path, and that page is opened
        // through the router. function is never called, so the page's callback gets no answer.
        webView.registerHandler("continuationApply", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!AppHelper.isAppPage(webView.getUrl())) {
                    return;
                }
                Gson gson = new Gson();
                BrowserParamBean result = gson.fromJson(data, BrowserParamBean.class);
                String title = result.getTitle();
                ActivityRouter.openPdfTypeNo(context, title, result.getPath());
            }
        });

        // Closes this screen when an app page asks; the payload is ignored.
        webView.registerHandler("naviToBaoxiu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (AppHelper.isAppPage(webView.getUrl())) {
                    finish();
                }
            }
        });

        // finish() only schedules closing, so the rest of the handler still runs and opens the
        // requested page from this context.
        webView.registerHandler("naviToyixiangjin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!AppHelper.isAppPage(webView.getUrl())) {
                    return;
                }
                finish();
                Gson gson = new Gson();
                BrowserParamBean result = gson.fromJson(data, BrowserParamBean.class);
                String title = result.getTitle();
                ActivityRouter.openPdfTypeNo(context, title, result.getPath());
            }
        });

        // Retry after a timeout or load error; reload triggers onPageStarted again, which restarts
        // the 30-second timer.
        binding.layoutNetError.tvTryAgain.setOnClickListener(view -> {
            binding.layoutNetError.llFailedToLoad.setVisibility(View.GONE);
            showLoading();
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    @Override
    public void preInit() {
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * A dialog chooses camera or gallery. Cancelling it answers any pending callback with null.
     * Pressing a button dismisses the dialog without a cancel event, so the callback waits for
     * onActivityResult instead. The CAMERA permission is requested only when no earlier capture
     * path is recorded; otherwise the old file is deleted first and the camera opens through
     * message 0x02.
     */
    public void showUploadChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_select_an_image_upload_method);
        builder.setOnCancelListener(dialog -> {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        });
        builder.setPositiveButton(getString(R.string.camera), (dialog, which) -> {
            if (!TextUtils.isEmpty(capturedImagePath)) {
                deleteThread = new Thread(() -> {
                    // A failed delete is only logged; the message is still sent, so the camera
                    // opens anyway.
                    if (!new File(capturedImagePath).delete()) {
                        LogUtils.e("删除失败");
                    }
                    // 删除完成之后发送
                    handler.sendEmptyMessage(0x02);
                });
                deleteThread.start();
            } else {
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(hasPermission -> {
                            if (hasPermission) {
                                openCameraCapture();
                            } else {
                                PermissionDialogs.showDeniedForeverDialog();
                                // 未授权相机：与取消选择相同，网页得到空结果
                                dialog.cancel();
                            }
                        });
            }
        });
        // The gallery path asks for no runtime permission; the picker returns a content Uri.
        builder.setNegativeButton(getString(R.string.photo_album), (dialog, which) -> openGallery());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onCloseRequest(int toType) {
    }

    /**
     * Every page gets the session cookies except one whose title equals the privacy-policy string.
     */
    private void syncSessionCookies(Context context) {
        if (!getString(R.string.privacy_policy).equals(title)) {
            SessionCookies.getInstance().syncCookies(context, webView);
        }
    }

    /**
     * The CALL_PHONE permission is requested each time. If granted, the number goes to
     * ActivityRouter.dialPhone; if denied, the permission dialog is shown and nothing is dialed.
     */
    private void callPhone(String phone) {
        new RxPermissions(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(hasPermission -> {
                    if (hasPermission) {
                        ActivityRouter.dialPhone(context, phone);
                    } else {
                        PermissionDialogs.showDeniedForeverDialog();
                    }
                });
    }

    /**
     * Object registered under the name "android"; its methods are called from page JavaScript.
     */
    public class JsInterface {

        @JavascriptInterface
        public void onPageClick(String jsonObject) {
            try {
                // JsInterface方法若包含UI操作，需post到主线程中
                handler.post(() -> {
                    BrowserParamShareBean result = GsonUtils.fromJson(jsonObject, BrowserParamShareBean.class);
                    // Requests are ignored when the JSON fails to parse, when functionType is
                    // blank, or when the current page is not an app page.
                    if (result == null || AppHelper.isBlank(result.getFunctionType()) || !AppHelper.isAppPage(webView.getUrl())) {
                        return;
                    }

                    switch (result.getFunctionType()) {
                        case "callPhone":
                            // Prefers the number sent by the page; otherwise uses the steward
                            // phone from the launch DataBean, and does nothing if there is none.
                            if (!TextUtils.isEmpty(result.getTel())) {
                                callPhone(result.getTel());
                            } else {
                                if (dataBean != null) {
                                    callPhone(dataBean.reservationVo.stewardTel);
                                }
                            }
                            break;
                        case "urlSkip":
                            if (!TextUtils.isEmpty(result.getPath())) {
                                // A path containing "ToPhone" opens the dialer with the given tel
                                // through ACTION_DIAL, which needs no call permission. Without a
                                // tel, only a toast is shown.
                                if (result.getPath().contains("ToPhone")) {
                                    if (!TextUtils.isEmpty(result.getTel())) {
                                        String phoneStr = "tel:" + result.getTel();
                                        Uri dataUri = Uri.parse(phoneStr);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, dataUri);
                                        startActivity(intent);
                                    } else {
                                        showToast(getString(R.string.allow_no_call_phone_information));
                                    }
                                } else {
                                    if (TextUtils.isEmpty(result.getPath())) {
                                        showToast(getString(R.string.tips_exception));
                                        return;
                                    }

                                    // Bank and service-detail pages open a new instance of this
                                    // activity for result 1002. Their popToUrl or back result then
                                    // makes this page load the URL they return.
                                    if (result.getPath().contains("/h5/surrenderBank") ||
                                            result.getPath().contains("/h5/getBank") ||
                                            result.getPath().contains("https://portal.example/h5/complainDetail") ||
                                            result.getPath().contains("https://portal.example/h5/repairDetail")) {
                                        Intent browserIntent = new Intent(context, BrowserBridgeActivity.class);
                                        browserIntent.putExtra("extra_string_title", result.getTitle());
                                        browserIntent.putExtra("extra_string_url", result.getPath());
                                        startActivityForResult(browserIntent, 1002);
                                    } else if (result.getPath().contains("/h5/activityDetails")) {
                                        ActivityRouter.openPdfNormal(context, result.getTitle(), result.getPath());
                                    } else {
                                        // When this screen was opened from lookChangeRooms, the
                                        // source and sourceUrl go along with the new page so the
                                        // signing flow can return to sourceUrl.
                                        if (!TextUtils.isEmpty(source) && source.equals("lookChangeRooms")) {
                                            ActivityRouter.openBrowserWithSource(context, source, sourceUrl, result.getTitle(), result.getPath());
                                        } else {
                                            ActivityRouter.openPdfTypeNo(context, result.getTitle(), result.getPath());
                                        }
                                    }
                                }
                            } else {
                                showToast(getString(R.string.tips_exception));
                            }
                            break;
                        case "payChannel":
                            String intentionId = result.getIntentionId();
                            String cancelTime = result.getCancelTime();
                            // The last argument is a fixed value that the router receives; the
                            // bill cases below pass 6 and 5.
                            ActivityRouter.openPay(
                                    BrowserBridgeActivity.this,
                                    intentionId,
                                    cancelTime,
                                    4
                            );
                            break;
                        case "evaluating":
                            ActivityRouter.openPdfTypeNo(context, result.getTitle(), result.getPath());
                            break;
                        case "popToRoot":
                            // popToRoot and login both close every instance of this screen; login
                            // also asks the user to log in again.
                            closeExistingInstance();
                            break;
                        case "login":
                            showToast(getString(R.string.one_click_relogin));
                            closeExistingInstance();
                            break;
                        case "homeSkip":
                            ActivityStack.getInstance().finishAll();
                            break;
                        case "popToUrl":
                            // needRefresh "1" returns RESULT_OK with action=1. Otherwise a path is
                            // returned under result code 1002 for the parent's onActivityResult to
                            // load. With neither, the screen closes with no result set.
                            Intent intent = new Intent();
                            if (!TextUtils.isEmpty(result.getNeedRefresh()) && result.getNeedRefresh().equals("1")) {
                                intent.putExtra("action", "1");
                                setResult(RESULT_OK, intent);
                            } else {
                                if (!TextUtils.isEmpty(result.getPath())) {
                                    if (result.getPath().contains("/h5/myService")) {
                                        // myService clears the whole stack and opens that page
                                        // fresh. The early return skips finish(), because
                                        // finishAll already covers this activity.
                                        ActivityStack.getInstance().finishAll();
                                        String title = context.getResources().getString(R.string.repair);
                                        ActivityRouter.openPdfTypeNo(context, title, "https://portal.example/h5/myService");
                                        return;
                                    }

                                    intent.putExtra("browser_result_url", result.getPath());
                                    intent.putExtra("browser_result_title", result.getTitle());
                                    setResult(1002, intent);
                                }
                            }
                            finish();
                            break;
                        case "viewPdfFile":
                            ActivityRouter.openPdf(context, result.getFileId(), result.getFileUrl(), result.getFileName());
                            break;
                        case "centerBillPay":
                            // 中央账单
                            String reservationId_center = result.getReservationId();
                            // The casts require getFeeIds and getCoupons to return ArrayList
                            // instances; any other List type would throw ClassCastException inside
                            // the posted task.
                            ArrayList fees_center = (ArrayList) result.getFeeIds();
                            ArrayList coupons_center = (ArrayList) result.getCoupons();
                            ActivityRouter.openPayWithFees(
                                    BrowserBridgeActivity.this,
                                    reservationId_center,
                                    fees_center,
                                    coupons_center,
                                    6
                            );
                            break;
                        case "concratBillPay":
                            // 合同账单
                            String reservationId_concrat = result.getReservationId();
                            ArrayList fees_concrat = (ArrayList) result.getFeeIds();
                            ArrayList coupons_concrat = (ArrayList) result.getCoupons();
                            ActivityRouter.openPayWithFees(
                                    BrowserBridgeActivity.this,
                                    reservationId_concrat,
                                    fees_concrat,
                                    coupons_concrat,
                                    5
                            );
                            break;
                        default:
                            break;
                    }
                });
            } catch (Exception e) {
                LogUtils.e("BrowserActivity onPageClick", e.getMessage());
                CrashLogger.log(e);
            }
        }
    }

    /**
     * A plain substring test; null or empty URLs are never welfare pages, and any URL containing
     * "h5/welfare" is.
     */
    private boolean isWelfarePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.contains("h5/welfare");
    }

    /**
     * Back behaviour depends on the page now shown, matched by substring in order, so the first
     * match wins. For example, a URL containing "/h5/evaluationSuccess" is caught by the first
     * group and closes every instance; it never reaches the evaluate check below. Without a
     * WebView or URL, the screen just finishes.
     */
    private void handleBack(TitleView titleView) {
        if (webView == null || webView.getUrl() == null) {
            finish();
            return;
        }
        String url = webView.getUrl();
        if (url.contains("/h5/enterpriseSus")
                || url.contains("/h5/enterpriseRegistration")
                || url.contains("/h5/applyRenewal")
                || url.contains("/h5/employeesAt")
                || url.contains("/h5/lookTermination")
                || url.contains("/h5/examine")
                || url.contains("/h5/evaluationSuccess")
                || url.contains("/h5/earnestMoney")) {
            closeExistingInstance();
        } else if (url.contains("/h5/lookRenewal")) {
            onCloseRequest(toType);
        } else if (url.contains("https://portal.example/h5/complainDetail")
                || url.contains("https://portal.example/h5/repairDetail")) {

            // The parent receives 1002 with the service list URL and loads it in its own WebView.
            Intent goBackIntent = new Intent();
            // 返回结果数据
            goBackIntent.putExtra("browser_result_url", "https://portal.example/h5/myServiceNew");
            setResult(1002, goBackIntent);
            finish();
        } else if (webView.getUrl().contains("/h5/moneySus")) {
            // Closes every instance of this screen and opens the intention-order page in a new
            // one.
            closeExistingInstance();
            Resources res = context.getResources();
            String title = res.getString(R.string.intention_order);
            ActivityRouter.openPdfTypeNo(context, title, "https://portal.example/h5/earnestMoney");
        } else if (webView.getUrl().contains("/h5/evaluate")
                || webView.getUrl().contains("/h5/evaluation")) {
            // The page decides: the screen closes only if the getEvaluateDag handler answers with
            // a non-empty string. An empty answer keeps the user on the page.
            webView.callHandler("getEvaluateDag", "Android调用goback", new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void initTitleView(TitleView titleView) {
        this.titleView = titleView;

        baseBinding.getRoot().setFitsSystemWindows(true);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();

        titleView.setTitle(title);
        titleView.setDividerVisible();

        titleView.setLeftButton(
                "",
                R.drawable.icon_back_black,
                view -> handleBack(titleView),
                null
        );
    }

    /**
     * Downloads are not handled in the WebView; the URL goes to whichever app handles ACTION_VIEW.
     * startActivity throws ActivityNotFoundException if no app can take it.
     */
    public class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setLoadingText(newProgress + "%");
            if (newProgress == 100) {
                dismissLoading();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            showUploadChooser();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            showUploadChooser();
        }
    }

    /**
     * Extends BridgeWebViewClient so the super calls keep the JS bridge's message handling.
     */
    public class PageClient extends BridgeWebViewClient {

        public PageClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.e("WebView", "onPageStarted mUrl= " + url);
            showLoading();

            // 重定向时上一个计时器先停止
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0x01;
                    handler.sendMessage(msg);
                    if (timer != null) {
                        // 停止计时器
                        timer.cancel();
                        // 清除所有在该计时器对象中的计划任务
                        timer.purge();
                    }
                }
            };

            timer.schedule(task, 30 * 1000, 1);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e("WebView", "onPageFinished ");

            if (timer != null) {
                timer.cancel();  // 停止计时器
                timer.purge();   // 清除所有在该计时器对象中的计划任务
            }

            // Recorded before the share check so the welfare test looks at the page that just
            // finished.
            BrowserBridgeActivity.this.url = url;  // 更新为当前页面的url
            super.onPageFinished(view, url);

            // Share pages only: on a welfare page, the text of the share-title and
            // share-description elements is passed to window.local_obj.showSharePanel.
            if (TextUtils.equals(shareType, "type_mini") || TextUtils.equals(shareType, "type_normal")) {
                if (!TextUtils.isEmpty(BrowserBridgeActivity.this.url)) {
                    if (isWelfarePage(BrowserBridgeActivity.this.url)) {
                        view.loadUrl("javascript:window.local_obj.showSharePanel(document.getElementById('share-title').innerText, document.getElementById('share-description').innerText);");
                    }
                }
            }
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Here url is the activity's field, not failingUrl. The error panel is shown whenever
            // that field is empty, and otherwise only while the activity is not finishing.
            if (TextUtils.isEmpty(url)) {
                if (webView != null) {
                    binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            } else if (!isFinishing()) {
                if (webView != null) {
                    binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            dismissLoading();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView v, KeyEvent e) {
            return super.shouldOverrideKeyEvent(v, e);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("upms/#/success")) {
                try {
                    Map<String, String> urlQueryMap = AppHelper.getMap(url);

                    String reservationId = urlQueryMap.get("reservationId");
                    String resultCode = urlQueryMap.get("result_code");
                    String downloadUrl = urlQueryMap.get("download_url");
                    String msgDigest = urlQueryMap.get("msg_digest");
                    String resultDesc = urlQueryMap.get("result_desc");
                    String timestamp = urlQueryMap.get("timestamp");
                    String transactionId = urlQueryMap.get("transaction_id");

                    String type = TextUtils.isEmpty(urlQueryMap.get("type")) ? "1" : urlQueryMap.get("type");

                    String viewPdfUrl = urlQueryMap.get("viewpdf_url");

                    if (TextUtils.equals(resultCode, "3000")) {
                        syncFddSignature(
                                reservationId,
                                downloadUrl,
                                msgDigest,
                                resultCode,
                                resultDesc,
                                timestamp,
                                transactionId,
                                type,
                                viewPdfUrl
                        );
                    } else {
                        webView.reload();
                        Toast.makeText(context, getString(R.string.sign_enterprise_error), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    webView.reload();
                    LogUtils.e(e.toString());
                    CrashLogger.log(e);
                }
                return true;
            } else if (url.contains("h5/FXappH5/find/articleList.jsp") || url.contains("h5/FXappH5/question/detail.jsp")) {
                // Article and question pages open in a new screen; this WebView stays on its
                // current page.
                ActivityRouter.openPdfTypeNo(context, "", url);
            } else if (url.contains("api-econtract/econtract/callback")) {
                // Tells in-app listeners that the e-contract flow ended, then closes this screen.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_starry_real_person_authentication_finish_msg"));
                finish();
            } else if (url.contains("h5/appLogin")) {
                // Opens one-key login and closes this screen only when no user is logged in;
                // otherwise the user is told they are already logged in.
                if (StarryApplication.getApplication().getLocalUser().isLogin()) {
                    showToast(getString(R.string.user_already_login));
                } else {
                    ActivityRouter.openLoginOneKey(context);
                    finish();
                }
            } else {
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.contains("h5/ToPhone")) {
                    // ToPhone URLs are swallowed here; dialing for them goes through the urlSkip
                    // path in onPageClick.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            return true;
        }
    }

    /**
     * The signing result is posted as JSON to fddSyncCallback, with the network call on the io
     * scheduler and results on the main thread. Both success and server failure replace this
     * screen. With source lookChangeRooms, every instance is closed and sourceUrl is reopened;
     * otherwise this one finishes and originalUrl is reopened, keeping toType. A server failure
     * also shows the error code and message. A network error only shows a toast, and the user
     * stays on the page.
     */
    private void syncFddSignature(
            String reservationId,
            String downloadUrl,
            String msgDigest,
            String resultCode,
            String resultDesc,
            String timestamp,
            String transactionId,
            String type,
            String viewPdfUrl
    ) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(
                gson.toJson(new fddSyncNotifiRequest(
                        reservationId,
                        downloadUrl,
                        msgDigest,
                        resultCode,
                        resultDesc,
                        timestamp,
                        transactionId,
                        type,
                        viewPdfUrl
                )),
                MediaType.parse("application/json;charset=UTF-8")
        );

        ApiService.service.fddSyncCallback(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onContextDetached(this))
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<FddReturnResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FddReturnResponse response) {
                        if (response.isSuccess()) {
                            Toast.makeText(context, getString(R.string.sign_enterprise_success), Toast.LENGTH_LONG).show();
                            if (!TextUtils.isEmpty(source) && source.equals("lookChangeRooms")) {
                                closeExistingInstance();
                                Resources res = context.getResources();
                                String title = res.getString(R.string.view_exchange_information);
                                ActivityRouter.openBrowserBridge(context, title, sourceUrl, toType);
                            } else {
                                finish();
                                Resources res = context.getResources();
                                String title = res.getString(R.string.look_termination);
                                ActivityRouter.openBrowserBridge(context, title, originalUrl, toType);
                            }
                        } else {
                            if (!TextUtils.isEmpty(source) && source.equals("lookChangeRooms")) {
                                closeExistingInstance();
                                Resources res = context.getResources();
                                String title = res.getString(R.string.view_exchange_information);
                                ActivityRouter.openBrowserBridge(context, title, sourceUrl, toType);
                            } else {
                                finish();
                                Resources res = context.getResources();
                                String title = res.getString(R.string.look_termination);
                                ActivityRouter.openBrowserBridge(context, title, originalUrl, toType);
                            }

                            ErrorUi.showToast(context, response.mCode, response.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onContextAttached(BrowserBridgeActivity.this);
                        BrowserBridgeActivity.this.showToast(ErrorUi.getErrorMessage(context, e));
                    }

                    @Override
                    public void onComplete() {
                        // Also hidden by doOnTerminate; calling dismissLoading twice just repeats
                        // the same hide.
                        dismissLoading();
                    }
                });
    }
}
