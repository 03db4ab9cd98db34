/*
 * Binds the activity_login layout, whose root is a NestedScrollView, to eight typed child
 * references: a one-click login button, three ImageViews and four TextViews. Both inflate
 * overloads build the tree and delegate to bind. bind resolves the children in declaration order
 * and throws on the first one it cannot find. The fields are final, so a binding never points at a
 * different view after construction.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnOneClickLogin;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvOtherMobilePhoneNumberLogin;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvProtocol;

  public ActivityLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnOneClickLogin, @NonNull ImageView ivAlipay, @NonNull ImageView ivQq,
      @NonNull ImageView ivWechat, @NonNull TextView tvDetail,
      @NonNull TextView tvOtherMobilePhoneNumberLogin, @NonNull TextView tvPhone,
      @NonNull TextView tvProtocol) {
    this.rootView = rootView;
    this.btnOneClickLogin = btnOneClickLogin;
    this.ivAlipay = ivAlipay;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
    this.tvDetail = tvDetail;
    this.tvOtherMobilePhoneNumberLogin = tvOtherMobilePhoneNumberLogin;
    this.tvPhone = tvPhone;
    this.tvProtocol = tvProtocol;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent. The root is then
    // added by hand, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    // In this labelled block, each failed lookup breaks out with missingId already set, skipping
    // the constructor and reaching the throw below. The success path returns from inside the
    // block.
    missingId: {
      missingId = "btnOneClickLogin";
      Button btnOneClickLogin = rootView.findViewById(R.id.btn_one_click_login);
      if (btnOneClickLogin == null) {
        break missingId;
      }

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

      missingId = "tvDetail";
      TextView tvDetail = rootView.findViewById(R.id.tv_detail);
      if (tvDetail == null) {
        break missingId;
      }

      missingId = "tvOtherMobilePhoneNumberLogin";
      // findViewById searches the whole subtree beneath rootView, so this view can sit at any
      // depth inside the scroll container's single child.
      TextView tvOtherMobilePhoneNumberLogin =
          rootView.findViewById(R.id.tv_other_mobile_phone_number_login);
      if (tvOtherMobilePhoneNumberLogin == null) {
        break missingId;
      }

      missingId = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      missingId = "tvProtocol";
      TextView tvProtocol = rootView.findViewById(R.id.tv_protocol);
      if (tvProtocol == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException even though every child was found.
      return new ActivityLoginBinding((NestedScrollView) rootView, btnOneClickLogin, ivAlipay, ivQq,
          ivWechat, tvDetail, tvOtherMobilePhoneNumberLogin, tvPhone, tvProtocol);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
