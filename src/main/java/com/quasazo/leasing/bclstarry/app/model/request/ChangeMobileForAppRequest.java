/*
 * Pairs a mobile number with its validation code in one object, and both are stored as given with
 * no format check.
 */
package com.quasazo.leasing.bclstarry.app.model.request;

public class ChangeMobileForAppRequest {
    public String mobile;
    public String validateCode;

    public ChangeMobileForAppRequest(String mobile, String validateCode) {
        this.mobile = mobile;
        this.validateCode = validateCode;
    }
}
