/*
 * Gson model for a response that carries a payment summary and the list of payment channels to
 * choose from, with the payload under the data key and the envelope fields inherited from
 * BaseResponse. Each channel entry also carries a selection flag that screens can set, so one
 * parsed list can hold both the server data and which channel is picked.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AllChannelListForAppBean extends BaseResponse
{

    @SerializedName("data")
    public DataBean mData;


    public static class DataBean implements Serializable
    {
        @SerializedName("paymentInfo")
        public PayInfoBean paymentInfo;
        @SerializedName("payChannel")
        public List<PayChannelBean> payChannel;
    }

    public static class PayChannelBean implements Serializable {


        @SerializedName("mchId")
        public String mchId;
        @SerializedName("channelId")
        public String channelId;
        @SerializedName("channelName")
        public String channelName;
        @SerializedName("appId")
        public String appId;
        @SerializedName("appletId")
        public String appletId;
        @SerializedName("param")
        public String param;
        @SerializedName("param1")
        public String param1;
        @SerializedName("param2")
        public String param2;
        /**
         * state is parsed as an int, so a missing key gives 0, and a non-numeric value makes Gson
         * fail the whole parse.
         */
        @SerializedName("state")
        public int state;
        @SerializedName("remark")
        public String remark;
        @SerializedName("notifyUrl")
        public String notifyUrl;

        public boolean isChecked;//业务属性，表示是否选中



        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

    }
    public static class PayInfoBean implements Serializable
    {

        @SerializedName("mchId")
        public String mchId;
        @SerializedName("channelId")
        public String channelId;
        @SerializedName("cancelTime")
        public String cancelTime;
        @SerializedName("reservationId")
        public String reservationId;
        /**
         * amount and totalAmount arrive as strings, so any arithmetic on them needs explicit
         * parsing first.
         */
        @SerializedName("amount")
        public String amount;
        @SerializedName("totalAmount")
        public String totalAmount;

    }
}
