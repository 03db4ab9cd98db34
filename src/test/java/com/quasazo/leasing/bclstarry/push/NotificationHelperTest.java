/*
 * Checks that the helper posts notification id 1 with its progress and text, rewrites the title on
 * updateText, and removes the notification on cancelNotification. Each state is read back from
 * Robolectric's shadow NotificationManager.
 */
package com.quasazo.leasing.bclstarry.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.notify.NotificationHelper;

/** A progress notification (app.notify.NotificationHelper, which nothing in the app uses yet). */
public class NotificationHelperTest extends AppTestBase {

    @Test
    public void progressIsPostedUpdatedAndCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationHelper helper = new NotificationHelper(app, R.drawable.ic_launcher, "正在下载", "");

        helper.updateProgress(100, 40, "正在下载", "40%");
        // The helper posts under id 1, the same id that is cancelled below.
        Notification shown = manager.getNotification(1);
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("40%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        helper.updateText("下载完成", "点击安装");
        // updateText changes the notification already posted under id 1 rather than posting a
        // second one.
        assertEquals("下载完成", manager.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        helper.cancelNotification(1);
        // After the cancel, the shadow manager holds nothing under id 1.
        assertNull(manager.getNotification(1));
    }
}
