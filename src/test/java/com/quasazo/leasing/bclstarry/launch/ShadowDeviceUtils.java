/*
 * Stubs DeviceUtils.isDeviceRooted for the tests that list this class in @Config, so the root
 * check in the launch flow always sees an unrooted device.
 */
package com.quasazo.leasing.bclstarry.launch;

import com.blankj.utilcode.util.DeviceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device Robolectric emulates is not rooted. DeviceUtils.isDeviceRooted() looks for an su file
 * in system folders, and under Robolectric it finds the host's own (e.g. /usr/bin/su on Linux), which
 * is no su of the app's device.
 */
@Implements(DeviceUtils.class)
public class ShadowDeviceUtils {

    @Implementation
    protected static boolean isDeviceRooted() {
        return false;
    }
}
