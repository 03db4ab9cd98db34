/*
 * Names the payment channel strings accepted where @PayType is applied, with all seven listed in
 * @StringDef. Each value equals its constant's name, so for example WX_APP holds "WX_APP".
 */
package com.quasazo.leasing.bclstarry.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps this check in lint only, and at run time the annotated value is an
 * ordinary String that accepts any text.
 */
@StringDef({PayType.WX_APP, PayType.WX_JSAPI, PayType.ALIPAY_MOBILE, PayType.ALIPAY_PC, PayType.UNIONPAY_QR, PayType.UNIONPAY_ALIPAY_MOBILE, PayType.UNIONPAY_WX_APP})
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    /**
     * 微信APP支付
     */
    String WX_APP = "WX_APP";
    /**
     * 微信公众号支付
     */
    String WX_JSAPI = "WX_JSAPI";
    /**
     * 支付宝app手机支付
     */
    String ALIPAY_MOBILE = "ALIPAY_MOBILE";
    /**
     * 支付宝PC支付
     */
    String ALIPAY_PC = "ALIPAY_PC";
    /**
     * 银联云闪付，扫码策略
     */
    String UNIONPAY_QR = "UNIONPAY_QR";
    /**
     * 银联支付宝支付，通过银联网关跳转支付宝支付
     */
    String UNIONPAY_ALIPAY_MOBILE = "UNIONPAY_ALIPAY_MOBILE";
    /**
     * 银联微信支付，通过银联网关跳转微信APP支付。
     */
    String UNIONPAY_WX_APP = "UNIONPAY_WX_APP";


}
