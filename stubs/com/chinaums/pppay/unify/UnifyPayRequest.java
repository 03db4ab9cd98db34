// Stand-in for ChinaUMS UnifyPay's UnifyPayRequest (com.chinaums.pppay.unify): the payment channel code and
// the order data from the server.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
