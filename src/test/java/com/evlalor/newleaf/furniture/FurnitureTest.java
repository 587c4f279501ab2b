package com.evlalor.newleaf.furniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FurnitureTest {

    private static MainActivity openFurniture() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Furniture");
        return activity;
    }

    private static void tapIcon(MainActivity activity, int position) {
        Screens.row(activity, position).findViewById(R.id.navIcon).performClick();
        Screens.idle();
    }

    private static void sortNotFoundFirst() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        Screens.idle();
    }

    @Test
    public void typesGroupsListSortDetailFoundAndShare() {
        MainActivity activity = openFurniture();
        assertTrue(Screens.rows(activity).contains("DLC | Downloadable content (0/5)"));
        Screens.tapRow(activity, "Other");
        assertEquals("Other Furniture | Other Items (0/3)", Screens.rows(activity).get(0));
        Screens.tapRow(activity, "Other Furniture");
        assertEquals(Arrays.asList("3-Legged Stool | HHA: Home", "Arcade Machine | HHA: Toy", "Bookshelf | HHA: Study"),
                Screens.rows(activity));

        tapIcon(activity, 0);
        assertTrue(activity.isCaught("otherFurniture", "3"));
        Screens.menu(activity, R.id.sortby);
        sortNotFoundFirst();
        assertEquals("3-Legged Stool | HHA: Home", Screens.rows(activity).get(2));

        Screens.tapRow(activity, "Arcade Machine");
        String detail = Screens.texts(Screens.current(activity).getView());
        assertTrue(detail, detail.startsWith("Arcade Machine (Sell: 4,500 bells) | HHA Theme | Toy | Obtain From | Fortune shop"));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("otherFurniture", "2"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("otherFurniture", "2"));
        Screens.menu(activity, R.id.reportIssue);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have the Arcade Machine in "));

        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Other Furniture | Other Items (1/3)", Screens.rows(activity).get(0));
    }

    @Test
    public void letterIndexUnionsEveryTableOfTheFolder() {
        MainActivity activity = openFurniture();
        Screens.tapRow(activity, "All");
        Screens.tapRow(activity, "Flooring");
        assertEquals("A | Flooring beginning with A", Screens.rows(activity).get(0));
        Screens.tapRow(activity, 2);
        assertEquals("Flooring (C)", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Cabin Floor | HHA: Lodge", "Checkered Floor | HHA: Modern"), Screens.rows(activity));

        tapIcon(activity, 1);
        assertTrue(activity.isCaught("dlcItems", "2"));
        Screens.tapRow(activity, 0);
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("furnitureSeries", "2"));

        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        Screens.tapRow(activity, "Furniture");
        Screens.tapRow(activity, "#");
        assertEquals(Arrays.asList("3-Legged Stool | HHA: Home", "7-Day Clock | HHA: Modern"), Screens.rows(activity));
    }

    @Test
    public void typesReadTheirTableAndGroupsCountFoundItemsPerTitle() {
        MainActivity activity = openFurniture();
        Screens.tapRow(activity, "DLC");
        assertEquals(5, Screens.list(activity).getAdapter().getCount());
        Screens.tapRow(activity, "Gold Trophy");
        assertTrue(Screens.texts(Screens.current(activity).getView()).startsWith("Gold Trophy (Buy: Not for sale) | HHA Theme | Fancy"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.addCaught("eventFurniture", "5");
        Screens.tapRow(activity, "Event Items");
        assertEquals(Arrays.asList("Spring Fair | Event Furniture (1/3)", "Winter Lights | Event Furniture (0/2)"),
                Screens.rows(activity));
        Screens.tapRow(activity, "Winter Lights");
        assertEquals(Arrays.asList("Candle Stand | HHA: Holiday", "Snowflake Wall | HHA: Holiday"), Screens.rows(activity));
    }
}
