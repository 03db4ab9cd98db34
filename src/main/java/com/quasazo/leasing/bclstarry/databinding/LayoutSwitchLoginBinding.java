/*
 * Holds typed references to the views of the switch-login layout: a LinearLayout root, three image
 * views, a back container and a text view. Both inflate overloads end in bind, which looks up each
 * child by resource ID and builds the binding only when all five are found, so a binding never
 * carries a null field. Callers that already hold the view tree call bind directly.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class LayoutSwitchLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final TextView tvOtherMobilePhoneNumberLogin;

  public LayoutSwitchLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAlipay,
      @NonNull ImageView ivQq, @NonNull ImageView ivWechat, @NonNull LinearLayout llBack,
      @NonNull TextView tvOtherMobilePhoneNumberLogin) {
    this.rootView = rootView;
    this.ivAlipay = ivAlipay;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
    this.llBack = llBack;
    this.tvOtherMobilePhoneNumberLogin = tvOtherMobilePhoneNumberLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwitchLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwitchLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; passing false
    // and calling addView below leaves attachment to the attachToParent flag, which needs a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.layout_switch_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwitchLoginBinding bind(@NonNull View rootView) {
    // Resolves every required child view; on failure reports the name of the first missing one.
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw with missingId naming
    // that field; with iv_qq absent, for example, the message reads "Missing required view with
    // ID: ivQq" and the later IDs are not checked.
    missingId: {
      missingId = "ivAlipay";
      ImageView ivAlipay = rootView.findViewById(R.id.iv_alipay);
      if (ivAlipay == null) {
        break missingId;
      }

      missingId = "ivQq";
      ImageView ivQq = rootView.findViewById(R.id.iv_qq);
      if (ivQq == null) {
        break missingId;
      }

      missingId = "ivWechat";
      ImageView ivWechat = rootView.findViewById(R.id.iv_wechat);
      if (ivWechat == null) {
        break missingId;
      }

      missingId = "llBack";
      LinearLayout llBack = rootView.findViewById(R.id.ll_back);
      if (llBack == null) {
        break missingId;
      }

      missingId = "tvOtherMobilePhoneNumberLogin";
      TextView tvOtherMobilePhoneNumberLogin = rootView.findViewById(R.id.tv_other_mobile_phone_number_login);
      if (tvOtherMobilePhoneNumberLogin == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root itself to be a
      // LinearLayout.
      return new LayoutSwitchLoginBinding((LinearLayout) rootView, ivAlipay, ivQq, ivWechat,
          llBack, tvOtherMobilePhoneNumberLogin);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
