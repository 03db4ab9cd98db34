/*
 * Binds the dialog_upgrade layout, whose root is a RelativeLayout, to a holder for its btnOk
 * Button, the flShow FrameLayout and four TextViews (finish, net hint, show, version). Control
 * runs from inflate to bind to the constructor. inflate loads the layout detached and attaches it
 * on request. bind checks the six children in a fixed order and stops at the first missing one. A
 * holder is returned only when all six are present, and its final fields then refer to views
 * inside that one tree.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class DialogUpgradeBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind and the covariant return of getRoot, so
   * callers reach RelativeLayout methods without casting.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final FrameLayout flShow;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvNetHint;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvVersion;

  public DialogUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull FrameLayout flShow, @NonNull TextView tvFinish, @NonNull TextView tvNetHint,
      @NonNull TextView tvShow, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.flShow = flShow;
    this.tvFinish = tvFinish;
    this.tvNetHint = tvNetHint;
    this.tvShow = tvShow;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done below, so a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is named in the exception.
    String missingId;
    // Example: with btn_ok, fl_show and tv_finish present but tv_net_hint missing, missingId stays
    // "tvNetHint" when the break fires, and the thrown message ends in "tvNetHint".
    missingId: {
      missingId = "btnOk";
      Button btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      missingId = "flShow";
      FrameLayout flShow = rootView.findViewById(R.id.fl_show);
      if (flShow == null) {
        break missingId;
      }

      missingId = "tvFinish";
      TextView tvFinish = rootView.findViewById(R.id.tv_finish);
      if (tvFinish == null) {
        break missingId;
      }

      missingId = "tvNetHint";
      TextView tvNetHint = rootView.findViewById(R.id.tv_net_hint);
      if (tvNetHint == null) {
        break missingId;
      }

      missingId = "tvShow";
      // Reached only after the first four children were found.
      TextView tvShow = rootView.findViewById(R.id.tv_show);
      if (tvShow == null) {
        break missingId;
      }

      missingId = "tvVersion";
      TextView tvVersion = rootView.findViewById(R.id.tv_version);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new DialogUpgradeBinding((RelativeLayout) rootView, btnOk, flShow, tvFinish,
          tvNetHint, tvShow, tvVersion);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
