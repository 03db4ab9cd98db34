/*
 * Reads a response whose data object maps each third-party platform key, such as "weixin", to that
 * account's binding details.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;

public class SocialConnectBean extends BaseResponse {

    /**
     * 按第三方平台（如 weixin）区分的绑定信息
     */
    @SerializedName("data")
    public HashMap<String, DataBean> mData;

    /**
     * Calling mData.get with a key absent from the JSON returns null, and mData itself is null if
     * data is missing.
     */
    public static class DataBean implements Serializable {

        @SerializedName("providerId")
        public String providerId;
        @SerializedName("providerUserId")
        public String providerUserId;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("headimg")
        public String headimg;
    }
}
