/*
 * Checks that a push message becomes a single notification that later messages replace, and that
 * the Home options menu switches those notifications off and on. Each receive call builds a fresh
 * messaging service through Robolectric and hands it messages with a "message" data entry. Because
 * of that, any on/off choice made in the activity has to be read by a service created afterwards.
 * The menu helper rebuilds the options menu on every call, so checked states come from the
 * activity's current setting, not from a menu object an earlier click touched.
 */
package com.evlalor.newleaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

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
        // Two messages in a row leave one notification whose text is the second message, so the
        // second replaced the first rather than being added beside it.
        NotificationManager manager = receive("Fishing Contest at 9am", "Fireworks Show tonight");
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // On Android 8 and later a notification needs a registered channel, so this checks that
        // the channel it posts to exists.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Event Notification", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fireworks Show tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent's shadow exposes the wrapped intent, so its target activity can be
        // compared by class name.
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    }

    /** Opens Home's options menu as the activity builds it and returns its Notifications item. */
    private static MenuItem notificationsItem(MainActivity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Preparing after creating follows the platform's order and lets the activity set each
        // item's checked state for the current setting.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(R.id.notifications);
    }

    @Test
    public void notificationsMenuItemTurnsEventNotificationsOffAndOn() {
        MainActivity activity = Screens.start();
        MenuItem item = notificationsItem(activity);
        assertTrue(item.isChecked());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        // Rebuilding the menu reads the setting back from the activity instead of relying on the
        // item object that was just clicked.
        assertFalse(notificationsItem(activity).isChecked());
        // With notifications off, a message given to a freshly built service posts nothing.
        assertEquals(0, shadowOf(receive("Fishing Contest at 9am")).size());

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, notificationsItem(activity));
        assertTrue(notificationsItem(activity).isChecked());
        assertEquals(1, shadowOf(receive("Fishing Contest at 9am")).size());
    }
}
