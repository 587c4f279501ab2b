/*
 * Robolectric tests of start-up with and without the expansion file. With no file in the OBB
 * folder, the activity starts NLDownloaderService, which stops itself while the home screen stays
 * current. When the file is present, no service is started.
 */
package com.evlalor.newleaf.expansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;
import com.evlalor.newleaf.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpansionsTest {

    @Test
    public void launchWithoutExpansionFileStartsDownloadThatTheLicenceRefuses() {
        MainActivity activity = Screens.start();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(NLDownloaderService.class.getName(), download.getComponent().getClassName());
        // The download intent is replayed into a fresh service with flags 0 and start id 1. The
        // service is expected to have stopped itself by the time startCommand returns.
        NLDownloaderService service = Robolectric.buildService(NLDownloaderService.class, download).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(Screens.current(activity) instanceof HomeFragment);
    }

    @Test
    public void launchWithExpansionFileStartsNoDownload() throws Exception {
        ShadowEnvironment.addExternalDir("external");
        File obbDir = RuntimeEnvironment.getApplication().getObbDir();
        // The file name is "main.", then MainActivity.BUNDLE_VERSION, then the package name and
        // ".obb". An empty file under that name is enough for start-up to skip the download.
        new File(obbDir, "main." + MainActivity.BUNDLE_VERSION + ".com.evlalor.newleaf.obb").createNewFile();
        assertNull(shadowOf(Screens.start()).getNextStartedService());
    }
}
