/*
 * Binds the activity_main layout: a RelativeLayout root holding a FragmentContainerView and a
 * RadioGroup with four RadioButtons. Both inflate overloads end in bind, which finds the six
 * children in a fixed order and throws on the first absent one. The fragment container and the
 * radio buttons are exposed side by side as final fields, each resolved once here.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView layoutContainer;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbFind;

  @NonNull
  public final RadioButton rbHome;

  @NonNull
  public final RadioButton rbMine;

  @NonNull
  public final RadioButton rbService;

  public ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView layoutContainer, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbFind, @NonNull RadioButton rbHome, @NonNull RadioButton rbMine,
      @NonNull RadioButton rbService) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.radioGroup = radioGroup;
    this.rbFind = rbFind;
    this.rbHome = rbHome;
    this.rbMine = rbMine;
    this.rbService = rbService;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind casts. Attachment is
    // then manual, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "layoutContainer";
      FragmentContainerView layoutContainer = rootView.findViewById(R.id.layout_container);
      if (layoutContainer == null) {
        break missingId;
      }

      // The name recorded here is the id spelling radiogroup, not the field radioGroup, so a
      // missing group is reported as "radiogroup".
      missingId = "radiogroup";
      RadioGroup radioGroup = rootView.findViewById(R.id.radiogroup);
      if (radioGroup == null) {
        break missingId;
      }

      missingId = "rbFind";
      RadioButton rbFind = rootView.findViewById(R.id.rb_find);
      if (rbFind == null) {
        break missingId;
      }

      missingId = "rbHome";
      RadioButton rbHome = rootView.findViewById(R.id.rb_home);
      if (rbHome == null) {
        break missingId;
      }

      missingId = "rbMine";
      RadioButton rbMine = rootView.findViewById(R.id.rb_mine);
      if (rbMine == null) {
        break missingId;
      }

      missingId = "rbService";
      RadioButton rbService = rootView.findViewById(R.id.rb_service);
      if (rbService == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; binding a different root type throws
      // ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, layoutContainer, radioGroup, rbFind,
          rbHome, rbMine, rbService);
    }
    // This line is reached only via break, so missingId names the first of the six lookups that
    // came back null, for example "rbFind" when only the rb_find button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
