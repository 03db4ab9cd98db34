/*
 * Defines grant type strings as constants. Because the annotation has SOURCE retention, it only
 * guides lint and leaves nothing in compiled code to check at run time.
 */
package com.quasazo.leasing.bclstarry.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({GrantType.TELECOM, GrantType.REFRESH_TOKEN})
@Retention(RetentionPolicy.SOURCE)
public @interface GrantType {
    /**
     * 电话号码登陆
     */
    String TELECOM = "telecom";
    /**
     * 短信验证码登录
     */
    String SMS_CODE = "sms_code";
    /**
     * refreshToken
     */
    String REFRESH_TOKEN = "refresh_token";
    /**
     * 社会登录
     */
    String SOCIAL_CONNECT = "social_connect";
}
