/*
 * Binds the activity_system_authority_management layout, whose NestedScrollView root holds four
 * LinearLayout rows and four TextViews. These cover call phone information, camera, location
 * information and storage permissions. inflate produces the tree and optionally adds it to a
 * parent. bind then resolves all eight views, the four rows first and then the four texts, and
 * returns an immutable binding only when every one is present. The field names are shorter than
 * the resource ids they come from, which all contain allow_starry_to_access.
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

public final class ActivitySystemAuthorityManagementBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView to match the layout root, so getRoot hands it back without callers
   * needing a cast.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Each ll field pairs with the tv field of the same permission; the binding only exposes them
   * and sets no listeners or text itself.
   */
  @NonNull
  public final LinearLayout llCallPhoneInformationPermissions;

  @NonNull
  public final LinearLayout llCameraPermissions;

  @NonNull
  public final LinearLayout llLocationInformationPermissions;

  @NonNull
  public final LinearLayout llStoragePermissions;

  @NonNull
  public final TextView tvCallPhoneInformationPermissions;

  @NonNull
  public final TextView tvCameraPermissions;

  @NonNull
  public final TextView tvLocationInformationPermissions;

  @NonNull
  public final TextView tvStoragePermissions;

  public ActivitySystemAuthorityManagementBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llCallPhoneInformationPermissions,
      @NonNull LinearLayout llCameraPermissions,
      @NonNull LinearLayout llLocationInformationPermissions,
      @NonNull LinearLayout llStoragePermissions,
      @NonNull TextView tvCallPhoneInformationPermissions,
      @NonNull TextView tvCameraPermissions,
      @NonNull TextView tvLocationInformationPermissions,
      @NonNull TextView tvStoragePermissions) {
    this.rootView = rootView;
    this.llCallPhoneInformationPermissions = llCallPhoneInformationPermissions;
    this.llCameraPermissions = llCameraPermissions;
    this.llLocationInformationPermissions = llLocationInformationPermissions;
    this.llStoragePermissions = llStoragePermissions;
    this.tvCallPhoneInformationPermissions = tvCallPhoneInformationPermissions;
    this.tvCameraPermissions = tvCameraPermissions;
    this.tvLocationInformationPermissions = tvLocationInformationPermissions;
    this.tvStoragePermissions = tvStoragePermissions;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemAuthorityManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes cannot be resolved against a container, and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemAuthorityManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout root. The addView below is the
    // only attach step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_system_authority_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemAuthorityManagementBinding bind(@NonNull View rootView) {
    // The long resource ids map onto shorter fields; for example,
    // ll_allow_starry_to_access_camera_permissions fills llCameraPermissions.
    LinearLayout llCallPhoneInformationPermissions = rootView.findViewById(
        R.id.ll_allow_starry_to_access_call_phone_information_permissions);
    String missingId;
    if (llCallPhoneInformationPermissions != null) {
      LinearLayout llCameraPermissions = rootView.findViewById(
          R.id.ll_allow_starry_to_access_camera_permissions);
      if (llCameraPermissions != null) {
        LinearLayout llLocationInformationPermissions = rootView.findViewById(
            R.id.ll_allow_starry_to_access_location_information_permissions);
        if (llLocationInformationPermissions != null) {
          LinearLayout llStoragePermissions = rootView.findViewById(
              R.id.ll_allow_starry_to_access_storage_permissions);
          if (llStoragePermissions != null) {
            TextView tvCallPhoneInformationPermissions = rootView.findViewById(
                R.id.tv_allow_starry_to_access_call_phone_information_permissions);
            if (tvCallPhoneInformationPermissions != null) {
              TextView tvCameraPermissions = rootView.findViewById(
                  R.id.tv_allow_starry_to_access_camera_permissions);
              if (tvCameraPermissions != null) {
                TextView tvLocationInformationPermissions = rootView.findViewById(
                    R.id.tv_allow_starry_to_access_location_information_permissions);
                if (tvLocationInformationPermissions != null) {
                  TextView tvStoragePermissions = rootView.findViewById(
                      R.id.tv_allow_starry_to_access_storage_permissions);
                  if (tvStoragePermissions != null) {
                    // Reached only after all eight lookups succeed. The root cast throws
                    // ClassCastException if the tree is not rooted in a NestedScrollView.
                    return new ActivitySystemAuthorityManagementBinding((NestedScrollView) rootView,
                        llCallPhoneInformationPermissions, llCameraPermissions,
                        llLocationInformationPermissions, llStoragePermissions,
                        tvCallPhoneInformationPermissions, tvCameraPermissions,
                        tvLocationInformationPermissions, tvStoragePermissions);
                  }
                  // The error text uses the camel-cased resource id, not the field name. A missing
                  // tv_allow_starry_to_access_storage_permissions yields "Missing required view
                  // with ID: tvAllowStarryToAccessStoragePermissions", even though the field is
                  // tvStoragePermissions.
                  missingId = "tvAllowStarryToAccessStoragePermissions";
                } else {
                  missingId = "tvAllowStarryToAccessLocationInformationPermissions";
                }
              } else {
                missingId = "tvAllowStarryToAccessCameraPermissions";
              }
            } else {
              missingId = "tvAllowStarryToAccessCallPhoneInformationPermissions";
            }
          } else {
            missingId = "llAllowStarryToAccessStoragePermissions";
          }
        } else {
          missingId = "llAllowStarryToAccessLocationInformationPermissions";
        }
      } else {
        missingId = "llAllowStarryToAccessCameraPermissions";
      }
    } else {
      missingId = "llAllowStarryToAccessCallPhoneInformationPermissions";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
