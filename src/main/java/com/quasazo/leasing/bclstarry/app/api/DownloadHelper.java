/*
 * Streams a URL into a file over the shared OkHttpClient. startDownload queues the call, and
 * onResponse copies the body to the target in 8 KB chunks on OkHttp's worker thread. Every outcome
 * is posted to the main looper, so callbacks may touch the UI. RequestManager.init must have run
 * first.
 */
package com.quasazo.leasing.bclstarry.app.api;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.http.client.base.RequestManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：保存到应用外部存储 Download 目录下的 subPath
 * （getExternalFilesDir(DIRECTORY_DOWNLOADS) + subPath），结果在主线程回调。
 */
public class DownloadHelper {

    public interface DownloadCallback {
        void onComplete();

        /**
         * @param code HTTP 状态码，网络或写文件失败时为 -1
         */
        void onFailed(int code);
    }

    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadHelper(Context context) {
        this.context = context;
    }

    public void startDownload(String url, String subPath, DownloadCallback callback) {
        // The path is joined by string concatenation, so subPath must start with a separator:
        // "/apk/a.apk" lands in Download/apk/a.apk, while "a.apk" becomes a file named
        // "Downloada.apk" beside the folder.
        final File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + subPath);
        Request request = new Request.Builder().url(url).build();
        RequestManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and DNS failures report -1, the same as a write error, so only a
                // positive code means an HTTP failure.
                mainHandler.post(() -> callback.onFailed(-1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 is reported with that code, and no file is
                    // created.
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        mainHandler.post(() -> callback.onFailed(code));
                        return;
                    }
                    // The mkdirs result is not checked; if the folder cannot be made,
                    // FileOutputStream throws an IOException below.
                    target.getParentFile().mkdirs();
                    // try-with-resources closes both streams before onComplete is posted. If
                    // reading fails midway, the partial file stays on disk and onFailed(-1)
                    // follows.
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    }
                    mainHandler.post(callback::onComplete);
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailed(-1));
                } finally {
                    // Runs on every path, including the early return for a failed status, so the
                    // response body is always released.
                    response.close();
                }
            }
        });
    }
}
