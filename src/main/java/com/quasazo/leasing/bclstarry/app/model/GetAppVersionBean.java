/*
 * Gson response describing one published app package: download URL, version strings, platform,
 * update text, signature, and an update type that getMustUpdateFlag turns into a force flag. Every
 * version and date field is a string, so any ordering or comparison has to parse them first.
 */
package com.quasazo.leasing.bclstarry.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;

public class GetAppVersionBean extends BaseResponse {
	
	@SerializedName("data")
	public DataBean mData;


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

		/**
		 * reminderFrequency is an int, so a missing key gives 0.
		 */
		@SerializedName("reminderFrequency")
		public int reminderFrequency;
		/**
		 * 是否强制更新
		 */
		public boolean getMustUpdateFlag() {
			// TextUtils.equals is null-safe, so a missing updateType gives false. The match is
			// exact and case-sensitive: FORCED_UPDATE gives true, and forced_update or any other
			// value gives false.
			return TextUtils.equals(updateType, "FORCED_UPDATE");
		}


	}
}
