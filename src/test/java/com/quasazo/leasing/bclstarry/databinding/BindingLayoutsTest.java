/*
 * Inflates every generated view binding with an activity's LayoutInflater. Inflating a binding
 * also binds it, so each call throws if its layout has lost a view the binding needs. Most checks
 * only need the root; a few reach into included layouts to prove the nested bindings resolve too.
 */
package com.quasazo.leasing.bclstarry.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quasazo.leasing.bclstarry.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Every binding inflates its own layout and binds it: a layout that lacks an id the binding looks
 * up fails with "Missing required view with ID", a view of another type fails the cast.
 */
public class BindingLayoutsTest extends AppTestBase {

    @Test
    public void everyBindingInflatesItsLayout() {
        // A set-up AppCompatActivity supplies the inflater, so layouts are inflated with that
        // activity's context.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        // Screens (BaseActivity puts each under activity_base).
        ActivityBaseBinding base = ActivityBaseBinding.inflate(inflater);
        // titleView is an included layout with its own binding, and mTxtTitle is looked up through
        // it.
        assertNotNull(base.titleView.mTxtTitle);
        // The network-error part is inflated hidden.
        assertEquals(View.GONE, base.layoutNetError.getRoot().getVisibility());
        assertNotNull(ActivityAccountSecurityBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityBindingPhoneBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityBindingPhoneCodeBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityBrowserBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityBrowserBridgeBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityBrowserPictureBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityChangePhoneBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityChangePhoneCodeBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityChangePhoneSuccessBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityDialogBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityGuideBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityLauncherBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityLoginBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityLoginOneKeyBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityLoginSmsBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityLoginSmsCodeBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityMainBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityMyBindingPhoneBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityPayBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityPayResultBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityPluginBinding.inflate(inflater).getRoot());
        assertNotNull(ActivitySystemAuthorityManagementBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityThirdPartyAccountBindingBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityUpgradeBinding.inflate(inflater).getRoot());
        assertNotNull(ActivityWxentryBinding.inflate(inflater).getRoot());
        assertNotNull(PayResultBinding.inflate(inflater).getRoot());
        // The crop layout's included done/cancel bar is reached through its nested binding.
        assertNotNull(CropActivityCropBinding.inflate(inflater).doneCancelBar.btnDone);

        // Dialogs, list items and parts.
        assertNotNull(AdapterPayTypeBinding.inflate(inflater).getRoot());
        assertNotNull(CropLayoutDoneCancelBinding.inflate(inflater).getRoot());
        assertNotNull(DialogCommonBinding.inflate(inflater).getRoot());
        assertNotNull(DialogPrivacyPolicyBinding.inflate(inflater).getRoot());
        assertNotNull(DialogToastBinding.inflate(inflater).getRoot());
        assertNotNull(DialogUpgradeBinding.inflate(inflater).getRoot());
        assertNotNull(DialogValidcodeBinding.inflate(inflater).getRoot());
        assertNotNull(LayoutGuideItemBinding.inflate(inflater).getRoot());
        assertNotNull(LayoutLoadingdialogBinding.inflate(inflater).getRoot());
        assertNotNull(LayoutNetErrorBinding.inflate(inflater).getRoot());
        assertNotNull(LayoutSwitchLoginBinding.inflate(inflater).getRoot());
        // Bindings not listed here are not checked.
        assertNotNull(LayoutTitleviewBinding.inflate(inflater).getRoot());
    }
}
