/*
 * Gson response carrying one integer status under data. A missing status key also parses as 0, so
 * 0 cannot be told apart from absence.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class FindPaymentFlagBean extends BaseResponse {

	@SerializedName("data")
	public DataBean mData;
	
	public static class DataBean implements Serializable {

		@SerializedName("status")
		public int status;
	}
}
