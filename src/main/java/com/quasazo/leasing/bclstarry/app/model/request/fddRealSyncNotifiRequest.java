/*
 * Bundles six String values, including a transaction number, a person name, a status and a sign,
 * into one object.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

public class fddRealSyncNotifiRequest {
    public String transactionNo;
    public String personName;
    public String status;
    public String authenticationType;
    public String sign;
    public String time;

    /**
     * Each argument is assigned to the field of the same name with no check, so nulls and empty
     * strings pass through unchanged.
     */
    public fddRealSyncNotifiRequest(String transactionNo, String personName, String status, String authenticationType, String sign, String time) {
        this.transactionNo = transactionNo;
        this.personName = personName;
        this.status = status;
        this.authenticationType = authenticationType;
        this.sign = sign;
        this.time = time;
    }

}
