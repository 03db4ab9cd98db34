/*
 * Binds the adapter_pay_type layout: a LinearLayout row with a CheckBox, an ImageView, two
 * TextViews and a plain View named vBottom. inflate builds the row and optionally adds it to a
 * parent. bind fetches the five children in order, returning an immutable binding when all exist
 * or throwing a NullPointerException that names the first missing one.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class AdapterPayTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPayType;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final TextView tvPayTypeName;

  @NonNull
  public final TextView tvPayTypeTips;

  /**
   * Held as a plain View, so bind checks only that v_bottom exists, not its widget type.
   */
  @NonNull
  public final View vBottom;

  public AdapterPayTypeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbPayType,
      @NonNull ImageView ivPayType, @NonNull TextView tvPayTypeName,
      @NonNull TextView tvPayTypeTips, @NonNull View vBottom) {
    this.rootView = rootView;
    this.cbPayType = cbPayType;
    this.ivPayType = ivPayType;
    this.tvPayTypeName = tvPayTypeName;
    this.tvPayTypeTips = tvPayTypeTips;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters for the row
    // without adding it. addView runs only when attachToParent is true and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPayTypeBinding bind(@NonNull View rootView) {
    // Checked order is cb_pay_type, iv_pay_type, tv_pay_type_name, tv_pay_type_tips, v_bottom. For
    // example, a row lacking only tv_pay_type_tips throws "Missing required view with ID:
    // tvPayTypeTips".
    CheckBox cbPayType = rootView.findViewById(R.id.cb_pay_type);
    String missingId;
    if (cbPayType != null) {
      ImageView ivPayType = rootView.findViewById(R.id.iv_pay_type);
      if (ivPayType != null) {
        TextView tvPayTypeName = rootView.findViewById(R.id.tv_pay_type_name);
        if (tvPayTypeName != null) {
          TextView tvPayTypeTips = rootView.findViewById(R.id.tv_pay_type_tips);
          if (tvPayTypeTips != null) {
            View vBottom = rootView.findViewById(R.id.v_bottom);
            if (vBottom != null) {
              return new AdapterPayTypeBinding((LinearLayout) rootView, cbPayType, ivPayType,
                  tvPayTypeName, tvPayTypeTips, vBottom);
            }
            missingId = "vBottom";
          } else {
            missingId = "tvPayTypeTips";
          }
        } else {
          missingId = "tvPayTypeName";
        }
      } else {
        missingId = "ivPayType";
      }
    } else {
      missingId = "cbPayType";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
