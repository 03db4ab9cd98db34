/*
 * Gson response whose data object carries a single access token under the access_token key; Gson
 * ignores any other keys inside data.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class ChangeMobileForAppBean extends BaseResponse {
	
	@SerializedName("data")
	public DataBean mData;

	public static class DataBean implements Serializable {

		@SerializedName("access_token")
		public String mAccessToken;
	}
	
}
