/*
 * Resends a request once after an HTTP 401. The first response is checked, then refreshToken
 * trades the stored refresh token through ApiService, saves the new tokens in AccountStore and the
 * local user model, and the original request goes out again. The retry carries the Authorization
 * value recomputed for its URL. refreshToken is static and synchronized, so concurrent 401s run
 * their refreshes one after another, not in parallel.
 */
package app.network.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.LoginBean;
import com.quasazo.leasing.bclstarry.config.GrantType;

import java.io.IOException;

import app.api.ApiService;
import app.config2.ApiPaths;
import app.config2.AppConstants;
import app.util.AccountStore;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * token 失效（HTTP 401）时，用保存的 refresh_token 换取新 token，保存后重试一次原请求。
 */
public class TokenRefreshInterceptor implements Interceptor {

    public static final int HTTP_UNAUTHORIZED = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        // 刷新请求本身返回 401 时不再刷新
        if (response.code() != HTTP_UNAUTHORIZED || url.contains(ApiPaths.oauthTokenPath)) {
            return response;
        }
        // When refreshing fails, the caller gets the original 401 response, still open.
        if (!refreshToken()) {
            return response;
        }
        // The first response is closed before the chain proceeds again, which frees its connection
        // for the retry.
        response.close();
        String authorization = StarryApplication.getApplication().getLocalUser().getAuthorization(url);
        // Only one retry is made, and a second 401 goes back to the caller as is.
        return chain.proceed(request.newBuilder()
                .header(AppConstants.headerAuthorization, authorization).build());
    }

    /**
     * 以 refresh_token 刷新，成功时保存新 token（AccountStore 与 LocalUserModel）
     */
    public static synchronized boolean refreshToken() {
        LocalUserModel user = StarryApplication.getApplication().getLocalUser();
        String refreshToken = user.getRefreshToken();
        // With no stored refresh token there is nothing to trade, so no request is made.
        if (TextUtils.isEmpty(refreshToken)) {
            return false;
        }
        try {
            retrofit2.Response<LoginBean> result = ApiService.service
                    .refreshToken(GrantType.REFRESH_TOKEN, refreshToken).execute();
            LoginBean bean = result.body();
            // An HTTP failure, an empty body, a code other than 200, missing data or an empty
            // access token all count as failure, and nothing is saved.
            if (!result.isSuccessful() || bean == null || !bean.isSuccess() || bean.mData == null
                    || TextUtils.isEmpty(bean.mData.mAccessToken)) {
                return false;
            }
            // A reply without a new refresh token keeps the one just sent: an empty mRefreshToken
            // makes newRefreshToken equal refreshToken.
            String newRefreshToken = TextUtils.isEmpty(bean.mData.mRefreshToken) ? refreshToken : bean.mData.mRefreshToken;
            // Both stores get the same values: AccountStore so they survive a restart, the local
            // user so the next getAuthorization call sees the new ticket.
            AccountInfo accountInfo = AccountStore.getAccountInfo();
            accountInfo.setTicket(bean.mData.mAccessToken);
            accountInfo.setRefreshToken(newRefreshToken);
            AccountStore.saveAccountInfo(accountInfo);
            user.setTicket(bean.mData.mAccessToken);
            user.setRefreshToken(newRefreshToken);
            user.setLogin(true);
            return true;
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return false;
        }
    }
}
