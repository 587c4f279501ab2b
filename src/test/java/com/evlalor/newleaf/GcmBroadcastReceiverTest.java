package com.evlalor.newleaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    /** Hands the service a message as the messaging library would and returns the posted notifications. */
    private static NotificationManager receive(String... texts) {
        GcmBroadcastReceiver service = Robolectric.setupService(GcmBroadcastReceiver.class);
        for (String text : texts)
            service.onMessageReceived(new RemoteMessage.Builder("events@fcm.googleapis.com").addData("message", text).build());
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageShowsEventNotificationThatOpensMainActivityAndReplacesTheLast() {
        NotificationManager manager = receive("Fishing Contest at 9am", "Fireworks Show tonight");
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Event Notification", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fireworks Show tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNotificationWhenPushNotificationsAreTurnedOff() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("allow_push_notifications", false).commit();
        assertEquals(0, shadowOf(receive("Fishing Contest at 9am")).size());
    }
}
