/*
 * Binds the activity_browser_bridge layout: a LinearLayout root with a jsbridge BridgeWebView and
 * an included error block. inflate creates the tree and hands it to bind. bind checks the
 * BridgeWebView first and the include second, wrapping the include in a LayoutNetErrorBinding. A
 * missing view stops bind with a NullPointerException that names it.
 */
package com.quasazo.leasing.bclstarry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.quasazo.leasing.bclstarry.R;

public final class ActivityBrowserBridgeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under the id bridegwebview; the field name differs from the id, and the error message
   * uses the id's spelling.
   */
  @NonNull
  public final BridgeWebView bridgeWebView;

  @NonNull
  public final LayoutNetErrorBinding layoutNetError;

  public ActivityBrowserBridgeBinding(@NonNull LinearLayout rootView,
      @NonNull BridgeWebView bridgeWebView, @NonNull LayoutNetErrorBinding layoutNetError) {
    this.rootView = rootView;
    this.bridgeWebView = bridgeWebView;
    this.layoutNetError = layoutNetError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBridgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBridgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the view is added through
    // parent.addView after inflation.
    View root = inflater.inflate(R.layout.activity_browser_bridge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBridgeBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view leaves the block with that name.
    String missingId;
    missingId: {
      // Example: if bridegwebview is absent, the exception reads "Missing required view with ID:
      // bridegwebview" and the include is never looked up.
      missingId = "bridegwebview";
      BridgeWebView bridgeWebView = rootView.findViewById(R.id.bridegwebview);
      if (bridgeWebView == null) {
        break missingId;
      }

      missingId = "llFailedToLoad";
      View llFailedToLoad = rootView.findViewById(R.id.ll_failed_to_load);
      if (llFailedToLoad == null) {
        break missingId;
      }
      // The include's root view is handed to LayoutNetErrorBinding.bind, so the field holds that
      // binding rather than the raw view.
      LayoutNetErrorBinding layoutNetError = LayoutNetErrorBinding.bind(llFailedToLoad);

      return new ActivityBrowserBridgeBinding((LinearLayout) rootView, bridgeWebView,
          layoutNetError);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
