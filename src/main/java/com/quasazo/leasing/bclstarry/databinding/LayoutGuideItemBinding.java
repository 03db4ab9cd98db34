/*
 * Binds layout_guide_item to a holder for its FrameLayout root, the btnGuideStartSearchHouse
 * Button, two ImageViews (ivGuide, ivGuideText) and the tvGuideJump TextView. inflate loads the
 * layout detached, adds it to a parent if asked, and delegates to bind. bind looks up the four
 * children in order and constructs the holder when all are present. If any is missing, it throws,
 * naming that child.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class LayoutGuideItemBinding implements ViewBinding {
  /**
   * FrameLayout matches the cast in bind and the return type of getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnGuideStartSearchHouse;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivGuideText;

  @NonNull
  public final TextView tvGuideJump;

  public LayoutGuideItemBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnGuideStartSearchHouse, @NonNull ImageView ivGuide,
      @NonNull ImageView ivGuideText, @NonNull TextView tvGuideJump) {
    this.rootView = rootView;
    this.btnGuideStartSearchHouse = btnGuideStartSearchHouse;
    this.ivGuide = ivGuide;
    this.ivGuideText = ivGuideText;
    this.tvGuideJump = tvGuideJump;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params only. Attaching happens in the explicit addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is named in the exception.
    String missingId;
    // Example: if btn_guide_start_search_house and iv_guide are found but iv_guide_text is not,
    // missingId is "ivGuideText" at the break, and tv_guide_jump is never searched.
    missingId: {
      missingId = "btnGuideStartSearchHouse";
      Button btnGuideStartSearchHouse =
          rootView.findViewById(R.id.btn_guide_start_search_house);
      if (btnGuideStartSearchHouse == null) {
        break missingId;
      }

      missingId = "ivGuide";
      ImageView ivGuide = rootView.findViewById(R.id.iv_guide);
      if (ivGuide == null) {
        break missingId;
      }

      missingId = "ivGuideText";
      ImageView ivGuideText = rootView.findViewById(R.id.iv_guide_text);
      if (ivGuideText == null) {
        break missingId;
      }

      missingId = "tvGuideJump";
      TextView tvGuideJump = rootView.findViewById(R.id.tv_guide_jump);
      if (tvGuideJump == null) {
        break missingId;
      }

      // The cast to FrameLayout is done last, after all four children resolve, and fails with
      // ClassCastException for a root of another type.
      return new LayoutGuideItemBinding((FrameLayout) rootView, btnGuideStartSearchHouse, ivGuide,
          ivGuideText, tvGuideJump);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
