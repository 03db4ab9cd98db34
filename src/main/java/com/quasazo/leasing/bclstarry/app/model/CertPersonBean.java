/*
 * Gson response whose data key is read as one plain string rather than an object.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

public class CertPersonBean extends BaseResponse {
	
	@SerializedName("data")
	public String mData;

}
