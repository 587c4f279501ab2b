/*
 * Checks the heartbeat codes that the tests expect from d_2 over successive calls, its component
 * wiring, and the one-day spacing kept by the storage g.
 */
package com.google.firebase.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {
    private static final long HOUR = 60L * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstCallOfTheDayIsCombinedThenNoneThenSdkForAnotherSdk() {
        // Runnable::run runs submitted work on the calling thread, and the empty set means there
        // are no heartbeat consumers.
        f_2 info = new d_2(() -> g.getInstance(context), Collections.emptySet(), Runnable::run);
        // The first fire-core call gets COMBINED, a repeat of it gets NONE, and a different SDK
        // afterwards gets only SDK.
        assertEquals(HeartBeat.COMBINED, info.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeat.NONE, info.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeat.SDK, info.getHeartBeatCode("fire-iid"));
    }

    @Test
    public void componentBuildsHeartBeatInfoFromItsContainer() {
        // The component must declare exactly a required Context and a set of HeartBeatConsumer,
        // and nothing else.
        assertEquals(new HashSet<>(Arrays.asList(Dependency.required(Context.class),
                Dependency.setOf(HeartBeatConsumer.class))), d_2.component().getDependencies());
        // The runtime supplies the application context and no heartbeat consumers
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class), d_2.component());
        // Resolving f_2 through the runtime must yield a d_2 that answers the same way as one
        // built directly.
        f_2 info = runtime.get(f_2.class);
        assertTrue(info instanceof d_2);
        assertEquals(HeartBeat.COMBINED, info.getHeartBeatCode("fire-core"));
    }

    @Test
    public void heartBeatIsDueAgainOnlyADayAfterItWasSent() {
        g storage = g.getInstance(context);
        // An arbitrary send time in epoch milliseconds; the first query at this time is due, and
        // the next assert shows that the query also records it.
        long sent = 1_600_000_000_000L;
        assertTrue(storage.shouldSendSdkHeartBeat("fire-core", sent));
        assertFalse(storage.shouldSendSdkHeartBeat("fire-core", sent + 23 * HOUR));
        // 23 hours later is too soon, while exactly 24 hours later is due again, so the boundary
        // is inclusive.
        assertTrue(storage.shouldSendSdkHeartBeat("fire-core", sent + 24 * HOUR));
        // The SDK checks above leave the global check due at the same time; one hour after that,
        // it is no longer due.
        assertTrue(storage.shouldSendGlobalHeartBeat(sent));
        assertFalse(storage.shouldSendGlobalHeartBeat(sent + HOUR));
    }
}
