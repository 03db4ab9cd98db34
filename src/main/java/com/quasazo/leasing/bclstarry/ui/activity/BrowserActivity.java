/*
 * Hosts a WebView that loads a URL taken from the launching Intent. A loading overlay follows page
 * progress, and a 30-second timer swaps in a retry panel if the page does not finish.
 * BrowserWebViewClient restarts that timer on each page start and cancels it on finish, and the
 * main-thread Handler turns timer and worker-thread signals into UI changes. Page scripts call
 * into Java through JsBridge, and some URLs are intercepted to open native screens, broadcast a
 * completion event or dial a number. File inputs store the page's callback in BrowserChromeClient,
 * then showImageChooser and onActivityResult deliver a camera or gallery URI and clear it.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.BrowserParamShareBean;
import com.quasazo.leasing.bclstarry.databinding.ActivityBrowserBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;
import app.common.util.PermissionDialogs;
import app.common.util.SessionCookies;
import app.util.AppHelper;
import app.util.CrashLogger;

import com.blankj.utilcode.util.GsonUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BrowserActivity extends BaseActivity<ActivityBrowserBinding> {
    /**
     * url is overwritten with each finished page in onPageFinished, while initialUrl keeps the
     * value first read from the intent.
     */
    public String url;
    public String initialUrl;
    public String detailId;
    public String shareType;
    /**
     * 分享的标题、描述、图片
     */
    public String shareTitle, shareDes, sharePic;
    /**
     * Stays null when initViews returns early on an empty url and is set back to null in
     * onDestroy, which is why later callers check it.
     */
    public WebView webView;
    public String title;
    /**
     * Replaced on every page start; the previous timer is cancelled first, so at most one pending
     * timeout is meant to exist.
     */
    public Timer timer;
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAPTURE_IMAGE = 2;
    /**
     * Filled by the older openFileChooser path; it must be answered exactly once with
     * onReceiveValue and then nulled, or the page's file input keeps waiting.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Filled by onShowFileChooser; the same answer-once-then-null rule applies as for
     * uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Path the camera was told to write to; onActivityResult reads it back because a capture with
     * EXTRA_OUTPUT returns no data URI.
     */
    public String cameraFilePath;
    /**
     * Set after a successful capture; choosing the camera again deletes this file on a worker
     * thread before opening the camera.
     */
    public String uploadedImagePath;
    /**
     * Created on the main thread, so messages from the TimerTask and the deletion thread are
     * handled on the UI thread; returning false lets the Handler's own handleMessage run, which
     * does nothing extra here.
     */
    public Handler handler = new Handler(msg -> {
        switch (msg.what) {
            // Timeout from the page-start timer: hides the loader and shows the failure panel,
            // which the retry button in initViews reverses.
            case 1://超时
                dismissLoading();
                binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                break;
            // Sent after the previous capture file is deleted, so the camera intent is started on
            // the main thread.
            case 2: {
                openCamera();
            }
            break;
        }
        return false;
    });
    public Thread thread;

    /**
     * Registered under the name "android" in initViews, so page scripts reach it as
     * window.android.
     */
    public class JsBridge {
        /**
         * 当前方法在 JavaScript 线程进行，回调时用 Handler 到 UI 线程
         *
         * @param params 从 JavaScript 传过来的参数
         */
        @JavascriptInterface
        public void onPageClick(final String params) {
            try {
                // The try block only wraps the post call; the lambda, including JSON parsing, runs
                // later on the main thread, where webView.getUrl and loadUrl may be called.
                handler.post(() -> {
                    BrowserParamShareBean bean = GsonUtils.fromJson(params, BrowserParamShareBean.class);
                    // Nothing happens unless the JSON parses, functionType is non-blank, and
                    // AppHelper.isAppPage accepts the page currently shown.
                    if (bean == null || AppHelper.isBlank(bean.getFunctionType()) || !AppHelper.isAppPage(webView.getUrl())) {
                        return;
                    }
                    // payChannel opens the pay screen with intentionId and the fixed value 4;
                    // urlSkip needs a non-empty path.
                    if (bean.getFunctionType().equals("payChannel")) {
                        String intentionId = bean.getIntentionId();
                        ActivityRouter.openPayWithId(BrowserActivity.this, intentionId, 4);
                    } else if (bean.getFunctionType().equals("urlSkip") && !TextUtils.isEmpty(bean.getPath())) {
                        // A path containing "ToPhone" opens the dialer with the tel field, or
                        // shows a toast when tel is empty; any other path loads into this same
                        // WebView.
                        if (bean.getPath().contains("ToPhone")) {
                            if (!TextUtils.isEmpty(bean.getTel())) {
                                Uri telUrl = Uri.parse("tel:" + bean.getTel());
                                Intent intent = new Intent(Intent.ACTION_DIAL, telUrl);
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.allow_no_call_phone_information));
                            }
                        } else {
                            webView.loadUrl(bean.getPath());

                        }
                    }

                });
            } catch (Exception e) {
                LogUtils.e(e.toString());
                CrashLogger.logException(e);
            }
        }
    }

    @Override
    public void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("extra_string_title");
                initialUrl = url = intent.getStringExtra("extra_string_url");
                shareType = intent.getStringExtra("extra_string_share_type");
                shareTitle = intent.getStringExtra("extra_string_share_title");
                sharePic = intent.getStringExtra("extra_string_share_pic");
                shareDes = intent.getStringExtra("extra_string_share_des");
                detailId = intent.getStringExtra("extra_string_detail_id");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void initViews() {

        // On an empty url no WebView setup happens, so webView stays null; handleBack, onKeyDown
        // and onDestroy all tolerate that.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.tips_net_url_error));
            return;
        }
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // After these removals the only script interface left is the "android" one added below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setSavePassword(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //是否允许缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();
        //放开已加载的http图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        // Blocks http subresources on https pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDomStorageEnabled(true);
        String appCacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAllowFileAccess(true);
        // 设置本地Cookie
        syncSessionCookies(this);
        // Hidden again by onPageFinished, onProgressChanged at 100, onReceivedError,
        // onReceivedSslError or the timeout message.
        showLoading();
        // pdf链接用本地网页加载
        if (url.contains(".pdf?")) {
            WebSettings settings = webView.getSettings();
            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setBuiltInZoomControls(true);
            webView.loadUrl("file:///android_asset/index.html?" + url);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setDownloadListener(new FileDownloadListener());
        //java和js两种方式互调.
        webView.addJavascriptInterface(new JsBridge(), "android");

        // Retry hides the failure panel, shows the WebView and reloads, which passes through
        // onPageStarted and starts a fresh timer.
        binding.layoutNetError.tvTryAgain.setOnClickListener(v -> {
            binding.layoutNetError.llFailedToLoad.setVisibility(View.GONE);
            showLoading();
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    @Override
    public void preInit() {

    }

    /**
     * Cancelling the dialog answers any pending callback with null; pressing a button does not
     * trigger onCancel, so those paths rely on onActivityResult to answer.
     */
    public void showImageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_select_an_image_upload_method);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
        builder.setPositiveButton(getString(R.string.camera), (dialog, which) -> {
            // When a previous capture exists it is deleted off the main thread and message 2 opens
            // the camera, skipping the permission request that was granted before that capture.
            if (!TextUtils.isEmpty(uploadedImagePath)) {
                thread = new Thread(() -> {
                    boolean isDeleteFile = new File(uploadedImagePath).delete();
                    if (!isDeleteFile) {
                        LogUtils.e("删除失败");
                    }
                    handler.sendEmptyMessage(2);
                });
                thread.start();
            } else {
                // First capture asks for CAMERA; on denial, dialog.cancel() runs onCancel so the
                // page receives a null result.
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(android.Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                openCamera();
                            } else {
                                PermissionDialogs.showDeniedForeverDialog();
                                // 未授权相机：与取消选择相同，网页得到空结果
                                dialog.cancel();
                            }
                        });

            }
        });
        builder.setNegativeButton(getString(R.string.photo_album), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGallery();
            }
        });
        builder.create().show();
    }

    /**
     * Each capture writes to a new UUID-named file in the app's external Pictures directory, so
     * earlier files are never overwritten.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // UUID 为防止文件名相同
        String fileName = UUID.randomUUID() + "_upload.png";
        File outFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        // 适配 android 7.0 以上手机,使用FileProvider管理图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.quasazo.leasing.bclstarry.fileProvider", outFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        }
        // 保存路径
        cameraFilePath = outFile.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }


    /**
     * The chosen image comes back as intent.getData() under REQUEST_PICK_IMAGE.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_PICK_IMAGE);
    }

    public class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops this load's timeout so message 1 is not sent after a successful finish.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            // Keeps the outer url field in step with the finished page; onReceivedError and the
            // share check below read this field.
            BrowserActivity.this.url = url;
            super.onPageFinished(view, url);
            String title = view.getTitle();
            //微信分享
            if ((TextUtils.equals(shareType, "type_mini") || TextUtils.equals(shareType,
                    "type_normal")) && !TextUtils.isEmpty(BrowserActivity.this.url) && isWelfarePage(BrowserActivity.this.url)) {
                //显示分享面板
                view.loadUrl("javascript:window.local_obj.showSharePanel(document.getElementById('share-title').innerText, " +
                        "document.getElementById('share-description').innerText);");
            }
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
            //超时（重定向时上一个计时器先停止）
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                }
            };
            // First run comes after 30,000 ms; the task sends message 1 and then cancels the timer
            // held in the field, which normally ends the 1 ms repeat after that first run.
            timer.schedule(timerTask, 30000, 1);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The outer url field is tested here, not failingUrl; both branches show the failure
            // panel, and the second is skipped while the activity is finishing.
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load with no prompt, and the loader is hidden.
            handler.cancel();
            dismissLoading();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("h5/FXappH5/find/articleList.jsp") || (url.contains("h5/FXappH5/question/detail" +
                    ".jsp"))) { //跳转app内部界面
                // Article list and question detail pages open a native screen through
                // openPdfTypeNo with an empty title.
                ActivityRouter.openPdfTypeNo(context, "", url);
            } else if (url.contains("api-econtract/econtract/callback")) {
                //实名认证完成
                Intent mIntent = new Intent("action_starry_real_person_authentication_finish_msg");
                // Other screens learn that the real-person check finished through this local
                // broadcast action, and then this screen closes.
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(BrowserActivity.this.context);
                mLocalBroadcastManager.sendBroadcast(mIntent);
                finish();
                //去登录
            } else if (url.contains("h5/appLogin")) {
                // When already logged in the user only sees a toast and stays; otherwise one-key
                // login opens and this screen closes.
                if (StarryApplication.getApplication().getLocalUser().isLogin()) {
                    showToast(getString(R.string.user_already_login));
                } else {
                    ActivityRouter.openLoginOneKey(context);
                    finish();
                }
                //通话
            } else if (url.startsWith("tel:")) {
                Uri telUrl = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, telUrl);
                startActivity(intent);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
    }

    public class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The loader shows the percentage, for example 45 gives "45%"; reaching 100 dismisses
            // it even before onPageFinished.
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
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true commits to calling filePathCallback later, which the chooser's cancel
            // handler or onActivityResult does.
            uploadMessageAboveL = filePathCallback;
            showImageChooser();
            return true;
        }

        /**
         * Not annotated as an override; it matches the older single-URI chooser signature and
         * fills uploadMessage.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            showImageChooser();
        }
    }

    public class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to the system with ACTION_VIEW on the raw URL; the WebView
            // itself saves nothing.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes, and results arriving after both callbacks were cleared,
        // for example after a cancelled chooser, are ignored.
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_CAPTURE_IMAGE) {
            return;
        }
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }
        // 取消选择
        if (resultCode != Activity.RESULT_OK) {
            // A non-OK result answers each pending callback with null; the OK block below is then
            // skipped.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
        // 设置返回路径
        if (resultCode == Activity.RESULT_OK) {
            // result can stay null, for example when the gallery returns no intent or the camera
            // path is empty.
            Uri result = null;
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (intent != null) {
                        result = intent.getData();
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    if (!TextUtils.isEmpty(cameraFilePath)) {
                        // 通知图库更新
                        File cameraFile = new File(cameraFilePath);
                        Uri localUri = Uri.fromFile(cameraFile);
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        result = Uri.fromFile(cameraFile);
                        uploadedImagePath = cameraFilePath;
                    }
                    break;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                // A null result still arrives as a one-element array holding null rather than as
                // null.
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            }
        }
    }

    private void syncSessionCookies(Context context) {
        SessionCookies.getInstance().syncCookies(context, webView);
    }

    /**
     * True only for a non-empty URL containing "h5/welfare"; used to decide whether the share
     * script runs.
     */
    private boolean isWelfarePage(String mCurUrl) {
        if (TextUtils.isEmpty(mCurUrl)) {
            return false;
        }
        return mCurUrl.contains("h5/welfare");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public ActivityBrowserBinding createBinding() {
        // The third argument true attaches the inflated layout to the base layout's root.
        return ActivityBrowserBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void onBackPressed() {
        // System back uses the same rules as the title bar's back button.
        handleBack(baseBinding.titleView);
    }

    /**
     * 点击返回按钮执行的方法
     */
    private void handleBack(TitleView titleView) {
        // Before any page has loaded, or when initViews stopped early, back closes the screen
        // normally.
        if (webView == null || webView.getUrl() == null) {
            super.onBackPressed();
            return;
        }
        // On these path fragments back closes the screen instead of walking history; for example
        // ".../h5/earnestMoney?id=1" finishes the activity.
        if (webView.getUrl().contains("/h5/enterpriseSus") || webView.getUrl().contains("/h5/enterpriseRegistration") ||
                webView.getUrl().contains("/h5/applyRenewal") || webView.getUrl().contains("/h5/employeesAt") || webView.getUrl().contains(
                "/h5/earnestMoney")) {
            finish();
        } else if (webView.canGoBack()) {
            // Before going back, the cache mode is set to LOAD_NO_CACHE again, the same mode
            // initViews sets.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference to the deletion thread is dropped here; the timer is cancelled and
        // queued handler messages removed so a late timeout or camera message does not touch
        // destroyed views.
        thread = null;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history routes through handleBack, which may still finish on the listed pages;
        // any other key first sets RESULT_OK with an empty intent and then gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            handleBack(baseBinding.titleView);
            return true;
        }
        setResult(RESULT_OK, new Intent());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initTitleView(TitleView titleView) {
        // Sets up the status bar, shows the title from the intent extra, and wires the left button
        // to the same handleBack used for system back.
        baseBinding.getRoot().setFitsSystemWindows(true);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        titleView.setTitle(title);
        titleView.setDividerVisible();
        titleView.setLeftButton("", R.drawable.icon_back_black, v -> handleBack(titleView), null);
    }
}
