/*
 * Handles Firebase Cloud Messaging messages by turning the "message" data field into a
 * notification that opens MainActivity. It does this only while the allow_push_notifications
 * preference is true, which is the default when the preference is unset. On Android O and later it
 * uses the framework Notification.Builder on the alerts channel that RootApplication registers;
 * earlier versions use NotificationCompat. Both branches post with id 1, so each new message
 * replaces the notification still shown from the previous one.
 */
package com.evlalor.newleaf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class GcmBroadcastReceiver extends FirebaseMessagingService {

    /**
     * Looked up again on every showNotification call, not once per service.
     */
    private NotificationManager notificationManager;

    private void showNotification(String message) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one RootApplication creates, because on O and later a
            // notification posted to an unknown channel is not shown.
            Notification.Builder mBuilder = new Notification.Builder(this, "com.evlalor.newleaf.alerts")
                    .setSmallIcon(R.drawable.ic_nookphone)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round))
                    .setContentTitle("Event Notification")
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setTicker(message)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(message);
            Intent activityIntent = new Intent(this, MainActivity.class);
            PendingIntent intent = PendingIntent.getActivity(this, 0, activityIntent, 0);
            mBuilder.setContentIntent(intent);
            try {
                // Exceptions from notify are printed and swallowed, so a failed post does not
                // escape onMessageReceived.
                notificationManager.notify(1, mBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent activityIntent = new Intent(this, MainActivity.class);
            PendingIntent intent = PendingIntent.getActivity(this, 0, activityIntent, 0);

            // This branch omits setAutoCancel, so below O the notification stays after it is
            // tapped, unlike the O and later branch.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_nookphone)
                    .setContentTitle("Event Notification")
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setTicker(message)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(message);
            mBuilder.setContentIntent(intent);
            try {
                notificationManager.notify(1, mBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        Map<String, String> data = msg.getData();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference counts as allowed, so notifications are on until the user turns
        // them off.
        boolean canShowNotification = prefs.getBoolean("allow_push_notifications", true);
        System.out.println("NOTIFICATION RECEIVED");
        if (canShowNotification) {
            // If the payload has no "message" key, get returns null and that null is passed on as
            // the notification text.
            String message = data.get("message");
            showNotification(message);
        }
    }

}
