/*
 * Three state strings for use with @WeChatState, one per login path, and all three are accepted by
 * the @StringDef list. With SOURCE retention, the check exists only in lint.
 */
package com.quasazo.leasing.bclstarry.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({WeChatState.STARRY_SMS, WeChatState.STARRY_ONE_KEY, WeChatState.STARRY_THIRD_PARTY})
@Retention(RetentionPolicy.SOURCE)
public @interface WeChatState {
    /**
     * 微信验证码登录
     */
    String STARRY_SMS = "starry_sms";
    /**
     * 微信一键登录登录
     */
    String STARRY_ONE_KEY = "starry_one_key";
    /**
     * 微信三方登录
     */
    String STARRY_THIRD_PARTY = "starry_third_party";


}
