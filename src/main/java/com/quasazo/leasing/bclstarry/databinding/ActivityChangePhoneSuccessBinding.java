/*
 * Binds the activity_change_phone_success layout: a NestedScrollView root holding one Button.
 * inflate builds the tree and calls bind. bind finds the button by id and throws a
 * NullPointerException naming it when absent, so a returned binding always holds both views.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityChangePhoneSuccessBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Looked up by id btn_return_mine; if that id names a view that is not a Button, the assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final Button btnReturnMine;

  public ActivityChangePhoneSuccessBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnReturnMine) {
    this.rootView = rootView;
    this.btnReturnMine = btnReturnMine;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; adding follows when attachToParent is
    // true, and then a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_change_phone_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // With a single lookup, the only possible message is "Missing required view with ID:
    // btnReturnMine".
    missingId: {
      missingId = "btnReturnMine";
      Button btnReturnMine = rootView.findViewById(R.id.btn_return_mine);
      if (btnReturnMine == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws a ClassCastException.
      return new ActivityChangePhoneSuccessBinding((NestedScrollView) rootView, btnReturnMine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
