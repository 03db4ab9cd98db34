/*
 * Bundles a reservation id with eight String values whose field names use snake_case, so a JSON
 * writer that uses field names would emit exactly those keys.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

public class fddSyncNotifiRequest {
    public String reservationId;
    public String download_url;
    public String msg_digest;
    public String result_code;
    public String result_desc;
    public String timestamp;
    public String transaction_id;
    public String type;
    public String viewpdf_url;

    /**
     * reservationId comes first among the parameters but is assigned last, which has no effect
     * because each line sets a different field.
     */
    public fddSyncNotifiRequest(String reservationId,String download_url, String msg_digest, String result_code, String result_desc, String timestamp, String transaction_id, String type, String viewpdf_url) {
        this.download_url = download_url;
        this.msg_digest = msg_digest;
        this.result_code = result_code;
        this.result_desc = result_desc;
        this.timestamp = timestamp;
        this.transaction_id = transaction_id;
        this.type = type;
        this.viewpdf_url = viewpdf_url;
        this.reservationId = reservationId;
    }
}
