/*
 * Gson model for an authentication response: the token fields, a nickname and avatar, and the two
 * provider identifiers that isProvided checks.
 */
package com.quasazo.leasing.bclstarry.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class AuthWeixinBean extends BaseResponse {

    @SerializedName("data")
    public DataBean mData;


    public static class DataBean implements Serializable {

        @SerializedName("access_token")
        public String mAccessToken;

        @SerializedName("refresh_token")
        public String mRefreshToken;

        /**
         * expires_in is a long, so a missing key leaves 0.
         */
        @SerializedName("expires_in")
        public long mExpiresIn;

        @SerializedName("scope")
        public String mScope;

        @SerializedName("token_type")
        public String mTokenType;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("headimg")
        public String headimg;

        @SerializedName("providerId")
        public String providerId;

        @SerializedName("providerUserId")
        public String providerUserId;
        /**
         * 判断providerId和providerUserId是否都不为空
         */
        public boolean isProvided() {
            // TextUtils.isEmpty treats null and the empty string alike, so a missing key and a
            // blank value both give false. Only two non-empty values give true.
            if (TextUtils.isEmpty(providerId) || TextUtils.isEmpty(providerUserId)) {
                return false;
            }
            return true;
        }
    }
}
