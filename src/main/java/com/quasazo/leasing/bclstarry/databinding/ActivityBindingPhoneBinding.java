/*
 * Gives typed access to the views of activity_binding_phone: a Button, a ClearEditText and two
 * TextViews under a NestedScrollView root. Either inflate overload builds the tree from the layout
 * and passes it to bind. bind resolves the four children by id in declaration order and throws a
 * NullPointerException with the name of the first absent one, so it never returns a partly filled
 * instance.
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

public final class ActivityBindingPhoneBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnGetSmsCode;

  /**
   * findViewById returns its generic type unchecked, so if cet_phone_number names a view that is
   * not a ClearEditText, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ClearEditText cetPhoneNumber;

  @NonNull
  public final TextView tvBindingPhoneDetail;

  @NonNull
  public final TextView tvSmsLoginProtocol;

  public ActivityBindingPhoneBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnGetSmsCode, @NonNull ClearEditText cetPhoneNumber,
      @NonNull TextView tvBindingPhoneDetail, @NonNull TextView tvSmsLoginProtocol) {
    this.rootView = rootView;
    this.btnGetSmsCode = btnGetSmsCode;
    this.cetPhoneNumber = cetPhoneNumber;
    this.tvBindingPhoneDetail = tvBindingPhoneDetail;
    this.tvSmsLoginProtocol = tvSmsLoginProtocol;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only supplies layout params; with
    // attachToParent true the view is added next, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_binding_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // Example: with btn_get_sms_code and cet_phone_number present but tv_binding_phone_detail
    // missing, the third check breaks out and the exception reads "Missing required view with ID:
    // tvBindingPhoneDetail".
    missingId: {
      missingId = "btnGetSmsCode";
      Button btnGetSmsCode = rootView.findViewById(R.id.btn_get_sms_code);
      if (btnGetSmsCode == null) {
        break missingId;
      }

      missingId = "cetPhoneNumber";
      ClearEditText cetPhoneNumber = rootView.findViewById(R.id.cet_phone_number);
      if (cetPhoneNumber == null) {
        break missingId;
      }

      missingId = "tvBindingPhoneDetail";
      TextView tvBindingPhoneDetail = rootView.findViewById(R.id.tv_binding_phone_detail);
      if (tvBindingPhoneDetail == null) {
        break missingId;
      }

      missingId = "tvSmsLoginProtocol";
      TextView tvSmsLoginProtocol = rootView.findViewById(R.id.tv_sms_login_protocol);
      if (tvSmsLoginProtocol == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the root must be a NestedScrollView or the cast
      // throws a ClassCastException.
      return new ActivityBindingPhoneBinding((NestedScrollView) rootView, btnGetSmsCode,
          cetPhoneNumber, tvBindingPhoneDetail, tvSmsLoginProtocol);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
