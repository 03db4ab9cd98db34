/*
 * Request object for an amount lookup on a reservation, carrying an order type, a channel type and
 * optional fee and coupon lists.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

import java.util.List;

public class FindAmountRequest {
    public String reservationId;
    /**
     * This is a raw List, as coupons is, so any element type is accepted without a compile-time
     * check.
     */
    public List feeIds;
    public List coupons;
    public int orderType;
    public String channelType;


    public FindAmountRequest(String reservationId, List feeIds, List coupons, int orderType, String channelType) {
        this.reservationId = reservationId;
        this.feeIds = feeIds;
        this.coupons = coupons;
        this.orderType = orderType;
        this.channelType = channelType;
    }

    /**
     * This constructor leaves feeIds and coupons null rather than empty, so the serializer's
     * settings decide whether they are sent as JSON null or left out.
     */
    public FindAmountRequest(String reservationId, int orderType, String channelType) {
        this.reservationId = reservationId;
        this.orderType = orderType;
        this.channelType = channelType;
    }
}
