package com.evlalor.newleaf;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class CloudBackup extends BackupAgentHelper {

    @Override
    public void onCreate() {
        //Hook up the helper to our shared preferences, and set the name
        System.out.println("ONCREATE CALLED FOR BACKUP");
        // These five preference files are backed up and restored together under the key
        // "ACNLPrefs".
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this,
                "ACNLCaught", "ACNLVersion", "ACNLSort", "ACNLRemoveAds", "ACNLDates");
        addHelper("ACNLPrefs", helper);
    }

}
