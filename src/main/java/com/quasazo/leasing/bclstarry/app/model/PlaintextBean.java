/*
 * Gson response whose data holds a person's ID card number, mobile number and name as strings; any
 * missing key leaves its field null.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class PlaintextBean extends BaseResponse {
	
	@SerializedName("data")
	public DataBean mData;

	public static class DataBean implements Serializable {
		
		@SerializedName("idCard")
		public String idCard;

		@SerializedName("mobile")
		public String mobile;

		@SerializedName("name")
		public String name;
	}
}
