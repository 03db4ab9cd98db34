/*
 * Binds the activity_browser layout: a LinearLayout root holding an included error block and a
 * WebView. inflate builds the tree and calls bind, which looks up the include by its root id,
 * wraps it in a LayoutNetErrorBinding, then finds the WebView. The first missing view ends bind
 * with a NullPointerException carrying its name.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasazo.leasing.bclstarry.R;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the binding made by LayoutNetErrorBinding.bind from the view with id ll_failed_to_load,
   * not that view itself.
   */
  @NonNull
  public final LayoutNetErrorBinding layoutNetError;

  @NonNull
  public final WebView webView;

  public ActivityBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNetErrorBinding layoutNetError, @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutNetError = layoutNetError;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params for it without adding the view;
    // attaching follows only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    // Example: if the layout lacks the webview id, missingId is "webview" at the break and the
    // exception reads "Missing required view with ID: webview"; the include has already been
    // wrapped by then.
    missingId: {
      missingId = "llFailedToLoad";
      View llFailedToLoad = rootView.findViewById(R.id.ll_failed_to_load);
      if (llFailedToLoad == null) {
        break missingId;
      }
      // Only the include's root is checked here; the absence of the whole block is reported as
      // llFailedToLoad before LayoutNetErrorBinding.bind runs.
      LayoutNetErrorBinding layoutNetError = LayoutNetErrorBinding.bind(llFailedToLoad);

      missingId = "webview";
      WebView webView = rootView.findViewById(R.id.webview);
      if (webView == null) {
        break missingId;
      }

      return new ActivityBrowserBinding((LinearLayout) rootView, layoutNetError, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
