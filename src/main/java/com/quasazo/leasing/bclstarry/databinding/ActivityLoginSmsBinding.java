/*
 * Binds the activity_login_sms layout: a NestedScrollView root holding a button for requesting an
 * SMS code, a ClearEditText for the phone number, three ImageViews, a CheckBox and a protocol
 * TextView. Each inflate overload inflates the layout and passes the root to bind, which resolves
 * all seven children by id in a fixed sequence. On success the caller gets one final field per
 * child. On the first missing child, bind throws NullPointerException carrying that child's name,
 * so the layout and this binding must change together.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.ui.widget.ClearEditText;

public final class ActivityLoginSmsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnGetSmsCode;

  @NonNull
  public final ClearEditText cetPhoneNumber;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final CheckBox privateCheckbox;

  @NonNull
  public final TextView tvSmsLoginProtocol;

  public ActivityLoginSmsBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnGetSmsCode, @NonNull ClearEditText cetPhoneNumber,
      @NonNull ImageView ivAlipay, @NonNull ImageView ivQq, @NonNull ImageView ivWechat,
      @NonNull CheckBox privateCheckbox, @NonNull TextView tvSmsLoginProtocol) {
    this.rootView = rootView;
    this.btnGetSmsCode = btnGetSmsCode;
    this.cetPhoneNumber = cetPhoneNumber;
    this.ivAlipay = ivAlipay;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
    this.privateCheckbox = privateCheckbox;
    this.tvSmsLoginProtocol = tvSmsLoginProtocol;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root requires attachToRoot false here. Manual addView then handles
    // attachment, so attachToParent true demands a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSmsBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "btnGetSmsCode";
      Button btnGetSmsCode = rootView.findViewById(R.id.btn_get_sms_code);
      if (btnGetSmsCode == null) {
        break missingId;
      }

      missingId = "cetPhoneNumber";
      // ClearEditText is the app's own widget from ui.widget. The view at cet_phone_number must be
      // that class or a subclass, or the assignment throws ClassCastException.
      ClearEditText cetPhoneNumber = rootView.findViewById(R.id.cet_phone_number);
      if (cetPhoneNumber == null) {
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

      missingId = "privateCheckbox";
      CheckBox privateCheckbox = rootView.findViewById(R.id.private_checkbox);
      if (privateCheckbox == null) {
        break missingId;
      }

      missingId = "tvSmsLoginProtocol";
      TextView tvSmsLoginProtocol = rootView.findViewById(R.id.tv_sms_login_protocol);
      if (tvSmsLoginProtocol == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; otherwise ClassCastException is thrown after
      // all seven lookups have already succeeded.
      return new ActivityLoginSmsBinding((NestedScrollView) rootView, btnGetSmsCode, cetPhoneNumber,
          ivAlipay, ivQq, ivWechat, privateCheckbox, tvSmsLoginProtocol);
    }
    // missingId holds the last name assigned before the break. For example, a layout lacking ivQq
    // reports "Missing required view with ID: ivQq" even if ivWechat is also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
