/*
 * Gson response whose data object declares no fields, so only the BaseResponse envelope and
 * whether data is present can be read.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class FddReturnResponse extends BaseResponse {

	@SerializedName("data")
	public DataBean mData;

	public static class DataBean implements Serializable {
	}

}
