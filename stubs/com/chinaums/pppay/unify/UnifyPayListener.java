// Stand-in for ChinaUMS UnifyPay's UnifyPayListener (com.chinaums.pppay.unify): receives a payment's result,
// in the order the app's implementation reads it - the result message, then the result code.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultInfo, String resultCode);
}
