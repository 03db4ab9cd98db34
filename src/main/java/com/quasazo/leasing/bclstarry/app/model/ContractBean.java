/*
 * Serializable Gson element holding one contract number; DataBean lists these under contractList.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContractBean implements Serializable {
	
	@SerializedName("contractNo")
	public String contractNo;
}
