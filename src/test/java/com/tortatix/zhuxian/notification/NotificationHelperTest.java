/*
 * Checks that SendNotification turns a JSON title and text into one posted notification, on a
 * channel that exists, and that a JSON without text adds none.
 */
package com.tortatix.zhuxian.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void postsTheGivenTitleAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = Shadows.shadowOf(manager);

        // The Robolectric notification shadow keeps every posted notification, so counting it
        // shows what SendNotification posted.
        NotificationHelper.SendNotification(activity, "{\"title\":\"Boss\",\"text\":\"The world boss appears\"}");
        assertEquals(1, shadow.getAllNotifications().size());
        Notification posted = shadow.getAllNotifications().get(0);
        assertEquals("Boss", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The world boss appears", posted.extras.getString(Notification.EXTRA_TEXT));
        // getNotificationChannel returns null for a channel never created, so this shows the
        // helper created the channel it posted on.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));

        NotificationHelper.SendNotification(activity, "{\"title\":\"no text\"}");
        // The count stays at 1, so the message without text added no second notification.
        assertEquals(1, shadow.getAllNotifications().size());
    }
}
