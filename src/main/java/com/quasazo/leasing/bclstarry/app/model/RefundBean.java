/*
 * Serializable Gson element for one refund: the amount, the receiving account number, the reason
 * and the bank name, all as strings. DataBean holds these in refundList.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundBean implements Serializable {
	
	@SerializedName("refundAmount")
	public String refundAmount;

	@SerializedName("receiverAccountNo")
	public String receiverAccountNo;

	@SerializedName("refundReason")
	public String refundReason;
	@SerializedName("bankName")
	public String bankName;
}
