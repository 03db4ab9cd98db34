/*
 * Lists the business type strings allowed where @BizType is applied, and all four constants appear
 * in the @StringDef list. With SOURCE retention, lint checks the value at build time, and nothing
 * is checked at run time.
 */
package com.quasazo.leasing.bclstarry.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({BizType.DYNAMIC_LOGIN, BizType.MODIFY_MOBILE, BizType.MOBILE_VERIFY_DIFFERENCE, BizType.ECONTRACT})
@Retention(RetentionPolicy.SOURCE)
public @interface BizType {

    /**
     * 动态登录
     */
    String DYNAMIC_LOGIN = "dynamicLogin";
    /**
     * 换绑手机
     */
    String MODIFY_MOBILE = "modifyMobile";
    /**
     * 验证自动登录账号与验证码是否一致
     */
    String MOBILE_VERIFY_DIFFERENCE = "mobile_verify_difference";
    /**
     * 发起电子合同
     */
    String ECONTRACT = "econtract";
}
