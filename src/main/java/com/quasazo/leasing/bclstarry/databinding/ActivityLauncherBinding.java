/*
 * Binds the activity_launcher layout, a FrameLayout holding a GifImageView, an ImageView and a
 * TextView. inflate produces the tree and hands it to bind, which looks up the three children by
 * id. bind stops at the first absent child and otherwise returns an object exposing them as final
 * fields.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GifImageView gifImageView;

  @NonNull
  public final ImageView ivInit;

  @NonNull
  public final TextView tvLauncherJump;

  public ActivityLauncherBinding(@NonNull FrameLayout rootView,
      @NonNull GifImageView gifImageView, @NonNull ImageView ivInit,
      @NonNull TextView tvLauncherJump) {
    this.rootView = rootView;
    this.gifImageView = gifImageView;
    this.ivInit = ivInit;
    this.tvLauncherJump = tvLauncherJump;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false. The explicit addView
    // afterwards is what attaches it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    missingId: {
      // The lower-case gifimageview mirrors the resource id, so the error message names the id
      // rather than the field gifImageView.
      missingId = "gifimageview";
      GifImageView gifImageView = rootView.findViewById(R.id.gifimageview);
      if (gifImageView == null) {
        break missingId;
      }

      missingId = "ivInit";
      ImageView ivInit = rootView.findViewById(R.id.iv_init);
      if (ivInit == null) {
        break missingId;
      }

      missingId = "tvLauncherJump";
      TextView tvLauncherJump = rootView.findViewById(R.id.tv_launcher_jump);
      if (tvLauncherJump == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ActivityLauncherBinding((FrameLayout) rootView, gifImageView, ivInit,
          tvLauncherJump);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
