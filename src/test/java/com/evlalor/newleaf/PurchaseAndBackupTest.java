/*
 * Covers the remove-ads purchase, the Drive backup of caught items and the platform backup hook.
 * Before each test a local Drive server starts, and its root URL is stored under drive_root_url in
 * the default preferences. That sends both the app's Drive requests and the direct DriveService
 * calls to it. After each test the server stops and the test purchase flag goes back to unpaid.
 * Backups reach the server asynchronously, so waitFor polls the server's stored files until the
 * expected content shows up.
 */
package com.evlalor.newleaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import localdrive.LocalDriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBackupManager;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndBackupTest {
    private LocalDriveServer drive;
    private Context context;

    @Before
    public void pointDriveAtTheLocalServer() throws Exception {
        drive = new LocalDriveServer();
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("drive_root_url", drive.rootUrl()).commit();
    }

    @After
    public void stop() {
        BillingClient.setPurchasedForTest(BillingHelper.REMOVE_ADS, false);
        drive.stop();
    }

    /**
     * Builds the current screen's options menu as Home does and reports whether the remove-ads
     * item is visible.
     */
    private static boolean removeAdsShown(MainActivity activity) {
        Fragment home = Screens.current(activity);
        Menu menu = new MenuBuilder(activity);
        home.onCreateOptionsMenu(menu, activity.getMenuInflater());
        return menu.findItem(R.id.removeads).isVisible();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, about ten seconds in all. It then asserts once
        // more, so a timeout fails the test instead of returning quietly.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheStoreAnswersPaid() {
        MainActivity activity = Screens.start();
        View banner = activity.findViewById(R.id.adView);
        // Choosing remove-ads while the store reports unpaid must leave the flag unset, the banner
        // visible and the menu item shown.
        Screens.menu(activity, R.id.removeads);
        assertFalse(activity.adsRemoved);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(removeAdsShown(activity));

        BillingClient.setPurchasedForTest(BillingHelper.REMOVE_ADS, true);
        Screens.menu(activity, R.id.removeads);
        assertTrue(activity.adsRemoved);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(removeAdsShown(activity));
        // A newly started activity also reports ads removed, so the purchase outlives the activity
        // that made it.
        assertTrue(Screens.start().adsRemoved);
    }

    @Test
    public void withAdsRemovedTheCaughtStoreIsBackedUpAndRestoredOnAFreshInstall() throws Exception {
        // Seeds ads as removed and fish ids 2 and 3 as caught before the activity starts.
        context.getSharedPreferences("ACNLRemoveAds", 0).edit().putBoolean("adsRemoved", true).commit();
        context.getSharedPreferences("ACNLCaught", 0).edit().putString("FishCaught", "2,3").commit();
        MainActivity activity = Screens.start();
        // Builds Home's options menu as the app would; the result is not checked here.
        removeAdsShown(activity);
        // getOrDefault with an empty string keeps the check false, instead of throwing, while the
        // backup file does not exist yet. The next wait can use get because the file exists by
        // then.
        waitFor(() -> drive.files().getOrDefault(MainActivity.BACKUP_FILE, "").contains("\"FishCaught\":\"2,3\""));
        activity.addCaught("bug", "4");
        waitFor(() -> drive.files().get(MainActivity.BACKUP_FILE).contains("\"BugCaught\":\"4\""));

        // Clearing the local caught store and starting again stands for a fresh install, so the
        // caught items can only come back from the Drive copy.
        context.getSharedPreferences("ACNLCaught", 0).edit().clear().commit();
        MainActivity fresh = Screens.start();
        removeAdsShown(fresh);
        waitFor(() -> fresh.isCaught("fish", "3") && fresh.isCaught("bug", "4"));
        // Exactly one file on the server shows that backups rewrite the same file instead of
        // adding one per save.
        assertEquals(1, drive.files().size());
    }

    @Test
    public void driveServiceCallsWorkAgainstTheServer() throws Exception {
        // Tasks.await may not run on the main thread
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(this::driveServiceCalls).get();
    }

    private Void driveServiceCalls() throws Exception {
        // A null request initializer sends requests without credentials to the local server set as
        // root URL.
        Drive client = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(drive.rootUrl()).build();
        DriveService service = new DriveService(client);
        String id = Tasks.await(service.createFileAsync("notes.txt"));
        Tasks.await(service.updateFileAsync("renamed.txt", id, "hello"));
        // readFileAsync yields a pair whose first element is the file name and whose second is the
        // content.
        assertEquals("renamed.txt", Tasks.await(service.readFileAsync(id)).first);
        assertEquals("hello", Tasks.await(service.readFileAsync(id)).second);
        service.createFileAsync("other.txt");
        java.util.List<File> files = Tasks.await(service.listFilesAsync()).getFiles();
        assertEquals(2, files.size());
        // The deletion is checked on the server's own file map, not through the service.
        Tasks.await(service.deleteAllFilesAsync());
        assertTrue(drive.files().isEmpty());
        return null;
    }

    @Test
    public void cloudBackupIsTheBackupAgentAndMarkingTellsTheBackupManager() throws Exception {
        MainActivity activity = Screens.start();
        ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0);
        assertEquals(CloudBackup.class.getName(), info.backupAgentName);
        // Resetting clears any data-changed mark left by startup, so the assertion reflects
        // addCaught alone.
        ShadowBackupManager.reset();
        activity.addCaught("fish", "1");
        assertTrue(activity.isCaught("fish", "1"));
        assertTrue(((ShadowBackupManager) org.robolectric.shadow.api.Shadow.extract(new android.app.backup.BackupManager(activity))).isDataChanged());
    }
}
