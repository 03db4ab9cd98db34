/*
 * Holds the single accepted platform key, "weixin", which lint checks where @ThirdPartyType is
 * applied.
 */
package com.quasazo.leasing.bclstarry.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ThirdPartyType.WEIXIN})
@Retention(RetentionPolicy.SOURCE)
public @interface ThirdPartyType {
    /**
     * 微信
     */
    String WEIXIN = "weixin";
}
