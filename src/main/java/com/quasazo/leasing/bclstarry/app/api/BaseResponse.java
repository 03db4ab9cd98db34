/*
 * Gson base for backend replies: "code" and "msg" bind to mCode and mMessage, and callers such as
 * TokenRefreshInterceptor check isSuccess before reading a subclass's mData.
 */
package com.quasazo.leasing.bclstarry.app.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every backend reply: {"code": 200, "msg": "...", "data": ...}. Code 200 is success;
 * an expired or unknown token is answered with HTTP 401 and code 401. Subclasses add mData.
 */
public class BaseResponse implements Serializable {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_INVALID = 401;

    @SerializedName("code")
    public int mCode;

    @SerializedName("msg")
    public String mMessage;

    /**
     * A reply without a "code" field leaves mCode at 0, so it counts as failure.
     */
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }
}
