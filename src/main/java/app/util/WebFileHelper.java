/*
 * Connects WebView file-chooser requests to the system video recorder. The two handle methods
 * check the accept type, keep the pending callback and start ACTION_VIDEO_CAPTURE with
 * REQUEST_VIDEO. The hosting Activity must pass its results to handleActivityResult, which
 * delivers the recorded Uri and clears the callback. A new chooser call replaces both stored
 * callbacks, so only one request waits at a time.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 实名认证页面的文件选择：视频（人脸录制）由此处调起系统录像；
 * 图片返回 false，交给页面自己的图片选择弹窗处理。
 */
public class WebFileHelper {

    public static final int REQUEST_VIDEO = 0x5601;

    public static WebFileHelper instance;

    /* 等待录像结果的回调 */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> legacyCallback;

    public static synchronized WebFileHelper getInstance() {
        if (instance == null) {
            instance = new WebFileHelper();
        }
        return instance;
    }

    public void attachWebView(WebView webView, Context context) {
        // Nothing to keep: each chooser call brings its own WebView and Activity.
    }

    public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                     WebChromeClient.FileChooserParams params) {
        String[] acceptTypes = params == null ? null : params.getAcceptTypes();
        if (!isVideo(acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null)) {
            return false;
        }
        filePathCallback = callback;
        // Clearing the legacy callback stops handleActivityResult from answering an older request
        // of the other kind.
        legacyCallback = null;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        // Returning true means this object now owns the callback and answers it once through
        // handleActivityResult.
        return true;
    }

    public boolean handleLegacyFileChooser(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        if (!isVideo(acceptType)) {
            return false;
        }
        legacyCallback = callback;
        filePathCallback = null;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_VIDEO) {
            return false;
        }
        // A cancelled recording or missing data yields null, and null is still delivered, since
        // that is how WebView learns the pick was cancelled.
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
        if (legacyCallback != null) {
            legacyCallback.onReceiveValue(uri);
            legacyCallback = null;
        }
        // Any REQUEST_VIDEO result is consumed, even when no callback was waiting.
        return true;
    }

    public static boolean isVideo(String acceptType) {
        return acceptType != null && acceptType.contains("video");
    }
}
