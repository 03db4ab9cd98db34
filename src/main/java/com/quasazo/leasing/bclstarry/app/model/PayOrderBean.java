/*
 * Gson response for a payment order's result: data holds a payStatus integer and a PayObj with
 * codes, ids and the parameters for each payment route. Route parameters kept as JsonElement are
 * decoded only after parsing, so their shape can be checked before they are read as an object or a
 * string.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class PayOrderBean extends BaseResponse {

	@SerializedName("data")
	public DataBean mData;
	
	/**
	 * Results for several payment routes. wxPayParams and unionPayAppPayRequest share the
	 * JsonElement type with payParams, while aliPayParams, unionPayQr and unionPayWxMiNiRequest are
	 * plain strings.
	 */
	public static class PayObj implements Serializable {

		/**
		 * Calling getAsJsonObject on a JsonElement that holds a string throws
		 * IllegalStateException, so check isJsonObject before reading this or the other
		 * JsonElement fields.
		 */
		@SerializedName("payParams")
		public JsonElement payParams;

		@SerializedName("retCode")
		public String retCode;

		@SerializedName("prepayId")
		public String prepayId;

		@SerializedName("retMsg")
		public String retMsg;

		@SerializedName("payOrderId")
		public String payOrderId;

		@SerializedName("payInfoId")
		public String payInfoId;
		@SerializedName("timeoutExpress")
		public String timeoutExpress;

		@SerializedName("aliPayParams")
		public String aliPayParams;

		@SerializedName("sign")
		public String sign;

		/**
		 * This status is a string, unlike the int payStatus on DataBean.
		 */
		@SerializedName("status")
		public String status;

		@SerializedName("wxPayParams")
		public JsonElement wxPayParams;

		@SerializedName("unionPayQr")
		public String unionPayQr;

		@SerializedName("unionPayWxMiNiRequest")
		public String unionPayWxMiNiRequest;

		@SerializedName("unionPayAppPayRequest")
		public JsonElement unionPayAppPayRequest;
	}

	/**
	 * Adds signType, paySign, codeUrl and payUrl to the fields of PayIntentOrder.PayParamBean. No
	 * field here has this type, so it is filled only when a caller converts a JsonElement into it.
	 */
	public static class PayParamBean implements Serializable{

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

		@SerializedName("signType")
		public String signType;

		@SerializedName("paySign")
		public String paySign;

		@SerializedName("codeUrl")
		public String codeUrl;

		@SerializedName("payUrl")
		public String payUrl;



	}


	public static class DataBean implements Serializable {

		@SerializedName("payObj")
		public PayObj payObj;

		/**
		 * payStatus is an int, so a missing key parses as 0.
		 */
		@SerializedName("payStatus")
		public int payStatus;
	}

}
