/*
 * Holds typed references to the views of the title bar layout: a RelativeLayout root, an inner
 * RelativeLayout, a divider, two image views, two LinearLayout containers and four text views.
 * inflate builds the tree from R.layout.layout_titleview and hands it to bind, which resolves ten
 * children by ID in a fixed order and constructs the binding only when every one exists. All
 * fields are final and set once in the constructor, so a binding stays tied to the tree it was
 * bound from.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class LayoutTitleviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Looked up by ID starting from the root, and findViewById also checks the root itself, so this
   * is the same object as rootView if the root carries that ID.
   */
  @NonNull
  public final RelativeLayout rlTitleRootview;

  /**
   * Typed as a plain View, so bind accepts any widget at this ID and callers get only View
   * methods.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final ImageView viewSimpleTitleImgLeft;

  @NonNull
  public final ImageView viewSimpleTitleImgRight;

  @NonNull
  public final LinearLayout viewSimpleTitleLinLeft;

  @NonNull
  public final LinearLayout viewSimpleTitleLinRight;

  @NonNull
  public final TextView viewSimpleTitleTxtLeft;

  @NonNull
  public final TextView viewSimpleTitleTxtRight;

  @NonNull
  public final TextView viewSimpleTitleTxtTitle;

  @NonNull
  public final TextView viewSimpleTitleTxtTitleBottom;

  public LayoutTitleviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTitleRootview, @NonNull View viewDivider,
      @NonNull ImageView viewSimpleTitleImgLeft, @NonNull ImageView viewSimpleTitleImgRight,
      @NonNull LinearLayout viewSimpleTitleLinLeft, @NonNull LinearLayout viewSimpleTitleLinRight,
      @NonNull TextView viewSimpleTitleTxtLeft, @NonNull TextView viewSimpleTitleTxtRight,
      @NonNull TextView viewSimpleTitleTxtTitle, @NonNull TextView viewSimpleTitleTxtTitleBottom) {
    this.rootView = rootView;
    this.rlTitleRootview = rlTitleRootview;
    this.viewDivider = viewDivider;
    this.viewSimpleTitleImgLeft = viewSimpleTitleImgLeft;
    this.viewSimpleTitleImgRight = viewSimpleTitleImgRight;
    this.viewSimpleTitleLinLeft = viewSimpleTitleLinLeft;
    this.viewSimpleTitleLinRight = viewSimpleTitleLinRight;
    this.viewSimpleTitleTxtLeft = viewSimpleTitleTxtLeft;
    this.viewSimpleTitleTxtRight = viewSimpleTitleTxtRight;
    this.viewSimpleTitleTxtTitle = viewSimpleTitleTxtTitle;
    this.viewSimpleTitleTxtTitleBottom = viewSimpleTitleTxtTitleBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent, so no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_titleview, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent throws here before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleviewBinding bind(@NonNull View rootView) {
    // Resolves every required child view; on failure reports the name of the first missing one.
    String missingId;
    // Lookups run in field order and stop at the first null; with view_divider absent, missingId
    // stays "viewDivider", the throw below reports that name, and the eight later IDs go
    // unchecked. The reported names are field names, not resource IDs.
    missingId: {
      missingId = "rlTitleRootview";
      RelativeLayout rlTitleRootview = rootView.findViewById(R.id.rl_title_rootview);
      if (rlTitleRootview == null) {
        break missingId;
      }

      missingId = "viewDivider";
      View viewDivider = rootView.findViewById(R.id.view_divider);
      if (viewDivider == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleImgLeft";
      ImageView viewSimpleTitleImgLeft = rootView.findViewById(R.id.view_simple_title_img_left);
      if (viewSimpleTitleImgLeft == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleImgRight";
      ImageView viewSimpleTitleImgRight = rootView.findViewById(R.id.view_simple_title_img_right);
      if (viewSimpleTitleImgRight == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleLinLeft";
      LinearLayout viewSimpleTitleLinLeft = rootView.findViewById(R.id.view_simple_title_lin_left);
      if (viewSimpleTitleLinLeft == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleLinRight";
      LinearLayout viewSimpleTitleLinRight = rootView.findViewById(R.id.view_simple_title_lin_right);
      if (viewSimpleTitleLinRight == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleTxtLeft";
      TextView viewSimpleTitleTxtLeft = rootView.findViewById(R.id.view_simple_title_txt_left);
      if (viewSimpleTitleTxtLeft == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleTxtRight";
      TextView viewSimpleTitleTxtRight = rootView.findViewById(R.id.view_simple_title_txt_right);
      if (viewSimpleTitleTxtRight == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleTxtTitle";
      TextView viewSimpleTitleTxtTitle = rootView.findViewById(R.id.view_simple_title_txt_title);
      if (viewSimpleTitleTxtTitle == null) {
        break missingId;
      }

      missingId = "viewSimpleTitleTxtTitleBottom";
      TextView viewSimpleTitleTxtTitleBottom = rootView.findViewById(R.id.view_simple_title_txt_title_bottom);
      if (viewSimpleTitleTxtTitleBottom == null) {
        break missingId;
      }

      // All ten lookups succeeded; the cast requires the root to be a RelativeLayout, otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new LayoutTitleviewBinding((RelativeLayout) rootView, rlTitleRootview, viewDivider,
          viewSimpleTitleImgLeft, viewSimpleTitleImgRight, viewSimpleTitleLinLeft,
          viewSimpleTitleLinRight, viewSimpleTitleTxtLeft, viewSimpleTitleTxtRight,
          viewSimpleTitleTxtTitle, viewSimpleTitleTxtTitleBottom);
    }
    // Reached only through a break, so missingId always names the field whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
