/*
 * Wraps the activity_binding_phone_code layout: a NestedScrollView root with a Button, a
 * ClearEditText and three TextViews. inflate turns the layout into a view tree and passes it to
 * bind. bind looks up each child by id in a fixed order and ends with a NullPointerException
 * naming the first one not found. The constructor runs only when every lookup succeeded, so a
 * returned binding has all five views.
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

public final class ActivityBindingPhoneCodeBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ClearEditText cetSmsCode;

  @NonNull
  public final TextView tvErrorToast;

  /**
   * Both tvErrorToast and tvGetSmsCode are plain TextViews, told apart only by id, so swapping ids
   * in the layout would silently swap the fields.
   */
  @NonNull
  public final TextView tvGetSmsCode;

  @NonNull
  public final TextView tvLoginSmsCodeTips;

  public ActivityBindingPhoneCodeBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnLogin, @NonNull ClearEditText cetSmsCode,
      @NonNull TextView tvErrorToast, @NonNull TextView tvGetSmsCode,
      @NonNull TextView tvLoginSmsCodeTips) {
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
  public static ActivityBindingPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only uses parent for layout params; the view is added
    // to parent below only when attachToParent is true, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.activity_binding_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingPhoneCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // Example: if every view but tv_login_sms_code_tips is found, the last check breaks with
    // missingId set to "tvLoginSmsCodeTips", and the thrown message is "Missing required view with
    // ID: tvLoginSmsCodeTips".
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

      // The cast to NestedScrollView happens only here, so a wrong root type surfaces as a
      // ClassCastException after all children were found.
      return new ActivityBindingPhoneCodeBinding((NestedScrollView) rootView, btnLogin, cetSmsCode,
          tvErrorToast, tvGetSmsCode, tvLoginSmsCodeTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
