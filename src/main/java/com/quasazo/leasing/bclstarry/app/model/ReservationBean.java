/*
 * Holds one reservation record read from JSON by Gson, with each field filled from the key named
 * in its @SerializedName. Every field except one is a String, so amounts, periods and times arrive
 * as text, and any parsing or arithmetic happens where they are used.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a whole instance go through Java serialization, which works only while every
 * field type stays serializable, as String and int are.
 */
public class ReservationBean implements Serializable {

    @SerializedName("reservationId")
    public String reservationId;
    @SerializedName("reservationNo")
    public String reservationNo;
    @SerializedName("reservationType")
    public String reservationType;
    @SerializedName("apartmentId")
    public String apartmentId;
    @SerializedName("apartmentName")
    public String apartmentName;
    @SerializedName("roomTypeArea")
    public String roomTypeArea;
    @SerializedName("hotelAddress")
    public String hotelAddress;
    /**
     * Gson's String adapter also accepts a JSON number and keeps its literal text, so 3500 and
     * "3500" both read as "3500".
     */
    @SerializedName("roomRent")
    public String roomRent;
    @SerializedName("status")
    public String status;
    @SerializedName("statusName")
    public String statusName;
    @SerializedName("orderGoodsStatus")
    public String orderGoodsStatus;
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("depositPrice")
    public String depositPrice;
    @SerializedName("payPeriodTypeName")
    public String payPeriodTypeName;
    @SerializedName("estimatedArrialTime")
    public String estimatedArrialTime;
    @SerializedName("estimatedDepartureTime")
    public String estimatedDepartureTime;
    @SerializedName("diffMonth")
    public String diffMonth;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("stewardTel")
    public String stewardTel;
    @SerializedName("alreadyPayAmount")
    public String alreadyPayAmount;
    @SerializedName("cancelTime")
    public String cancelTime;

    @SerializedName("orderAmount")
    public String orderAmount;
    @SerializedName("extensionOfResidenceContractStatus")
    public int extensionOfResidenceContractStatus;
    @SerializedName("refundId")
    public String refundId;
    @SerializedName("refType")
    public String refType;
    @SerializedName("changeStatus")
    public String changeStatus;

}
