/*
 * Gson response for a file descriptor, whose data object holds the file's URL, id and name as
 * strings. If data is absent, mData stays null.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class EcontractFileBean extends BaseResponse {

	@SerializedName("data")
	public DataBean mData;

	public static class DataBean implements Serializable {
		
		@SerializedName("fileUrl")
		public String fileUrl;

		@SerializedName("fileId")
		public String fileId;

		@SerializedName("fileName")
		public String fileName;
		
	}
}
