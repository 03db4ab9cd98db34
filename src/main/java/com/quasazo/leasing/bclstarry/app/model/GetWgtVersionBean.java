/*
 * Gson response with the same per-entry fields as the single-app version model, but data is a
 * list, so one call can return several package entries. Each entry answers the force-update
 * question on its own through getMustUpdateFlag.
 */
package com.quasazo.leasing.bclstarry.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetWgtVersionBean extends BaseResponse {
	
	/**
	 * An empty JSON array gives an empty list, while a missing or null data key leaves mData null,
	 * so both cases need handling before iterating.
	 */
	@SerializedName("data")
	public List<DataBean> mData;


	public static class DataBean implements Serializable {

		@SerializedName("packageUrl")
		public String packageUrl;

		@SerializedName("publishOption")
		public String publishOption;

		@SerializedName("publishVersion")
		public String publishVersion;

		@SerializedName("platform")
		public String platform;

		@SerializedName("appName")
		public String appName;

		@SerializedName("status")
		public String status;

		@SerializedName("description")
		public String description;

		@SerializedName("updateContent")
		public String updateContent;

		@SerializedName("id")
		public String id;

		@SerializedName("signature")
		public String signature;

		@SerializedName("updateType")
		public String updateType;

		@SerializedName("appId")
		public String appId;

		@SerializedName("compatibleMinVersion")
		public String compatibleMinVersion;

		@SerializedName("publishDate")
		public String publishDate;

		@SerializedName("reminderFrequency")
		public int reminderFrequency;
		/**
		 * 是否强制更新
		 */
		public boolean getMustUpdateFlag() {
			// Null-safe exact comparison: only an updateType equal to FORCED_UPDATE returns true,
			// and null or any other text returns false.
			return TextUtils.equals(updateType, "FORCED_UPDATE");
		}


	}
}
