/*
 * Binds the activity_browser_picture layout: a FrameLayout root with a single ImageView. inflate
 * builds the tree and calls bind. bind finds the image by id and throws a NullPointerException
 * naming it when absent, so a returned binding always has both views.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityBrowserPictureBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up by id activity_browser_pic; if that id names a non-ImageView, the assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final ImageView activityBrowserPic;

  public ActivityBrowserPictureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView activityBrowserPic) {
    this.rootView = rootView;
    this.activityBrowserPic = activityBrowserPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens next and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_browser_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserPictureBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // With only one lookup, the sole possible message is "Missing required view with ID:
    // activityBrowserPic".
    missingId: {
      missingId = "activityBrowserPic";
      ImageView activityBrowserPic = rootView.findViewById(R.id.activity_browser_pic);
      if (activityBrowserPic == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new ActivityBrowserPictureBinding((FrameLayout) rootView, activityBrowserPic);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
