/*
 * Gives typed access to the activity_change_phone layout: a Button, a ClearEditText and a TextView
 * under a NestedScrollView root. Either inflate overload builds the tree from the layout and
 * delegates to bind. bind resolves the three children by id in declaration order and throws a
 * NullPointerException with the name of the first missing one, so no partly filled binding is
 * returned.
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

public final class ActivityChangePhoneBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnGetSmsCode;

  /**
   * Must be a ClearEditText in the layout; findViewById's generic return is cast at assignment, so
   * any other view type under cet_new_phone_number fails with a ClassCastException.
   */
  @NonNull
  public final ClearEditText cetNewPhoneNumber;

  @NonNull
  public final TextView tvCurrentBindingPhone;

  public ActivityChangePhoneBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnGetSmsCode, @NonNull ClearEditText cetNewPhoneNumber,
      @NonNull TextView tvCurrentBindingPhone) {
    this.rootView = rootView;
    this.btnGetSmsCode = btnGetSmsCode;
    this.cetNewPhoneNumber = cetNewPhoneNumber;
    this.tvCurrentBindingPhone = tvCurrentBindingPhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; with attachToParent true the view is then
    // added, and a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // Example: with btn_get_sms_code found but cet_new_phone_number missing, the second check
    // breaks with missingId "cetNewPhoneNumber", the third lookup never runs, and the message is
    // "Missing required view with ID: cetNewPhoneNumber".
    missingId: {
      missingId = "btnGetSmsCode";
      Button btnGetSmsCode = rootView.findViewById(R.id.btn_get_sms_code);
      if (btnGetSmsCode == null) {
        break missingId;
      }

      missingId = "cetNewPhoneNumber";
      ClearEditText cetNewPhoneNumber = rootView.findViewById(R.id.cet_new_phone_number);
      if (cetNewPhoneNumber == null) {
        break missingId;
      }

      missingId = "tvCurrentBindingPhone";
      TextView tvCurrentBindingPhone = rootView.findViewById(R.id.tv_current_binding_phone);
      if (tvCurrentBindingPhone == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a non-NestedScrollView root throws a
      // ClassCastException here.
      return new ActivityChangePhoneBinding((NestedScrollView) rootView, btnGetSmsCode,
          cetNewPhoneNumber, tvCurrentBindingPhone);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
