/*
 * Binds a list of payment channels into rows of adapter_pay_type. Each row shows the channel name,
 * a check box that mirrors the item's checked flag, and an icon picked from the channel id. The
 * check state lives on the items, not on the views, so getCheckedItem reads it back from the
 * adapter's data.
 */
package com.quasazo.leasing.bclstarry.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.model.AllChannelListForAppBean;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<AllChannelListForAppBean.PayChannelBean, BaseViewHolder> {

    public PayTypeAdapter(@Nullable List<AllChannelListForAppBean.PayChannelBean> data) {
        super(R.layout.adapter_pay_type, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AllChannelListForAppBean.PayChannelBean item) {
        helper.setText(R.id.tv_pay_type_name, item.channelName);
        CheckBox checkBox = helper.getView(R.id.cb_pay_type);
        checkBox.setChecked(item.isChecked());
        ImageView imageView = helper.getView(R.id.iv_pay_type);
            // The WeChat and Alipay ids share one icon each, with or without the UNIONPAY_ prefix.
            // Any other id, including null, falls back to a plain color resource, so a recycled
            // row never keeps the previous icon.
            if (TextUtils.equals(item.channelId, "WX_APP")) {
                imageView.setImageResource(R.drawable.icon_wechat_pay);
            } else if (TextUtils.equals(item.channelId, "ALIPAY_MOBILE")) {
                imageView.setImageResource(R.drawable.icon_ali_pay);
            } else if (TextUtils.equals(item.channelId, "UNIONPAY_ALIPAY_MOBILE")) {
                imageView.setImageResource(R.drawable.icon_ali_pay);
            } else if (TextUtils.equals(item.channelId, "UNIONPAY_WX_APP")) {
                imageView.setImageResource(R.drawable.icon_wechat_pay);
            } else {
                imageView.setImageResource(R.color.color_F5F7F8);
            }
    }

    /**
     * Returns the first checked channel in list order, or null when none is checked or the data is
     * empty.
     */
    public AllChannelListForAppBean.PayChannelBean getCheckedItem() {
        AllChannelListForAppBean.PayChannelBean payChannel = null;
        for (AllChannelListForAppBean.PayChannelBean item : getData()) {
            if (item.isChecked()) {
                payChannel = item;
                break;
            }
        }
        return payChannel;
    }
}
