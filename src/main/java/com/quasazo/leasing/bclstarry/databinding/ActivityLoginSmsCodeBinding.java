/*
 * Binds the activity_login_sms_code layout, a NestedScrollView containing a login button, a
 * ClearEditText for the code and three TextViews. inflate creates the tree and forwards its root
 * to bind. bind looks up the five children in order and either builds the binding or stops at the
 * first gap. The binding holds only view references, so state such as entered text lives in the
 * views themselves.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.ui.widget.ClearEditText;

public final class ActivityLoginSmsCodeBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ClearEditText cetSmsCode;

  @NonNull
  public final TextView tvErrorToast;

  @NonNull
  public final TextView tvGetSmsCode;

  @NonNull
  public final TextView tvLoginSmsCodeTips;

  public ActivityLoginSmsCodeBinding(@NonNull NestedScrollView rootView, @NonNull Button btnLogin,
      @NonNull ClearEditText cetSmsCode, @NonNull TextView tvErrorToast,
      @NonNull TextView tvGetSmsCode, @NonNull TextView tvLoginSmsCodeTips) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cetSmsCode = cetSmsCode;
    this.tvErrorToast = tvErrorToast;
    this.tvGetSmsCode = tvGetSmsCode;
    this.tvLoginSmsCodeTips = tvLoginSmsCodeTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSmsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. Attaching happens below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_sms_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSmsCodeBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    // A lookup that returns null breaks out of this block with missingId naming it. Only a
    // complete set of five children reaches the constructor.
    missingId: {
      missingId = "btnLogin";
      Button btnLogin = rootView.findViewById(R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      missingId = "cetSmsCode";
      ClearEditText cetSmsCode = rootView.findViewById(R.id.cet_sms_code);
      if (cetSmsCode == null) {
        break missingId;
      }

      missingId = "tvErrorToast";
      TextView tvErrorToast = rootView.findViewById(R.id.tv_error_toast);
      if (tvErrorToast == null) {
        break missingId;
      }

      missingId = "tvGetSmsCode";
      TextView tvGetSmsCode = rootView.findViewById(R.id.tv_get_sms_code);
      if (tvGetSmsCode == null) {
        break missingId;
      }

      missingId = "tvLoginSmsCodeTips";
      TextView tvLoginSmsCodeTips = rootView.findViewById(R.id.tv_login_sms_code_tips);
      if (tvLoginSmsCodeTips == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws ClassCastException.
      return new ActivityLoginSmsCodeBinding((NestedScrollView) rootView, btnLogin, cetSmsCode,
          tvErrorToast, tvGetSmsCode, tvLoginSmsCodeTips);
    }
    // For example, a layout without tv_error_toast yields "Missing required view with ID:
    // tvErrorToast", and the two later lookups are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
