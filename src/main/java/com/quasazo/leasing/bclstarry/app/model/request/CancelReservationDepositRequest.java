/*
 * Wraps a single reservation id for a deposit cancellation call, and the constructor stores it
 * unchecked, so a null passes straight through.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

public class CancelReservationDepositRequest {

    public String reservationId;

    public CancelReservationDepositRequest(String reservationId) {
        this.reservationId = reservationId;
    }
}
