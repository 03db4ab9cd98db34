/*
 * Binds the activity_my_binding_phone layout, a NestedScrollView holding a button for changing the
 * bound phone and a TextView for the phone number. inflate builds the tree and passes its root to
 * bind. bind resolves both children and returns a binding exposing them as final fields, or throws
 * naming the first child it cannot find.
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

public final class ActivityMyBindingPhoneBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnChangeBindingPhone;

  @NonNull
  public final TextView tvPhone;

  public ActivityMyBindingPhoneBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnChangeBindingPhone, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnChangeBindingPhone = btnChangeBindingPhone;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root instead of parent. The root is
    // attached afterwards by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_binding_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBindingPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "btnChangeBindingPhone";
      Button btnChangeBindingPhone = rootView.findViewById(R.id.btn_change_binding_phone);
      if (btnChangeBindingPhone == null) {
        break missingId;
      }

      // tv_phone is also the id the login binding looks up. Each binding searches only its own
      // rootView, so the shared id does not clash.
      missingId = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new ActivityMyBindingPhoneBinding((NestedScrollView) rootView, btnChangeBindingPhone,
          tvPhone);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
