/*
 * Binds the crop__activity_crop layout, rooted in a RelativeLayout, to its CropImageView and to a
 * nested binding for the done_cancel_bar view. bind finds the image view, then the bar, and builds
 * the bar's own binding with CropLayoutDoneCancelBinding.bind before wrapping both. A missing view
 * raises a NullPointerException naming it.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;
import com.soundcloud.android.crop.CropImageView;

public final class CropActivityCropBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImage;

  /**
   * A nested binding rather than a raw view, so the bar's children are reached through it.
   */
  @NonNull
  public final CropLayoutDoneCancelBinding doneCancelBar;

  public CropActivityCropBinding(@NonNull RelativeLayout rootView, @NonNull CropImageView cropImage,
      @NonNull CropLayoutDoneCancelBinding doneCancelBar) {
    this.rootView = rootView;
    this.cropImage = cropImage;
    this.doneCancelBar = doneCancelBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crop__activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropActivityCropBinding bind(@NonNull View rootView) {
    CropImageView cropImage = rootView.findViewById(R.id.crop_image);
    String missingId;
    if (cropImage != null) {
      // The bar is first found as a plain View and only then handed to the nested bind. Any
      // exception from that bind propagates out of this method unchanged.
      View doneCancelBar = rootView.findViewById(R.id.done_cancel_bar);
      if (doneCancelBar != null) {
        CropLayoutDoneCancelBinding binding_doneCancelBar = CropLayoutDoneCancelBinding.bind(doneCancelBar);
        return new CropActivityCropBinding((RelativeLayout) rootView, cropImage, binding_doneCancelBar);
      }
      missingId = "doneCancelBar";
    } else {
      missingId = "cropImage";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
