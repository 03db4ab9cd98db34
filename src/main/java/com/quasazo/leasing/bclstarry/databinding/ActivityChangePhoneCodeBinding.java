/*
 * Wraps the activity_change_phone_code layout: a NestedScrollView root with a Button, a
 * ClearEditText and three TextViews. inflate turns the layout into a view tree and passes it to
 * bind. bind looks up each child by id in a fixed order and throws a NullPointerException naming
 * the first one not found. The constructor runs only when all five lookups succeed.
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

public final class ActivityChangePhoneCodeBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Looked up by id btn_finish; each other field's id is also used by the code-entry layout, so
   * only this one differs between the two.
   */
  @NonNull
  public final Button btnFinish;

  @NonNull
  public final ClearEditText cetSmsCode;

  @NonNull
  public final TextView tvErrorToast;

  @NonNull
  public final TextView tvGetSmsCode;

  @NonNull
  public final TextView tvLoginSmsCodeTips;

  public ActivityChangePhoneCodeBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnFinish, @NonNull ClearEditText cetSmsCode,
      @NonNull TextView tvErrorToast, @NonNull TextView tvGetSmsCode,
      @NonNull TextView tvLoginSmsCodeTips) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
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
  public static ActivityChangePhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens below through addView, only when asked,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // Example: if btn_finish and cet_sms_code are found but tv_error_toast is not, the third check
    // breaks with missingId "tvErrorToast" and the message is "Missing required view with ID:
    // tvErrorToast"; the last two ids are not searched.
    missingId: {
      missingId = "btnFinish";
      Button btnFinish = rootView.findViewById(R.id.btn_finish);
      if (btnFinish == null) {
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

      // The root cast happens only after every child was found, so a wrong root type shows up as a
      // ClassCastException, not a missing-view error.
      return new ActivityChangePhoneCodeBinding((NestedScrollView) rootView, btnFinish, cetSmsCode,
          tvErrorToast, tvGetSmsCode, tvLoginSmsCodeTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
