/*
 * Gson target for event data received from the embedded app. Fields bind by their exact names, so
 * refresh_token keeps its underscore to match the incoming key, and missing keys stay null.
 */
package com.quasazo.leasing.bclstarry.data.entity;

import java.util.List;

/**
 * 小程序事件参数（onUniMPEventReceive 的 data，Gson 解析）
 */
public class UniEventBean {

    /** uni-initConfig：接口地址 */
    public String baseUrl;
    /** uni-initConfig：clientId */
    public String clientId;

    /** uni-orderPay：access_token */
    public String token;
    public String refresh_token;
    /** uni-orderPay：跳转页面类型 */
    public String functionType;
    public String intentionId;
    public String cancelTime;
    public String reservationId;
    public List<String> feeIds;
    public List<String> coupons;
}
