/*
 * Keeps one process-wide OkHttpClient. init stores the client and hands the same instance to
 * OkHttpUtils, and getClient returns it to RetrofitProvider and DownloadHelper, so getClient gives
 * null until init has run.
 */
package app.http.client.base;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

/**
 * 网络框架：保存应用唯一的 OkHttpClient，Retrofit（RetrofitProvider）与下载库（OkHttpUtils）共用。
 */
public class RequestManager {

    public static OkHttpClient client;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
        OkHttpUtils.initClient(okHttpClient);
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
