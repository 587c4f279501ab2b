/*
 * Installs MultiDex while attaching the base context, then, on Android O and later, registers the
 * high-importance "com.evlalor.newleaf.alerts" channel that GcmBroadcastReceiver needs.
 */
package com.evlalor.newleaf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class RootApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel that GcmBroadcastReceiver posts to; from Android O nothing shows without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every launch; registering a channel id that already exists does not
            // reset the importance the channel already has.
            NotificationChannel channel = new NotificationChannel("com.evlalor.newleaf.alerts", "Event Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
