/*
 * Gives typed access to the views of the activity_pay layout. The inflate overloads build the view
 * tree and pass its root to bind, which looks up each required child by id. bind either returns a
 * binding holding all of them or throws, naming the first one it could not find. Every field is
 * final and set once in the constructor, so a binding is a fixed snapshot of one inflated tree.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityPayBinding implements ViewBinding {
  /**
   * The same LinearLayout object passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmPayment;

  @NonNull
  public final LinearLayout llPayTheRemainingTime;

  @NonNull
  public final LinearLayout payAbout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvPayTheRemainingTime;

  @NonNull
  public final TextView tvPrice;

  public ActivityPayBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirmPayment,
      @NonNull LinearLayout llPayTheRemainingTime, @NonNull LinearLayout payAbout,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvPayTheRemainingTime,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnConfirmPayment = btnConfirmPayment;
    this.llPayTheRemainingTime = llPayTheRemainingTime;
    this.payAbout = payAbout;
    this.recyclerview = recyclerview;
    this.tvPayTheRemainingTime = tvPayTheRemainingTime;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent and leaves the view detached, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout parameters
    // while still returning the layout root itself. Attaching is then done by hand, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first miss. For example, if every view but
    // tv_price is found, missingId becomes "tvPrice" and the exception reads "Missing required
    // view with ID: tvPrice".
    Button btnConfirmPayment = rootView.findViewById(R.id.btn_confirm_payment);
    String missingId;
    if (btnConfirmPayment != null) {
      LinearLayout llPayTheRemainingTime =
          rootView.findViewById(R.id.ll_pay_the_remaining_time);
      if (llPayTheRemainingTime != null) {
        LinearLayout payAbout = rootView.findViewById(R.id.pay_about);
        if (payAbout != null) {
          RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
          if (recyclerview != null) {
            TextView tvPayTheRemainingTime =
                rootView.findViewById(R.id.tv_pay_the_remaining_time);
            if (tvPayTheRemainingTime != null) {
              TextView tvPrice = rootView.findViewById(R.id.tv_price);
              if (tvPrice != null) {
                // The cast assumes the bound tree is rooted in a LinearLayout; any other root type
                // fails here with a ClassCastException even when all children exist.
                return new ActivityPayBinding((LinearLayout) rootView, btnConfirmPayment,
                    llPayTheRemainingTime, payAbout, recyclerview, tvPayTheRemainingTime, tvPrice);
              }
              missingId = "tvPrice";
            } else {
              missingId = "tvPayTheRemainingTime";
            }
          } else {
            missingId = "recyclerview";
          }
        } else {
          missingId = "payAbout";
        }
      } else {
        missingId = "llPayTheRemainingTime";
      }
    } else {
      missingId = "btnConfirmPayment";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
