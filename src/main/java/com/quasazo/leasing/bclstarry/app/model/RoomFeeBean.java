/*
 * Carries one room fee entry read from JSON by Gson, with each field taken from the key in its
 * @SerializedName.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomFeeBean implements Serializable{

    @SerializedName("roomFeeId")
    public String roomFeeId;
    @SerializedName("apartName")
    public String apartName;
    @SerializedName("buildingName")
    public String buildingName;
    @SerializedName("roomNo")
    public String roomNo;
    @SerializedName("debitTypeName")
    public String debitTypeName;
    @SerializedName("roomFeeNo")
    public String roomFeeNo;
    /**
     * Start, end, update and final times stay as the received text, and no date parsing happens in
     * this class.
     */
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;
    /**
     * amount and totalAmount are Strings, so summing or comparing them needs parsing first, and a
     * key missing from the JSON leaves null here.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("totalAmount")
    public String totalAmount;
    @SerializedName("status")
    public String status;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("finalTime")
    public String finalTime;
}
