/*
 * Gson response whose data wraps a detail object with the member's profile, identity, level and
 * point fields, all as strings. DetailBean adds two helpers: one gives a point value ready for
 * display, and one reads the verification flag.
 */
package com.quasazo.leasing.bclstarry.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class MemberDetailForAppBean extends BaseResponse {

	@SerializedName("data")
	public DataBean mData;


	public static class DetailBean implements Serializable {

		@SerializedName("memberPoint")
		public String memberPoint;

		@SerializedName("levelId")
		public String levelId;

		@SerializedName("nickName")
		public String nickName;

		@SerializedName("name")
		public String name;

		@SerializedName("idType")
		public String idType;

		@SerializedName("levelName")
		public String levelName;

		@SerializedName("checkedFlag")
		public String checkedFlag;

		@SerializedName("idNo")
		public String idNo;

		@SerializedName("point")
		public String point;

		@SerializedName("memberId")
		public String memberId;

		@SerializedName("uname")
		public String uname;

		@SerializedName("mobile")
		public String mobile;

		@SerializedName("email")
		public String email;

		@SerializedName("sex")
		public String sex;

		@SerializedName("headPortrait")
		public String headPortrait;

		public String getPoint() {
			// Reads memberPoint, not the separate point field. A null or empty value gives "0",
			// and a value such as 120 comes back unchanged.
			return TextUtils.isEmpty(memberPoint) ? "0" : memberPoint;
		}

		/**
		 * 是否实名认证
		 */
		public boolean isVerified() {
			// This is a null-safe exact match, so any other value, null included, counts as not
			// verified.
			return TextUtils.equals(checkedFlag, "1");//1－已认证
		}
	}

	public static class DataBean implements Serializable {

		@SerializedName("detail")
		public DetailBean mDetail;
    }
}
