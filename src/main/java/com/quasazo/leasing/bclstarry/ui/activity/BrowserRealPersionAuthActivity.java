/*
 * Hosts a WebView that runs a real-name authentication flow and then acts on its outcome.
 * readIntentExtras stores the title, url and source from the Intent, and initViews configures the
 * WebView and loads that url. When the page asks for a file, WebFileHelper gets the request first;
 * otherwise the pending ValueCallback is kept in uploadMessage or uploadCallbackArray, and a
 * camera/gallery dialog starts an activity whose result onActivityResult passes back to that
 * callback. A navigation containing verify_return_back is posted to the server. On success, source
 * "first" broadcasts completion and closes every activity, and any other source logs the user out
 * and asks for a new login. cameraFilePath, capturedFilePath and uiHandler are shared by the
 * dialog, openCamera and onActivityResult, so a capture has to be started through openCamera
 * before a REQUEST_CAMERA result can be resolved.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.FddReturnResponse;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.app.model.request.fddRealSyncNotifiRequest;
import com.quasazo.leasing.bclstarry.databinding.ActivityBrowserBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.network.http.ErrorUi;
import app.common.util.SessionCookies;
import app.common.util.PermissionDialogs;
import app.util.WebFileHelper;
import app.util.CrashLogger;
import app.util.AccountStore;
import app.util.AppHelper;
import app.util.RealNameCache;
import app.api.ApiService;
import app.activity.ActivityStack;
import app.activity.ActivityRouter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The WebView and the network-error layout both come from ActivityBrowserBinding, which
 * createBinding inflates into the base layout's root.
 */
public class BrowserRealPersionAuthActivity extends BaseActivity<ActivityBrowserBinding> {

    /**
     * Result code for gallery picks, used by openGallery and checked in onActivityResult.
     */
    public static final int REQUEST_CHOOSE = 1;

    /**
     * Result code for camera captures; the same value 2 is also the uiHandler message that reopens
     * the camera after an earlier capture has been deleted.
     */
    public static final int REQUEST_CAMERA = 2;

    /**
     * Stays null when initViews returns early on an empty url, and is set back to null in
     * onDestroy, which is why the handlers and key callbacks check it for null.
     */
    public WebView webView;

    public String url;

    //在 webview  内部重定向会传递最原始的URL，在这里保存 ，方便在收到页面回调时，判断是那个页面的标题
    public String originalUrl;

    public String title;

    /* 为 first 时认证成功后发送完成广播并关闭页面，否则退出登录 */
    public String source;

    public MemberDetailForAppBean memberDetail;

    /**
     * Single-Uri callback from the openFileChooser path; each stored callback must be answered
     * exactly once with onReceiveValue, null when cancelled, and then cleared, or the page's file
     * input keeps waiting.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Array callback from onShowFileChooser, stored only when the page does not ask for video and
     * WebFileHelper declined the request.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Set by openCamera before the capture intent starts, so that onActivityResult can turn it
     * into the Uri handed to the page.
     */
    public String cameraFilePath;
    // 拍照后最终保存的文件路径, 用于后续删除
    public String capturedFilePath;

    // 删除文件线程
    public Thread deleteThread;

    /**
     * what 1 replaces the WebView with the error layout. what 2 is sent from the delete thread in
     * showImagePickerDialog so that openCamera runs on the thread that owns this Handler rather
     * than on the background thread. Returning false passes the message on to the Handler's own
     * handleMessage, which this anonymous Handler does not override.
     */
    public Handler uiHandler = new Handler(msg -> {
        switch (msg.what) {
            case 1:
                dismissLoading();
                binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                break;
            case 2:
                openCamera();
                break;
        }
        return false;
    });


    @Override
    public void preInit() {
    }

    @Override
    public ActivityBrowserBinding createBinding() {
        return ActivityBrowserBinding.inflate(getLayoutInflater(),
                baseBinding.getRoot(), true);
    }


    /**
     * Pages whose URL contains one of the listed /h5/ paths close the activity instead of going
     * back. Otherwise the WebView history is walked back, and an empty history or a missing
     * WebView falls through to the default back handling, which ends the activity.
     */
    private void handleBackPress(TitleView titleView) {
        // Covers initViews having returned early on an empty url, and a WebView that has not
        // loaded anything yet.
        if (webView == null || webView.getUrl() == null) {
            super.onBackPressed();
            return;
        }
        if (webView.getUrl().contains("/h5/enterpriseSus") || webView.getUrl().contains("/h5/enterpriseRegistration")
                || webView.getUrl().contains("/h5/applyRenewal") || webView.getUrl().contains("/h5/employeesAt")
                || webView.getUrl().contains("/h5/earnestMoney")) {
            finish();
            return;
        }
        if (webView.canGoBack()) {
            // Switching to no-cache before goBack makes the previous page load again from the
            // network rather than from cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void initTitleView(final TitleView titleView) {
        // Fits content below the status bar and gives the bar a fixed color with dark icons.
        baseBinding.getRoot().setFitsSystemWindows(true);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
        titleView.setTitle(title);
        titleView.setDividerVisible();
        // The title is whatever readIntentExtras stored, and the back arrow uses the same
        // handleBackPress as the hardware back key.
        titleView.setLeftButton("", R.drawable.icon_back_black, view -> handleBackPress(titleView), null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void readIntentExtras() {
        // An exception here is only logged and leaves the fields null; a null url then makes
        // initViews show the URL error toast and skip loading.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("extra_string_title");
                url = intent.getStringExtra("extra_string_url");
                // originalUrl keeps the launch address after the WebView follows redirects, so
                // onReceivedTitle can tell whether a title belongs to the first page.
                originalUrl = url;
                source = intent.getStringExtra("extra_string_source");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void initViews() {
        // Without a URL the WebView is never looked up, configured or loaded.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, getString(R.string.tips_net_url_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Drops these named JavaScript interfaces from the WebView before any page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webSettings.setSavePassword(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);//h5 viewport 标签
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // With multiple windows disabled further down, a page script that opens a window loads the
        // target in this same WebView.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Pages are always fetched from the network, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();

        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check; from
            // then on http resources inside an https page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setDomStorageEnabled(true);
        getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAllowFileAccess(true);

        // Cookies are copied into the WebView before loadUrl, so the first request already carries
        // the app session.
        syncCookies(this);

        webView.setWebViewClient(new AuthWebViewClient());

        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setDownloadListener(new ExternalDownloadListener());

        // 附加到 WebView
        WebFileHelper.getInstance().attachWebView(webView, getApplicationContext());

        webView.loadUrl(url);

        // Retry hides the error layout, shows the loading indicator, makes the WebView visible
        // again and reloads it; if that load fails, onReceivedError swaps the views back.
        binding.layoutNetError.tvTryAgain.setOnClickListener(view -> {
            binding.layoutNetError.llFailedToLoad.setVisibility(View.GONE);
            showLoading();
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });

    }

    /**
     * 这里方法开启图库，相机进行拍照
     */
    public void showImagePickerDialog() {
        // Must be called after uploadMessage or uploadCallbackArray has been stored. The positive
        // button leads to the camera and the negative button to the gallery, and cancelling
        // answers the stored callbacks with null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_select_an_image_upload_method);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A null answer lets the page's file input accept a new selection later.
                try {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    if (uploadCallbackArray != null) {
                        uploadCallbackArray.onReceiveValue(null);
                        uploadCallbackArray = null;
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        });

        builder.setPositiveButton(getString(R.string.camera), (dialog, which) -> {
            // If an earlier capture exists, its file is deleted on a background thread and the
            // camera then opens through uiHandler message 2; the CAMERA permission is requested
            // only when no earlier capture path is stored.
            if (!TextUtils.isEmpty(capturedFilePath)) {

                deleteThread = new Thread(() -> {
                    // A failed delete is only logged; the camera still opens.
                    if (!new File(capturedFilePath).delete()) {
                        LogUtils.e("删除失败");
                    }
                    uiHandler.sendEmptyMessage(REQUEST_CAMERA);
                });
                deleteThread.start();

            } else {
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                openCamera();
                            } else {
                                // Cancelling the dialog runs its OnCancelListener, so the stored
                                // callbacks are answered with null just as if the user had backed
                                // out.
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
                // The picked image comes back in onActivityResult under REQUEST_CHOOSE.
                openGallery();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CHOOSE);
    }

    private void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID prefix gives every capture its own file, such as "<uuid>_upload.png", in
        // the app's external Pictures directory, so an earlier photo is never overwritten.
        String stamp = String.valueOf(UUID.randomUUID());
        File camFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stamp + "_upload.png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = "com.quasazo.leasing.bclstarry.fileProvider";
            Uri uri = FileProvider.getUriForFile(context, authority, camFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camFile));
        }
        // Stored before the camera starts, because the camera result Intent is not used to locate
        // the photo.
        cameraFilePath = camFile.getAbsolutePath();
        startActivityForResult(openCameraIntent, REQUEST_CAMERA);
    }

    private void syncCookies(Context context) {
        SessionCookies.getInstance().syncCookies(context, webView);
    }


    /**
     * File Chooser
     */
    public class FileChooserChromeClient extends WebChromeClient {

        /**
         * Grants every requested resource, such as camera or microphone, only when
         * AppHelper.isAppPage accepts the request's origin; requests from all other origins are
         * denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // 只授予应用自己的网页
            if (AppHelper.isAppPage(String.valueOf(request.getOrigin()))) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
            if (!TextUtils.isEmpty(titleStr)) {
                // A title for the launch page is ignored when an explicit title was passed in;
                // neither path changes the title bar.
                if (isSameUrl(view.getUrl(), originalUrl) && !TextUtils.isEmpty(title)) {
                    return;
                }
            }
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }


        /**
         * Returning true tells the WebView that filePathCallback will be answered later. The
         * answer comes from WebFileHelper, from the image picker through onActivityResult, or as a
         * direct null.
         */
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            new com.tbruyelle.rxpermissions2.RxPermissions(BrowserRealPersionAuthActivity.this).request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            // true means WebFileHelper has taken over the request and will answer
                            // the callback itself.
                            if (WebFileHelper.getInstance().handleFileChooser(webView, filePathCallback, BrowserRealPersionAuthActivity.this, fileChooserParams)) {
                                return;
                            }
                        } else {
                            PermissionDialogs.showDeniedForeverDialog();
                        }
                        // 录像未交给 WebFileHelper 时才由本页面的图片选择答复
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        if (acceptTypes.length > 0 && !acceptTypes[0].contains("video")) {
                            uploadCallbackArray = filePathCallback;
                            showImagePickerDialog();
                        } else {
                            // 录像而相机未授权（或无文件类型）：网页得到空结果
                            filePathCallback.onReceiveValue(null);
                        }
                    });
            return true;
        }


        public void openFileChooser(ValueCallback<Uri> vcb, String acceptType, String capture) {
            new com.tbruyelle.rxpermissions2.RxPermissions(BrowserRealPersionAuthActivity.this).request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            if (WebFileHelper.getInstance().handleLegacyFileChooser(vcb, acceptType, BrowserRealPersionAuthActivity.this)) {
                                return;
                            }
                        } else {
                            PermissionDialogs.showDeniedForeverDialog();
                        }
                        uploadMessage = vcb;
                        showImagePickerDialog();
                    });
        }
    }


    public class AuthWebViewClient extends WebViewClient {

        /* 使用中用户被登出时给出提示并重新登录 */
        public AlertDialog reloginDialog;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (TextUtils.isEmpty(url)) {
                if (webView != null) {
                    binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            } else if (!isFinishing() && webView != null) {
                binding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // An SSL error cancels the load; no error layout is shown, only the loading indicator
            // is dismissed.
            sslErrorHandler.cancel();
            dismissLoading();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("h5/FXappH5/find/articleList.jsp") || url.contains("h5/FXappH5/question/detail.jsp")) {
                ActivityRouter.openPdfTypeNo(context, "", url);
            } else if (url.contains("verify_return_back")) {
                try {
                    // The return URL's query parameters are parsed into a map; a missing key gives
                    // null for that field. Any exception is logged and reported to CrashLogger,
                    // and no request is sent.
                    Map<String, String> map = AppHelper.getMap(url);
                    syncRealName(map.get("transactionNo"), map.get("personName"),
                            map.get("status"), map.get("authenticationType"),
                            map.get("sign"), map.get("time"));
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                    CrashLogger.log(e);
                }
            } else if (url.contains("h5/appLogin")) {
                // An already signed-in user only gets a toast and stays on this page.
                if (StarryApplication.getApplication().getLocalUser().isLogin()) {
                    showToast(getString(R.string.user_already_login));
                } else {
                    ActivityRouter.openLoginOneKey(context);
                    finish();
                }
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in, so no call permission is
                // needed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        /**
         * Serializes the six return parameters to JSON with Gson and posts them through
         * personSyncCallback. The network call runs on the io scheduler and results arrive on the
         * main thread. doOnTerminate dismisses loading after both success and error.
         */
        private void syncRealName(String transactionNo, String personName, String status, String authenticationType, String sign, String time) {
            fddRealSyncNotifiRequest request = new fddRealSyncNotifiRequest(transactionNo, personName, status, authenticationType, sign, time);
            String content = new com.google.gson.Gson().toJson(request);
            RequestBody body = RequestBody.create(content, MediaType.parse("application/json;charset=UTF-8"));
            ApiService.service.personSyncCallback(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        onContextDetached(BrowserRealPersionAuthActivity.this);
                    })
                    .doOnTerminate(() -> {
                        dismissLoading();
                    })
                    .subscribe(new Observer<FddReturnResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // An error shows the mapped message and closes only this activity.
                            onContextAttached(BrowserRealPersionAuthActivity.this);
                            showToast(ErrorUi.getErrorMessage(context, throwable));
                            finish();
                        }

                        @Override
                        public void onNext(FddReturnResponse fddReturnResponse) {
                            // On success the behaviour report is fired without waiting for it.
                            // Source "first" then broadcasts the finish action and finishes every
                            // activity on the ActivityStack, and any other source goes to logout.
                            // A failed response shows its code and message and closes this page.
                            if (fddReturnResponse.isSuccess()) {
                                //上报操作行为
                                reportBehavior();
                                if (source.equals("first")) {
                                    Intent intent = new Intent("action_starry_real_person_authentication_finish_msg");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    ActivityStack.getInstance().finishAll();
                                } else {
                                    logout();
                                }
                            } else {
                                ErrorUi.showToast(context, fddReturnResponse.mCode, fddReturnResponse.mMessage);
                                finish();
                            }
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });
        }

        private void logout() {
            // Only a successful token-removal response clears the session. On error just a toast
            // is shown, and the local user stays signed in.
            ApiService.service.fetchUrl("https://portal.example/api-uias/oauth/remove/token")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse response) {
                            // Session cookies and the access-token cookie are cleared together, so
                            // the WebView and the API calls both stop sending the old session.
                            SessionCookies.getInstance().clearSessionCookies(BrowserRealPersionAuthActivity.this.context);
                            SessionCookies.getInstance().setAccessTokenCookie(null);

                            LocalUserModel localUser = StarryApplication.getApplication().getLocalUser();
                            localUser.setTicket("");
                            localUser.setName("");
                            localUser.setPhone("");
                            localUser.setRefreshToken("");
                            localUser.setLogin(false);
                            // The blanked user object is written back to the application, and the
                            // account and real-name caches are emptied before the relogin prompt
                            // appears.
                            StarryApplication.getApplication().setLocalUser(localUser);
                            AccountStore.clear();
                            RealNameCache.clearRealName();
                            showReloginDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(ErrorUi.getErrorMessage(context, e));
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * The positive button broadcasts the finish action, closes every activity and opens the
         * one-key login. setCancelable(false) keeps back presses and outside taps from dismissing
         * the dialog.
         */
        public void showReloginDialog() {
            if (reloginDialog == null) {
                reloginDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.reminder)
                        .setMessage(R.string.change_phone_success_plz_login_again)
                        .setPositiveButton(R.string.i_know, (dialog, which) -> {
                            Intent intent = new Intent("action_starry_real_person_authentication_finish_msg");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            ActivityStack.getInstance().finishAll();
                            ActivityRouter.openLoginOneKey(context);
                        })
                        .setOnCancelListener(dialog -> {
                            Intent intent = new Intent("action_starry_real_person_authentication_finish_msg");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            ActivityStack.getInstance().finishAll();
                        })
                        .setCancelable(false)
                        .create();
            }
            // Calling this again while the dialog is already on screen does nothing.
            if (!reloginDialog.isShowing()) {
                reloginDialog.show();
            }
        }

        /**
         * A fire-and-forget statistics call. Its disposable is not tracked with addDisposable, and
         * the result or error is only logged.
         */
        private void reportBehavior() {
            ApiService.service.statisticalBehavior1()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtils.e(throwable);
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            LogUtils.d(baseResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * 网页中文件下载:交给外部应用打开
     */
    public class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String
                contentDisposition, String mimetype, long contentLength) {
            // A download is not saved here; the URL is handed to whatever app handles ACTION_VIEW
            // for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }


//--------------------------------gallery and camera result  -------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Offers the result to WebFileHelper first, then handles only gallery and camera results
        // for which a callback is still waiting. Any result other than RESULT_OK answers null.
        super.onActivityResult(requestCode, resultCode, intent);
        if (WebFileHelper.getInstance().handleActivityResult(requestCode, resultCode, intent)) {
            return;
        }
        // Request codes other than REQUEST_CHOOSE and REQUEST_CAMERA are left to other handlers.
        if (requestCode != REQUEST_CHOOSE && requestCode != REQUEST_CAMERA) {
            return;
        }
        // With no pending callback there is nobody to answer, for example after onCancel has
        // already answered null.
        if (uploadMessage == null && uploadCallbackArray == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // A gallery result without an Intent leaves uri null, so the array callback receives
            // {null}.
            if (requestCode == REQUEST_CHOOSE && intent != null) {
                uri = intent.getData();
            } else if (requestCode == REQUEST_CAMERA) {
                // The media-scan broadcast makes the new photo known to the media store.
                // capturedFilePath is set so the next camera choice deletes this file before
                // capturing again.
                if (!TextUtils.isEmpty(cameraFilePath)) {
                    File file = new File(cameraFilePath);
                    uri = Uri.fromFile(file);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(mediaScanIntent);

                    uri = Uri.fromFile(file);
                    capturedFilePath = cameraFilePath;
                }
            }

            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }

            if (uploadCallbackArray != null) {
                // The array path always wraps exactly one Uri, for example {file Uri of the
                // captured photo}.
                uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                uploadCallbackArray = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same rules as the title bar's back arrow.
        handleBackPress(baseBinding.titleView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView and nulling the field makes the later null checks in the handlers
        // and key callbacks skip WebView work.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
    }


    /**
     * 返回键的重写
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts only while the WebView has history. Otherwise the default path runs, which
        // calls onBackPressed and from there handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            handleBackPress(baseBinding.titleView);// 返回前一个页面，或关闭特定页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Empty inputs never match. When child begins with the fixed portal prefix, that prefix is
     * removed and parent only has to contain the rest; for example, a child of prefix + "/h5/a"
     * matches a parent ending in "/h5/a?x=1" on any host. Any other child needs exact equality.
     */
    private boolean isSameUrl(String parent, String child) {
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(child)) {
            return false;
        }
        if (child.startsWith("https://portal.example")) {
            return parent.contains(child.replace("https://portal.example", ""));
        } else {
            return TextUtils.equals(parent, child);
        }
    }
}
