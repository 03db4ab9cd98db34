/*
 * Request object for paying a reservation, built by one of four constructors that each set a
 * different subset of fields, and any field a constructor skips stays null.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

import java.util.List;

public class PayOrderRequest {
    public String reservationId;
    public String mchId;
    public String channelId;
    public List feeIds;

    public PayOrderRequest(String reservationId, String mchId, String channelId) {
        this.reservationId = reservationId;
        this.mchId = mchId;
        this.channelId = channelId;
    }

    public PayOrderRequest(String reservationId, String mchId, String channelId, List feeIds) {
        this.reservationId = reservationId;
        this.mchId = mchId;
        this.channelId = channelId;
        this.feeIds = feeIds;
    }

    /**
     * Sets fee ids without a merchant or channel, so mchId and channelId stay null.
     */
    public PayOrderRequest(String reservationId, List feeIds) {
        this.reservationId = reservationId;
        this.feeIds = feeIds;
    }

    /**
     * Sets only the reservation id, so mchId, channelId and feeIds all stay null.
     */
    public PayOrderRequest(String reservationId) {
        this.reservationId = reservationId;
    }
}
