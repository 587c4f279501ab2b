package com.evlalor.newleaf.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class ArtTest {

    static void sortBy(MainActivity activity, int entry) {
        Screens.menu(activity, R.id.sortby);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
        Screens.idle();
    }

    static String names(MainActivity activity) {
        StringBuilder names = new StringBuilder();
        for (String row : Screens.rows(activity))
            names.append(row.split(" \\| ")[0]).append(", ");
        return names.toString();
    }

    @Test
    public void artListSortsTogglesAndOpensDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Museum");
        Screens.tapRow(activity, "Art");
        assertEquals("Art Pieces", activity.getSupportActionBar().getTitle());
        assertEquals("Bronze Horse | HHA Theme: Museum", Screens.rows(activity).get(0));

        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("art", "5"));
        sortBy(activity, 1);
        assertEquals("Harbor at Dawn, Marble Bust, Quiet River, Sunflower Still Life, Bronze Horse, ", names(activity));
        assertEquals(View.VISIBLE, Screens.row(activity, 4).findViewById(R.id.caughtIcon).getVisibility());
        assertEquals(3, activity.getSharedPreferences("ACNLSort", 0).getInt("art", 0));
        sortBy(activity, 0);
        assertEquals("Bronze Horse, Harbor at Dawn, Marble Bust, Quiet River, Sunflower Still Life, ", names(activity));

        Fragment detail = Screens.tapRow(activity, "Marble Bust");
        assertEquals("Art Info", activity.getSupportActionBar().getTitle());
        assertEquals("Marble Bust (Tap for info) | HHA Theme | Museum | Price | 3,980 bells", Screens.texts(detail.getView()));
        detail.getView().findViewById(R.id.detailImage).performClick();
        AlertDialog fakes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Detect Fakes", Shadows.shadowOf(fakes).getTitle());
        assertEquals("The real bust looks to the left.", Shadows.shadowOf(fakes).getMessage());

        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("art", "2"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("art", "2"));
        Screens.menu(activity, R.id.reportIssue);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have the Marble Bust in "));
    }
}
