/*
 * Wraps the dialog_validcode layout: a LinearLayout root, the etValid EditText, the ivValid
 * GifImageView from the pl.droidsonroids.gif package, title, positive and negative TextViews, and
 * a vLine view. inflate loads the layout, optionally adds it to a parent, and passes the root to
 * bind. bind resolves the six children in order and builds the holder only when all are found. The
 * first absent ID ends binding with a NullPointerException that names it.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

import pl.droidsonroids.gif.GifImageView;

public final class DialogValidcodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etValid;

  /**
   * The layout must declare a GifImageView, or a subclass of it, under iv_valid. Otherwise the
   * assignment in bind throws ClassCastException instead of the missing-ID exception.
   */
  @NonNull
  public final GifImageView ivValid;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so any view class under v_line is accepted.
   */
  @NonNull
  public final View vLine;

  public DialogValidcodeBinding(@NonNull LinearLayout rootView, @NonNull EditText etValid,
      @NonNull GifImageView ivValid, @NonNull TextView tvNegative, @NonNull TextView tvPositive,
      @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.etValid = etValid;
    this.ivValid = ivValid;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValidcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogValidcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_validcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogValidcodeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is named in the exception.
    String missingId;
    // Example: if et_valid is found but iv_valid is not, missingId is "ivValid" at the break, the
    // remaining four lookups are skipped, and the message ends in "ivValid".
    missingId: {
      missingId = "etValid";
      EditText etValid = rootView.findViewById(R.id.et_valid);
      if (etValid == null) {
        break missingId;
      }

      missingId = "ivValid";
      GifImageView ivValid = rootView.findViewById(R.id.iv_valid);
      if (ivValid == null) {
        break missingId;
      }

      missingId = "tvNegative";
      TextView tvNegative = rootView.findViewById(R.id.tv_negative);
      if (tvNegative == null) {
        break missingId;
      }

      missingId = "tvPositive";
      TextView tvPositive = rootView.findViewById(R.id.tv_positive);
      if (tvPositive == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "vLine";
      View vLine = rootView.findViewById(R.id.v_line);
      if (vLine == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeds.
      return new DialogValidcodeBinding((LinearLayout) rootView, etValid, ivValid, tvNegative,
          tvPositive, tvTitle, vLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
