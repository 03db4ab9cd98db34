/*
 * Binds the activity_plugin layout, whose only required child is a PDFView found by the id
 * pdfView. inflate creates and optionally attaches the tree, then bind checks for that view and
 * wraps it with the LinearLayout root.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.quasazo.leasing.bclstarry.R;

public final class ActivityPluginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PDFView pdfView;

  public ActivityPluginBinding(@NonNull LinearLayout rootView, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPluginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPluginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_plugin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPluginBinding bind(@NonNull View rootView) {
    PDFView pdfView = rootView.findViewById(R.id.pdfView);
    // With only one view to find, the failure message is fixed: "Missing required view with ID:
    // pdfView".
    if (pdfView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("pdfView"));
    }
    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new ActivityPluginBinding((LinearLayout) rootView, pdfView);
  }
}
