/*
 * Gson response for a token grant, whose data holds the access and refresh tokens, the expiry as a
 * long, the scope and the token type. A missing expires_in parses as 0.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class LoginBean extends BaseResponse {
	
	@SerializedName("data")
	public DataBean mData;

	public static class DataBean implements Serializable {

		@SerializedName("access_token")
		public String mAccessToken;

		@SerializedName("refresh_token")
		public String mRefreshToken;

		@SerializedName("expires_in")
		public long mExpiresIn;

		@SerializedName("scope")
		public String mScope;

		@SerializedName("token_type")
		public String mTokenType;
	}
}
