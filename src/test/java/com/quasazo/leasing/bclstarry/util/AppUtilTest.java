/*
 * Tests that call the app.util helpers directly under Robolectric and check their edge cases. The
 * real-name cache is tested through its static state and its reload on init. The date helpers get
 * an impossible date and a date exactly a year of weeks back. The scroll test reads visibility
 * only after a layout pass, and the file test checks that failed writes leave nothing on disk.
 */
package com.quasazo.leasing.bclstarry.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quasazo.leasing.bclstarry.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.RealNameCache;
import okhttp3.ResponseBody;

/** Helpers of app.util that no screen calls yet. */
public class AppUtilTest extends AppTestBase {

    @Test
    public void realNameSavedEmptyStaysUsable() {
        // Saving null must not leave a null secret number behind: the getter returns an empty
        // string instead.
        RealNameCache.saveRealName(null);
        assertEquals("", RealNameCache.getSecretNumber());
        RealNameCache.clearRealName();

        // The next start reads what was stored.
        RealNameCache.saveRealName(null);
        // Clearing the static field forces init to rebuild the info from storage instead of
        // returning the cached object.
        RealNameCache.realNameInfo = null;
        RealNameCache.init(RuntimeEnvironment.getApplication());
        assertNotNull(RealNameCache.getRealNameInfo());
    }

    @Test
    public void datesOutOfRangeOrFromAnotherYear() {
        assertEquals("", DateUtils.toCompactDate("2024-02-30"));

        // The same week number a year (52 or 53 weeks) ago.
        Calendar lastYear = Calendar.getInstance();
        // The loop always steps back at least once, then stops at the first date whose week number
        // equals today's. From week 10, for example, that is week 10 of the previous year.
        int week = lastYear.get(Calendar.WEEK_OF_YEAR);
        do {
            lastYear.add(Calendar.DAY_OF_MONTH, -7);
        } while (lastYear.get(Calendar.WEEK_OF_YEAR) != week);
        assertFalse(DateUtils.isSameWeek(lastYear.getTime()));
        assertTrue(DateUtils.isSameWeek(new Date()));
    }

    @Test
    public void topScrolledOutOfSightIsNotVisible() {
        Activity activity = host();
        ScrollView scroll = new ScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        View tall = new View(activity);
        // A 5000-pixel child is far taller than any screen, so the ScrollView can scroll it by 200
        // pixels.
        content.addView(tall, new LinearLayout.LayoutParams(100, 5000));
        scroll.addView(content);
        activity.setContentView(scroll);
        // Running the main looper lets the layout pass finish, so the view has a position to
        // measure before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHelper.isTopVisible(tall, false));

        // After scrolling, the child's top edge sits 200 pixels above the viewport.
        scroll.scrollTo(0, 200);
        assertFalse(AppHelper.isTopVisible(tall, false));
    }

    @Test
    public void failedCopiesAreReported() {
        // The directory is never created, so both writes below must fail.
        String missingDir = RuntimeEnvironment.getApplication().getFilesDir() + "/missing";
        assertNull(AppHelper.writeStreamToFile(missingDir + "/a.pdf", new ByteArrayInputStream(new byte[] {1})));
        assertFalse(AppHelper.saveResponseBodyToFile(ResponseBody.create(null, new byte[] {1}), missingDir, "b.pdf"));
        // Neither failed write may create the missing directory.
        assertFalse(new File(missingDir).exists());
    }
}
