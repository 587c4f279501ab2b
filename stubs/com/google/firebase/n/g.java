// Stand-in for firebase's heartbeat storage, written from its callers in this project: remembers
// in preferences when each heartbeat was last sent, so that each is due once a day.
package com.google.firebase.n;

import android.content.Context;
import android.content.SharedPreferences;

class g {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String GLOBAL = "global";
    private static g instance;

    private final Context context;
    private final SharedPreferences prefs;

    private g(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.google.firebase.n.heartbeats", Context.MODE_PRIVATE);
    }

    // One storage per application, so that concurrent checks of the same heartbeat see each other
    static synchronized g getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new g(app);
        }
        return instance;
    }

    // Whether the app's heartbeat is due; if so, it counts as sent now
    synchronized boolean shouldSendGlobalHeartBeat(long now) {
        return shouldSend(GLOBAL, now);
    }

    // Whether this SDK's heartbeat is due; if so, it counts as sent now
    synchronized boolean shouldSendSdkHeartBeat(String tag, long now) {
        return shouldSend("sdk:" + tag, now);
    }

    private boolean shouldSend(String key, long now) {
        if (prefs.contains(key) && now - prefs.getLong(key, 0L) < DAY) {
            return false;
        }
        prefs.edit().putLong(key, now).apply();
        return true;
    }
}
