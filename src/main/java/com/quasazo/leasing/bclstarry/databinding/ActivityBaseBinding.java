/*
 * Binds the activity_base layout: a LinearLayout root holding a content container, a TitleView and
 * an included error block. inflate creates the layout and delegates to bind, which finds the views
 * by id in order and stops at the first missing one with a NullPointerException naming it. The
 * included block is wrapped in its own LayoutNetErrorBinding before the instance is built.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBase;

  /**
   * Not a view but the binding that LayoutNetErrorBinding.bind builds from the view with id
   * ll_failed_to_load; that block's views are reached through it.
   */
  @NonNull
  public final LayoutNetErrorBinding layoutNetError;

  @NonNull
  public final TitleView titleView;

  public ActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutBase,
      @NonNull LayoutNetErrorBinding layoutNetError, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.layoutBase = layoutBase;
    this.layoutNetError = layoutNetError;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    missingId: {
      missingId = "layoutBase";
      LinearLayout layoutBase = rootView.findViewById(R.id.layout_base);
      if (layoutBase == null) {
        break missingId;
      }

      missingId = "llFailedToLoad";
      View llFailedToLoad = rootView.findViewById(R.id.ll_failed_to_load);
      if (llFailedToLoad == null) {
        break missingId;
      }
      // The include is found by its own root id first, so its absence is reported here as
      // llFailedToLoad before LayoutNetErrorBinding.bind runs.
      LayoutNetErrorBinding layoutNetError = LayoutNetErrorBinding.bind(llFailedToLoad);

      // The recorded name is "titleview", so a missing title bar yields "Missing required view
      // with ID: titleview".
      missingId = "titleview";
      TitleView titleView = rootView.findViewById(R.id.titleview);
      if (titleView == null) {
        break missingId;
      }

      return new ActivityBaseBinding((LinearLayout) rootView, layoutBase, layoutNetError,
          titleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
