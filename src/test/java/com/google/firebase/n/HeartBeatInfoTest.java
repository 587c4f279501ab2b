package com.google.firebase.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {
    private static final long HOUR = 60L * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    // Supplies the application context and no heartbeat consumers
    private final m.Container container = new m.Container() {
        @Override
        public <U> U a(Class<U> type) {
            return type.cast(context);
        }

        @Override
        public <U> Set<U> d(Class<U> type) {
            return Collections.emptySet();
        }
    };

    @Test
    public void firstCallOfTheDayIsCombinedThenNoneThenSdkForAnotherSdk() {
        f_2 info = new d_2(() -> g.a(context), Collections.emptySet(), Runnable::run);
        assertEquals(f_2.a_2.COMBINED, info.a("fire-core"));
        assertEquals(f_2.a_2.NONE, info.a("fire-core"));
        assertEquals(f_2.a_2.SDK, info.a("fire-iid"));
    }

    @Test
    public void componentBuildsHeartBeatInfoFromItsContainer() {
        m<f_2> component = d_2.b();
        assertEquals(Arrays.asList(t.i(Context.class), t.j(e_2.class)), component.getDependencies());
        f_2 info = component.getFactory().create(container);
        assertTrue(info instanceof d_2);
        assertEquals(f_2.a_2.COMBINED, info.a("fire-core"));
    }

    @Test
    public void heartBeatIsDueAgainOnlyADayAfterItWasSent() {
        g storage = g.a(context);
        long sent = 1_600_000_000_000L;
        assertTrue(storage.d("fire-core", sent));
        assertFalse(storage.d("fire-core", sent + 23 * HOUR));
        assertTrue(storage.d("fire-core", sent + 24 * HOUR));
        assertTrue(storage.c(sent));
        assertFalse(storage.c(sent + HOUR));
    }
}
