/*
 * Builds Retrofit instances that parse JSON with the shared Gson, return RxJava2 types and send
 * requests through the one OkHttpClient held by RequestManager.
 */
package app.network.http;

import app.http.client.base.RequestManager;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit：Gson 解析，RxJava2 返回 Observable，使用 StarryApplication 创建的 OkHttpClient。
 */
public class RetrofitProvider {

    public static Retrofit getRetrofit(String baseUrl) {
        // A new Retrofit is built on every call, so callers that want to reuse one must keep it
        // themselves; RequestManager.init must already have run so the builder receives a client.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RequestManager.getClient())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
