/*
 * Three share mode strings for parameters annotated with @ShareType, checked only by lint because
 * retention is SOURCE. Each value is its constant's name in lower case, so for example TYPE_NO
 * holds "type_no".
 */
package com.quasazo.leasing.bclstarry.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ShareType.TYPE_NO, ShareType.TYPE_NORMAL, ShareType.TYPE_MINI})
@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {
    /**
     * 不分享
     */
    String TYPE_NO = "type_no";
    /**
     * 正常分享
     */
    String TYPE_NORMAL = "type_normal";
    /**
     * 分享到小程序
     */
    String TYPE_MINI = "type_mini";
}
