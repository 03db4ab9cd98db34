/*
 * Plain bean that AccountStore saves as JSON by field name, so renaming a field makes records
 * saved earlier load with that field null.
 */
package com.quasazo.leasing.bclstarry.app.model;

import java.io.Serializable;

/**
 * 登录账号信息（AccountStore 持久化）
 */
public class AccountInfo implements Serializable {

    /**
     * 姓名
     */
    public String name;

    /**
     * 电话号
     */
    public String phone;

    /**
     * access_token
     */
    public String ticket;

    /**
     * The refresh token that TokenRefreshInterceptor sends to the token endpoint and replaces when
     * the server returns a new one.
     */
    public String refreshToken;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
