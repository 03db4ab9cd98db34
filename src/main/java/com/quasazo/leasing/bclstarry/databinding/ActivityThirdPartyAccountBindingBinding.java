/*
 * Binds the activity_third_party_account_binding layout under a NestedScrollView root, made of
 * three LinearLayout rows (llAlipay, llQq, llWechat) and their TextViews. inflate creates the tree
 * and optionally adds it to a parent. bind looks up the six children, rows first and then texts,
 * and returns an immutable binding only if all are found; otherwise it throws with the first
 * missing field's name.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityThirdPartyAccountBindingBinding implements ViewBinding {
  /**
   * Exposed as NestedScrollView, the layout's actual root type, so getRoot needs no cast by
   * callers.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llQq;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvWechat;

  public ActivityThirdPartyAccountBindingBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llAlipay, @NonNull LinearLayout llQq, @NonNull LinearLayout llWechat,
      @NonNull TextView tvAlipay, @NonNull TextView tvQq, @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.llAlipay = llAlipay;
    this.llQq = llQq;
    this.llWechat = llWechat;
    this.tvAlipay = tvAlipay;
    this.tvQq = tvQq;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdPartyAccountBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdPartyAccountBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives correct layout parameters without attaching.
    // Attaching happens only through the addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_third_party_account_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdPartyAccountBindingBinding bind(@NonNull View rootView) {
    // Each lookup runs only after the previous one succeeded, so the reported id is the first
    // absent one. With ll_alipay present and ll_qq absent, the message ends in "llQq" and the
    // later views are never searched.
    LinearLayout llAlipay = rootView.findViewById(R.id.ll_alipay);
    String missingId;
    if (llAlipay != null) {
      LinearLayout llQq = rootView.findViewById(R.id.ll_qq);
      if (llQq != null) {
        LinearLayout llWechat = rootView.findViewById(R.id.ll_wechat);
        if (llWechat != null) {
          TextView tvAlipay = rootView.findViewById(R.id.tv_alipay);
          if (tvAlipay != null) {
            TextView tvQq = rootView.findViewById(R.id.tv_qq);
            if (tvQq != null) {
              TextView tvWechat = rootView.findViewById(R.id.tv_wechat);
              if (tvWechat != null) {
                // Throws ClassCastException if the bound root is not a NestedScrollView.
                return new ActivityThirdPartyAccountBindingBinding((NestedScrollView) rootView,
                    llAlipay, llQq, llWechat, tvAlipay, tvQq, tvWechat);
              }
              missingId = "tvWechat";
            } else {
              missingId = "tvQq";
            }
          } else {
            missingId = "tvAlipay";
          }
        } else {
          missingId = "llWechat";
        }
      } else {
        missingId = "llQq";
      }
    } else {
      missingId = "llAlipay";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
