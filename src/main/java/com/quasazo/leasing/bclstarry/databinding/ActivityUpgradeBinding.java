/*
 * Binds the activity_upgrade layout, rooted in a RelativeLayout. It exposes a cancel and an ok
 * Button, the LinearLayout llBtn, the FrameLayout flShow and the TextView tvShow. inflate builds
 * and optionally attaches the tree. bind resolves the five children in a fixed order, returning an
 * immutable binding or throwing a NullPointerException that names the first one missing.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityUpgradeBinding implements ViewBinding {
  /**
   * The RelativeLayout returned by getRoot, typed precisely so callers can use RelativeLayout
   * methods directly.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final FrameLayout flShow;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final TextView tvShow;

  public ActivityUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull FrameLayout flShow, @NonNull LinearLayout llBtn,
      @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.flShow = flShow;
    this.llBtn = llBtn;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout parameters here. When attachToParent is true, the
    // separate addView call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    // The order is btn_cancel, btn_ok, fl_show, ll_btn, tv_show. For example, if fl_show is
    // absent, the message ends in "flShow" and ll_btn and tv_show are never looked up.
    Button btnCancel = rootView.findViewById(R.id.btn_cancel);
    String missingId;
    if (btnCancel != null) {
      Button btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk != null) {
        FrameLayout flShow = rootView.findViewById(R.id.fl_show);
        if (flShow != null) {
          LinearLayout llBtn = rootView.findViewById(R.id.ll_btn);
          if (llBtn != null) {
            TextView tvShow = rootView.findViewById(R.id.tv_show);
            if (tvShow != null) {
              // Requires a RelativeLayout root, else ClassCastException.
              return new ActivityUpgradeBinding((RelativeLayout) rootView, btnCancel, btnOk, flShow,
                  llBtn, tvShow);
            }
            missingId = "tvShow";
          } else {
            missingId = "llBtn";
          }
        } else {
          missingId = "flShow";
        }
      } else {
        missingId = "btnOk";
      }
    } else {
      missingId = "btnCancel";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
