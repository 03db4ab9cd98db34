/*
 * Holds typed references into the dialog_privacy_policy layout: the LinearLayout root, two
 * Buttons, a CheckBox, an AppCompat Toolbar, and title and message TextViews. Callers get an
 * instance from inflate, which loads the layout detached, adds it to the parent on request, and
 * delegates to bind. bind looks up the six children in order and either builds the holder or
 * throws, naming the first one that is absent. The fields are public and final, so callers use the
 * bound views directly after binding.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class DialogPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnContinueToUse;

  @NonNull
  public final Button btnGiveUpAndQuit;

  @NonNull
  public final CheckBox privateCheckbox;

  /**
   * The type is the androidx.appcompat Toolbar, written out in full. A view of another class under
   * R.id.toolbar makes the assignment in bind throw ClassCastException, not the missing-ID
   * exception.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final TextView tvPrivacyPolicyMsg;

  @NonNull
  public final TextView tvPrivacyPolicyTitle;

  public DialogPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueToUse, @NonNull Button btnGiveUpAndQuit,
      @NonNull CheckBox privateCheckbox, @NonNull androidx.appcompat.widget.Toolbar toolbar,
      @NonNull TextView tvPrivacyPolicyMsg, @NonNull TextView tvPrivacyPolicyTitle) {
    this.rootView = rootView;
    this.btnContinueToUse = btnContinueToUse;
    this.btnGiveUpAndQuit = btnGiveUpAndQuit;
    this.privateCheckbox = privateCheckbox;
    this.toolbar = toolbar;
    this.tvPrivacyPolicyMsg = tvPrivacyPolicyMsg;
    this.tvPrivacyPolicyTitle = tvPrivacyPolicyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView yields the same tree as
    // attaching directly. The difference is that bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is named in the exception.
    String missingId;
    // Example: if btn_continue_to_use and btn_give_up_and_quit exist but private_checkbox does
    // not, the break leaves missingId as "privateCheckbox". The message reads "Missing required
    // view with ID: privateCheckbox", and the toolbar and text lookups are skipped.
    missingId: {
      missingId = "btnContinueToUse";
      Button btnContinueToUse = rootView.findViewById(R.id.btn_continue_to_use);
      if (btnContinueToUse == null) {
        break missingId;
      }

      missingId = "btnGiveUpAndQuit";
      Button btnGiveUpAndQuit = rootView.findViewById(R.id.btn_give_up_and_quit);
      if (btnGiveUpAndQuit == null) {
        break missingId;
      }

      missingId = "privateCheckbox";
      CheckBox privateCheckbox = rootView.findViewById(R.id.private_checkbox);
      if (privateCheckbox == null) {
        break missingId;
      }

      missingId = "toolbar";
      // Reached only when both buttons and the checkbox were found.
      androidx.appcompat.widget.Toolbar toolbar =
          rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      missingId = "tvPrivacyPolicyMsg";
      TextView tvPrivacyPolicyMsg = rootView.findViewById(R.id.tv_privacy_policy_msg);
      if (tvPrivacyPolicyMsg == null) {
        break missingId;
      }

      missingId = "tvPrivacyPolicyTitle";
      TextView tvPrivacyPolicyTitle =
          rootView.findViewById(R.id.tv_privacy_policy_title);
      if (tvPrivacyPolicyTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after every child is resolved, so a root of another type
      // surfaces here as ClassCastException.
      return new DialogPrivacyPolicyBinding((LinearLayout) rootView, btnContinueToUse,
          btnGiveUpAndQuit, privateCheckbox, toolbar, tvPrivacyPolicyMsg, tvPrivacyPolicyTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
