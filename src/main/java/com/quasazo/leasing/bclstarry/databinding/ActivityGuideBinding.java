/*
 * Holds the activity_guide layout: a FrameLayout root containing a ViewPager and a RadioGroup with
 * four RadioButtons. Both inflate overloads funnel into bind, which resolves all six children in a
 * fixed order. It either returns a fully populated binding or throws. Callers reach children
 * through its final fields instead of repeated findViewById calls.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RadioButton rbFour;

  @NonNull
  public final RadioButton rbOne;

  @NonNull
  public final RadioButton rbThree;

  @NonNull
  public final RadioButton rbTwo;

  @NonNull
  public final RadioGroup rgGuide;

  @NonNull
  public final ViewPager viewPager;

  public ActivityGuideBinding(@NonNull FrameLayout rootView, @NonNull RadioButton rbFour,
      @NonNull RadioButton rbOne, @NonNull RadioButton rbThree, @NonNull RadioButton rbTwo,
      @NonNull RadioGroup rgGuide, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.rbFour = rbFour;
    this.rbOne = rbOne;
    this.rbThree = rbThree;
    this.rbTwo = rbTwo;
    this.rgGuide = rgGuide;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind expects.
    // Because attachment is manual afterwards, attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs; the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "rbFour";
      RadioButton rbFour = rootView.findViewById(R.id.rb_four);
      if (rbFour == null) {
        break missingId;
      }

      missingId = "rbOne";
      RadioButton rbOne = rootView.findViewById(R.id.rb_one);
      if (rbOne == null) {
        break missingId;
      }

      missingId = "rbThree";
      RadioButton rbThree = rootView.findViewById(R.id.rb_three);
      if (rbThree == null) {
        break missingId;
      }

      missingId = "rbTwo";
      RadioButton rbTwo = rootView.findViewById(R.id.rb_two);
      if (rbTwo == null) {
        break missingId;
      }

      missingId = "rgGuide";
      RadioGroup rgGuide = rootView.findViewById(R.id.rg_guide);
      if (rgGuide == null) {
        break missingId;
      }

      // The reported name is the id's spelling, viewpager, not the field name viewPager, so a
      // missing pager produces "Missing required view with ID: viewpager".
      missingId = "viewpager";
      ViewPager viewPager = rootView.findViewById(R.id.viewpager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException after all six lookups have succeeded.
      return new ActivityGuideBinding((FrameLayout) rootView, rbFour, rbOne, rbThree, rbTwo,
          rgGuide, viewPager);
    }
    // This line is reached only through a break, so missingId always holds the name of the first
    // lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
