/*
 * Holds typed references to the views of the activity_account_security layout: a NestedScrollView
 * root, three LinearLayout rows and one TextView. Callers either inflate the layout through an
 * inflate overload, which passes the new tree to bind, or hand an already inflated tree to bind
 * directly. bind looks the views up by resource id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. An instance returned by bind therefore
 * has every field set.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  /**
   * The layout's top view, also returned by getRoot; bind casts the given root to
   * NestedScrollView, so a tree with another root type fails with a ClassCastException.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llChangePhone;

  @NonNull
  public final LinearLayout llThirdPartyAccountBinding;

  @NonNull
  public final LinearLayout llThirdPartyAccountCancellation;

  @NonNull
  public final TextView tvChangePhone;

  public ActivityAccountSecurityBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llChangePhone, @NonNull LinearLayout llThirdPartyAccountBinding,
      @NonNull LinearLayout llThirdPartyAccountCancellation, @NonNull TextView tvChangePhone) {
    this.rootView = rootView;
    this.llChangePhone = llChangePhone;
    this.llThirdPartyAccountBinding = llThirdPartyAccountBinding;
    this.llThirdPartyAccountCancellation = llThirdPartyAccountCancellation;
    this.tvChangePhone = tvChangePhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. Adding happens below only on request, and then parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // Example: if ll_third_party_account_binding is absent, missingId holds
    // "llThirdPartyAccountBinding" at the break, the return is skipped and the message reads
    // "Missing required view with ID: llThirdPartyAccountBinding"; the text carries the field
    // name, not the resource id name.
    missingId: {
      missingId = "llChangePhone";
      LinearLayout llChangePhone = rootView.findViewById(R.id.ll_change_phone);
      if (llChangePhone == null) {
        break missingId;
      }

      missingId = "llThirdPartyAccountBinding";
      LinearLayout llThirdPartyAccountBinding = rootView.findViewById(R.id.ll_third_party_account_binding);
      if (llThirdPartyAccountBinding == null) {
        break missingId;
      }

      missingId = "llThirdPartyAccountCancellation";
      LinearLayout llThirdPartyAccountCancellation = rootView.findViewById(R.id.ll_third_party_account_cancellation);
      if (llThirdPartyAccountCancellation == null) {
        break missingId;
      }

      missingId = "tvChangePhone";
      TextView tvChangePhone = rootView.findViewById(R.id.tv_change_phone);
      if (tvChangePhone == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast comes last, so a missing child
      // is reported before a wrong root type.
      return new ActivityAccountSecurityBinding((NestedScrollView) rootView, llChangePhone,
          llThirdPartyAccountBinding, llThirdPartyAccountCancellation, tvChangePhone);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
