/*
 * Fetches a GIF over HTTP on a single background thread, decodes it into a GifDrawable there, and
 * hands the drawable or an error message back on the activity's UI thread. The one-thread executor
 * runs loads one at a time, in the order they were requested.
 */
package app.util;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class VerifyCodeLoader {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Applies to both connecting and reading, so a stalled server fails the load after about 10
     * seconds in either phase.
     */
    public static final int TIMEOUT_MS = 10000;
    public static final String LOG_TAG = "VerifyCodeLoader";

    public interface LoadCallback {
        void onLoaded(GifDrawable drawable);

        void onError(String error);
    }

    public static void loadGif(Activity activity, String gifUrl, LoadCallback callback) {
        // A null or empty URL is reported at once on the caller's thread rather than posted to the
        // UI thread; a null callback is allowed on every path.
        if (gifUrl == null || gifUrl.isEmpty()) {
            if (callback != null) {
                callback.onError("URL或ImageView为空");
            }
            return;
        }

        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(gifUrl).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);

                conn.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36");
                conn.setRequestProperty("Accept", "application/json, text/plain, */*");

                int code = conn.getResponseCode();

                // Only status 200 is decoded; any other code, such as 404, is reported with that
                // number in the message.
                if (code == HttpURLConnection.HTTP_OK) {
                    BufferedInputStream in = new BufferedInputStream(conn.getInputStream());

                    // ✅ 直接在 IO 线程创建 GifDrawable（同步阻塞解码）
                    GifDrawable gifDrawable = new GifDrawable(in);

                    // The drawable is built off the UI thread and only handed over here.
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onLoaded(gifDrawable);
                        }
                    });
                } else {
                    String error = "请求失败，响应码：" + code;
                    Log.e(LOG_TAG, error);
                    // The connection is closed before the error is posted, since nothing reads its
                    // stream.
                    conn.disconnect();
                    if (callback != null) {
                        activity.runOnUiThread(() -> callback.onError(error));
                    }
                }
            } catch (Exception e) {
                // Failures from connecting, timeouts and GIF decoding all end up here.
                String error = "加载失败：" + e.getMessage();
                Log.e(LOG_TAG, error, e);
                // On success the GifDrawable keeps reading the stream, so only a failed load lets
                // the connection go.
                if (conn != null) {
                    conn.disconnect();
                }
                if (callback != null) {
                    activity.runOnUiThread(() -> callback.onError(error));
                }
            }
        });
    }
}
