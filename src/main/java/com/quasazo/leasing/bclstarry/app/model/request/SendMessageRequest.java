/*
 * Pairs a mobile number with a business type string, and the parameter has no @BizType annotation,
 * so lint does not limit it to those constants.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

public class SendMessageRequest {
    public String bizType;
    public String mobile;

    public SendMessageRequest(String bizType, String mobile) {
        this.bizType = bizType;
        this.mobile = mobile;
    }
}
