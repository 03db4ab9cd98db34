/*
 * Bean of a member's real-name fields. Gson writes it by field name, so the JSON keys are name,
 * nickName, memberId, mobile and sex, and renaming a field changes the key in the stored data and
 * the cookie.
 */
package com.quasazo.leasing.bclstarry.app.model;

import java.io.Serializable;

/**
 * 实名信息（RealNameCache 持久化，Gson 序列化后写入 userInfo cookie）
 */
public class RealNameInfo implements Serializable {

    public String name;

    public String nickName;

    public String memberId;

    public String mobile;

    public String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
