/*
 * Binds the activity_pay_result layout. inflate builds the tree, optionally adds it to a parent
 * and passes the root to bind. bind fetches btn_back, iv_result and tv_result in that order and
 * wraps them with the LinearLayout root in an immutable binding.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityPayResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final TextView tvResult;

  public ActivityPayResultBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull ImageView ivResult, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivResult = ivResult;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters during inflation. When attachToParent is true the
    // root is added with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    // A missing view aborts with a NullPointerException naming the field. If btn_back and
    // iv_result exist but tv_result does not, the message ends in "tvResult".
    Button btnBack = rootView.findViewById(R.id.btn_back);
    String missingId;
    if (btnBack != null) {
      ImageView ivResult = rootView.findViewById(R.id.iv_result);
      if (ivResult != null) {
        TextView tvResult = rootView.findViewById(R.id.tv_result);
        if (tvResult != null) {
          return new ActivityPayResultBinding((LinearLayout) rootView, btnBack, ivResult, tvResult);
        }
        missingId = "tvResult";
      } else {
        missingId = "ivResult";
      }
    } else {
      missingId = "btnBack";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
