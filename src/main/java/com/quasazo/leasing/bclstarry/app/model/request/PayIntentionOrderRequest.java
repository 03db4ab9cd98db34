/*
 * Groups an intention id with merchant and channel ids for one payment call, and the constructor
 * stores the three references exactly as passed.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

public class PayIntentionOrderRequest {
    public String intentionId;
    public String mchId;
    public String channelId;


    public PayIntentionOrderRequest(String intentionId, String mchId, String channelId) {
        this.intentionId = intentionId;
        this.mchId = mchId;
        this.channelId = channelId;
    }
}
