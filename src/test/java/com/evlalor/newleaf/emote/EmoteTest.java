package com.evlalor.newleaf.emote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmoteTest {

    @Test
    public void emotesToggleAndOpenDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Player");
        Screens.tapRow(activity, "Emotes");
        assertEquals("Emote Info", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Bow | Emote", "Cry | Emote", "Laugh | Emote", "Wave | Emote"), Screens.rows(activity));
        Screens.row(activity, 1).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("emote", "3"));
        assertEquals(View.VISIBLE, Screens.row(activity, 1).findViewById(R.id.caughtIcon).getVisibility());

        Fragment detail = Screens.tapRow(activity, "Wave");
        assertEquals("Wave", Screens.texts(detail.getView()));
        assertEquals("Wave", activity.getSupportActionBar().getSubtitle());
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("emote", "2"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("emote", "2"));
        Screens.menu(activity, R.id.reportIssue);
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have the Wave emote in "));
    }
}
