/*
 * Binds layout_net_error to a holder for its LinearLayout root, a nested llFailedToLoad
 * LinearLayout and the tvTryAgain TextView. inflate loads the layout detached, attaches it on
 * request, and passes the root to bind. bind finds both children in order and builds the holder,
 * or throws a NullPointerException naming the first one it could not find.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class LayoutNetErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A second LinearLayout found by ID under the root, kept as a separate field from rootView.
   */
  @NonNull
  public final LinearLayout llFailedToLoad;

  @NonNull
  public final TextView tvTryAgain;

  public LayoutNetErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFailedToLoad, @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.llFailedToLoad = llFailedToLoad;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which throws NullPointerException when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is named in the exception.
    String missingId;
    missingId: {
      missingId = "llFailedToLoad";
      LinearLayout llFailedToLoad = rootView.findViewById(R.id.ll_failed_to_load);
      if (llFailedToLoad == null) {
        break missingId;
      }

      // Reached only when ll_failed_to_load was found, so a missing tv_try_again gives a message
      // ending in "tvTryAgain".
      missingId = "tvTryAgain";
      TextView tvTryAgain = rootView.findViewById(R.id.tv_try_again);
      if (tvTryAgain == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both children resolve.
      return new LayoutNetErrorBinding((LinearLayout) rootView, llFailedToLoad, tvTryAgain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
