/*
 * Asks the local user model for an Authorization value keyed on the request's full URL, and when
 * there is one, sets it on a copy of the request before passing that copy down the OkHttp chain.
 */
package app.network.http;

import android.text.TextUtils;

import com.quasazo.leasing.bclstarry.app.application.StarryApplication;

import java.io.IOException;

import app.config2.AppConstants;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头 Authorization：取自 LocalUserModel.getAuthorization(url)（token 接口为 Basic，已登录为 Bearer）。
 */
public class AuthHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String authorization = StarryApplication.getApplication().getLocalUser()
                .getAuthorization(request.url().toString());
        // A null or empty value sends the request untouched, so a header the caller set stays;
        // otherwise header() replaces any existing Authorization header instead of adding a second
        // one.
        if (TextUtils.isEmpty(authorization)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(AppConstants.headerAuthorization, authorization).build());
    }
}
