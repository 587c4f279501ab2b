/*
 * Exercises the Home screen and the navigation drawer on a freshly started MainActivity. The
 * birthday and event tests work out the expected answer from the current clock and from the app's
 * own events table. That way they hold on any run date instead of checking fixed text. Caught
 * neighbors are seeded in the ACNLCaught preferences before the activity starts, so they are in
 * place when Home first draws.
 */
package com.evlalor.newleaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.evlalor.newleaf.home.HomeFragment;
import com.evlalor.newleaf.town.MuseumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void appStartsOnHomeWithItsTitleAndTheGameTime() {
        MainActivity activity = Screens.start();
        assertTrue(Screens.current(activity) instanceof HomeFragment);
        assertEquals("ACNL Guide", activity.getSupportActionBar().getTitle());
        // Only the start of the subtitle is checked against the short date in the default locale,
        // so anything shown after it is not compared.
        String date = DateFormat.getDateInstance(DateFormat.SHORT).format(Calendar.getInstance().getTime());
        assertTrue(activity.getSupportActionBar().getSubtitle().toString().startsWith("Game Time: " + date));
    }

    @Test
    public void homeShowsTheCaughtNeighborWhoseBirthdayComesNext() {
        Context context = RuntimeEnvironment.getApplication();
        // Neighbor ids are stored as one comma-separated string; this marks ids 1 and 7 caught.
        context.getSharedPreferences("ACNLCaught", 0).edit().putString("NeighborCaught", "1,7").commit();
        String texts = Screens.texts(Screens.current(Screens.start()).getView());
        // Marigold's birthday is 5 Jan, Velvet's 9 Sep
        Calendar yesterday = Calendar.getInstance();
        // Counting from yesterday lets a birthday that falls today still count as the next one.
        yesterday.add(Calendar.DATE, -1);
        Calendar january = next(yesterday, Calendar.JANUARY, 5);
        Calendar september = next(yesterday, Calendar.SEPTEMBER, 9);
        assertTrue(texts, texts.contains(january.before(september) ? "Marigold (5 Jan)" : "Velvet (9 Sep)"));
    }

    /**
     * Places month and day in the year of after, at midnight, and moves it one year on if that is
     * before after. Example: on 6 Jan, after is 5 Jan at the current time. 5 Jan 00:00 is earlier,
     * so it becomes 5 Jan next year, and 9 Sep comes first, making Velvet the expected neighbor.
     */
    private static Calendar next(Calendar after, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(after.get(Calendar.YEAR), month, day, 0, 0, 0);
        if (date.before(after))
            date.add(Calendar.YEAR, 1);
        return date;
    }

    @Test
    public void homeShowsNoNeighborsAndTheNextEventOrNotFound() {
        MainActivity activity = Screens.start();
        HomeFragment home = (HomeFragment) Screens.current(activity);
        String texts = Screens.texts(home.getView());
        assertTrue(texts, texts.contains("No neighbors"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String next = null;
        String nextDate = null;
        org.json.JSONArray events = DatabaseHelper.getInstance(activity).queryTable("events");
        for (int i = 0; i < events.length(); i++) {
            // The first ten characters of startDate are its yyyy-MM-dd part, where string order
            // matches date order. So compareTo keeps events from today on and the earliest one,
            // and the first found wins a tie.
            String start = events.optJSONObject(i).optString("startDate").substring(0, 10);
            if (start.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime())) > 0
                    && (nextDate == null || start.compareTo(nextDate) < 0)) {
                nextDate = start;
                next = events.optJSONObject(i).optString("name");
            }
        }
        assertTrue(texts, texts.contains(next + " ("));

        // Emptying the table and calling refreshAll checks that Home redraws from the database,
        // not from what it showed before.
        DatabaseHelper.getInstance(activity).getWritableDatabase().execSQL("DELETE FROM events");
        home.refreshAll();
        assertTrue(Screens.texts(home.getView()).contains("Not Found"));
    }

    @Test
    public void drawerListsTheScreensAndOpensTheOneTapped() {
        MainActivity activity = Screens.start();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Twelve drawer rows are expected, so adding or removing a screen changes this count.
        assertEquals(12, drawer.getAdapter().getCount());
        Fragment museum = Screens.drawer(activity, "Museum");
        assertTrue(museum instanceof MuseumFragment);
        // Tapping Home after Museum must make Home the current fragment again.
        assertTrue(Screens.drawer(activity, "Home") instanceof HomeFragment);
    }
}
