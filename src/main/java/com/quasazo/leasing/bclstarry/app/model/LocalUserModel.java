/*
 * Serializable record of the signed-in user (name, phone, access ticket, refresh token, member id
 * and login state) that also builds the Authorization header value for a request URL.
 * getAuthorization reads both isLogin and mTicket, so both must be set before requests get a
 * Bearer value.
 */
package com.quasazo.leasing.bclstarry.app.model;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;

public class LocalUserModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored copies readable across builds, as long as field
	 * changes stay compatible.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * 姓名
	 */
	public String mName;

	/**
	 * 电话号
	 */
	public String mPhone;

	/**
	 * The ticket and refresh token start as empty strings, not null.
	 */
	public String mTicket = "";

	public String mRefreshToken = "";

	public String memberId;

	public boolean isLogin = false;

	public String getName() {
		return mName;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getTicket() {
		return mTicket;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setRefreshToken(String refreshToken) {
		mRefreshToken = refreshToken;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean login) {
		isLogin = login;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setPhone(String phone) {
		mPhone = phone;
	}

	public void setTicket(String ticket) {
		mTicket = ticket;
	}

	public String getAuthorization(String url) {
		// By default the value is Bearer plus the ticket when logged in, and empty otherwise; for
		// example, isLogin true with ticket abc gives Bearer abc.
		String Authorization = isLogin ? "Bearer " + mTicket : "";

		if (!TextUtils.isEmpty(url)) {
			// The token and auth endpoints get a Basic value whatever the login state.
			// Base64.DEFAULT wraps its output with line breaks, so the carriage returns and
			// newlines are stripped to keep the header on one line.
			if (url.contains("api-uias/oauth/token")|| url.contains("api-uias/auth/weixin")) {
				Authorization = "Basic " + new String(Base64.encode("CLIENT_ID:CLIENT_SECRET".getBytes(), Base64.DEFAULT)).replaceAll("\r|\n", "");
			} else if (url.contains("api-uias/validata/smsCode/sendVerficationCode")) {
				Authorization = "";
			}
		}
		return Authorization;
	}

	@Override
	public String toString() {
		return "LocalUserModel{" + ", mName='" + mName + '\'' + ", mPhone='" + mPhone + '\'' + ", mTicket='" + mTicket + '\'' + ", mRefreshToken='" + mRefreshToken + '\'' + ", memberId='" + memberId + '\'' + ", isLogin=" + isLogin + '}';
	}
}
