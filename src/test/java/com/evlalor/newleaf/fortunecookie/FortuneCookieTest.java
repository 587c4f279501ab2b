package com.evlalor.newleaf.fortunecookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FortuneCookieTest {

    private static List<String> sortedBy(MainActivity activity, int which) {
        Screens.menu(activity, R.id.sortby);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
        List<String> names = new ArrayList<>();
        for (String row : Screens.rows(activity))
            names.add(row.split(" \\| ")[0]);
        return names;
    }

    @Test
    public void cookiesSortThreeWaysToggleFoundAndShowDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Fortune Cookies");
        assertEquals("Hero Cap | Fortune cookie #12", Screens.rows(activity).get(0));
        assertEquals(Arrays.asList("Star Wand", "Retro Console", "Racing Kart", "Hero Cap"), sortedBy(activity, 1));
        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("fortuneCookie", "4"));
        assertEquals(Arrays.asList("Hero Cap", "Racing Kart", "Retro Console", "Star Wand"), sortedBy(activity, 2));
        assertEquals(Arrays.asList("Hero Cap", "Racing Kart", "Retro Console", "Star Wand"), sortedBy(activity, 0));

        String detail = Screens.texts(Screens.tapRow(activity, "Hero Cap").getView());
        assertTrue(detail, detail.contains("Fortune cookie #12") && detail.contains("Look") && detail.contains("Sporty"));
        Screens.menu(activity, R.id.reportIssue);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Hero Cap"));
    }
}
