package com.evlalor.newleaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void appStartsOnHomeWithGameTimeAndNextEvent() {
        MainActivity activity = Screens.start();
        Fragment home = Screens.current(activity);
        assertTrue(home instanceof HomeFragment);
        assertEquals("ACNL Guide", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportActionBar().getSubtitle().toString().startsWith("Game Time: "));
        String texts = Screens.texts(home.getView());
        assertTrue(texts, texts.contains("No neighbors"));
    }
}
