// Stand-in for the APK expansion downloader library's start call (startDownloadServiceIfRequired),
// written from its callers in this project: starts the app's downloader service when the OBB
// folder holds no main expansion file.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public final class b_2 {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final String EXTRA_PENDING_INTENT = "EPI";

    private b_2() {
    }

    // Starts serviceClass unless a main expansion file of the installed version is there
    public static int d(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        File obbDir = context.getObbDir();
        File[] files = obbDir == null ? null : obbDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("main.") && file.getName().endsWith("." + packageName + ".obb"))
                    return NO_DOWNLOAD_REQUIRED;
            }
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        intent.putExtra("versionCode", versionCode);
        context.startService(intent);
        return LVL_CHECK_REQUIRED;
    }
}
