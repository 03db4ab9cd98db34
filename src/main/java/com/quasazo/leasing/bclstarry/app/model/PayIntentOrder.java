/*
 * Gson response for creating a payment order: data returns a result code and message, the prepay
 * and order ids, a PayOrderBean.PayObj, and raw payParams. payParams stays a JsonElement so its
 * shape can be examined after parsing.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class PayIntentOrder extends BaseResponse {

	@SerializedName("data")
	public DataBean mData;
	
	/**
	 * Has the same field names as PayOrderBean.PayParamBean, minus signType, paySign, codeUrl and
	 * payUrl. No field in this file uses this type.
	 */
	public static class PayParamBean implements Serializable {

		@SerializedName("appId")
		public String appId;

		@SerializedName("prepayId")
		public String prepayId;

		@SerializedName("sign")
		public String sign;

		@SerializedName("partnerId")
		public String partnerId;

		@SerializedName("packageValue")
		public String packageValue;

		@SerializedName("extData")
		public String extData;

		@SerializedName("nonceStr")
		public String nonceStr;

		@SerializedName("timeStamp")
		public String timeStamp;


	}

	public static class DataBean implements Serializable {

		@SerializedName("retCode")
		public String retCode;

		@SerializedName("prepayId")
		public String prepayId;

		@SerializedName("retMsg")
		public String retMsg;

		@SerializedName("payOrderId")
		public String payOrderId;

		@SerializedName("payObj")
		public PayOrderBean.PayObj payObj;

		@SerializedName("payParams")
		public JsonElement payParams;
	}
}
