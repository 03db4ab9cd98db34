/*
 * Holds a reservation id and an optional raw list of fee ids, and the one-argument constructor
 * leaves feeIds null.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

import java.util.List;

public class PayResultRequest {
    public String reservationId;
    public List feeIds;

    public PayResultRequest(String reservationId, List feeIds) {
        this.reservationId = reservationId;
        this.feeIds = feeIds;
    }

    public PayResultRequest(String reservationId) {
        this.reservationId = reservationId;
    }
}
