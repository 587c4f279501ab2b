// Stand-in for the APK expansion downloader library's DownloaderService, written from its
// subclass in this project (u() public key, v() salt, r() alarm receiver class name): it asks the
// Play licence server for the expansion files; the server's stand-in always refuses, so nothing is
// downloaded and the service stops.
package com.google.android.vending.expansion.downloader.h;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.licensing.LicenseServer;

public abstract class g extends Service {
    public abstract String u();

    public abstract byte[] v();

    public abstract String r();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int versionCode = intent == null ? 0 : intent.getIntExtra("versionCode", 0);
        // refused: nothing is downloaded and no retry alarm (r()) is set
        if (LicenseServer.check(getPackageName(), versionCode, u(), v()) != LicenseServer.LICENSED)
            Log.d("Downloader", "Not licensed: no expansion file is downloaded");
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
