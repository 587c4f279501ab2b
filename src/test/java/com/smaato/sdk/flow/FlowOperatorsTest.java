/*
 * Drives four flow operators, FlowObserveOn, FlowReplay, FlowSwitchIfEmpty and FlowOnErrorResume,
 * with a synchronous Source and a Recorder that logs every signal as a list entry. Source emits
 * only on request, so each test controls demand through the Recorder's first request or through
 * its stored subscription. Each test then compares the recorded list, where completion and errors
 * appear as text after the values.
 */
package com.smaato.sdk.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FlowOperatorsTest {

    // Emits its values as they are requested, then completes, or fails with its error
    static final class Source<T> implements Publisher<T> {
        final List<T> values;
        final Throwable error;

        Source(List<T> values, Throwable error) {
            this.values = values;
            this.error = error;
        }

        @Override
        public void subscribe(Subscriber<? super T> s) {
            s.onSubscribe(new Subscription() {
                int index;
                boolean done;

                @Override
                public void request(long n) {
                    // Emits at most n values and stops early on cancel. Once every value is out,
                    // the terminal signal follows in the same call, so the request that takes the
                    // last value also ends the stream, and an empty list ends on any request, even
                    // one of zero.
                    for (; n > 0 && index < values.size() && !done; n--) {
                        s.onNext(values.get(index++));
                    }
                    if (index == values.size() && !done) {
                        // done is set before signalling, so a later or reentrant request cannot
                        // send a second terminal signal.
                        done = true;
                        if (error != null) {
                            s.onError(error);
                        } else {
                            s.onComplete();
                        }
                    }
                }

                @Override
                public void cancel() {
                    done = true;
                }
            });
        }
    }

    // Records values, then "complete" or "error: message"; asks for a first batch on subscribe
    static final class Recorder<T> implements Subscriber<T> {
        final List<Object> events = new ArrayList<>();
        final long firstRequest;
        Subscription subscription;

        Recorder(long firstRequest) {
            this.firstRequest = firstRequest;
        }

        @Override
        public void onSubscribe(Subscription s) {
            subscription = s;
            // A first request of zero asks for nothing, which leaves the test to request through
            // subscription.
            if (firstRequest > 0) {
                s.request(firstRequest);
            }
        }

        @Override
        public void onNext(T value) {
            events.add(value);
        }

        @Override
        public void onError(Throwable e) {
            events.add("error: " + e.getMessage());
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    }

    @SafeVarargs
    private static <T> Source<T> source(Throwable error, T... values) {
        return new Source<>(Arrays.asList(values), error);
    }

    @Test
    public void observeOnDeliversValuesAndCompletionOnTheExecutor() {
        List<Runnable> tasks = new ArrayList<>();
        Recorder<Integer> recorder = new Recorder<>(Long.MAX_VALUE);
        new FlowObserveOn<>(source(null, 1, 2, 3), tasks::add).subscribe(recorder);
        assertEquals(Collections.emptyList(), recorder.events);
        // Nothing is delivered until the test runs the collected tasks; iterating over a copy
        // keeps the loop valid if a task schedules another.
        for (Runnable task : new ArrayList<>(tasks)) {
            task.run();
        }
        assertEquals(Arrays.asList(1, 2, 3, "complete"), recorder.events);
    }

    @Test
    public void observeOnDeliversQueuedValuesBeforeTheError() {
        List<Runnable> tasks = new ArrayList<>();
        Recorder<Integer> recorder = new Recorder<>(Long.MAX_VALUE);
        new FlowObserveOn<>(source(new IllegalStateException("boom"), 1, 2), tasks::add).subscribe(recorder);
        for (Runnable task : new ArrayList<>(tasks)) {
            task.run();
        }
        // Both values must come out before the error, even though Source signals all of them
        // within one request.
        assertEquals(Arrays.asList(1, 2, "error: boom"), recorder.events);
    }

    @Test
    public void replayReplaysTheLastValuesToALaterSubscriber() {
        // With 3 passed in, the first subscriber sees all five values, and a later one sees only
        // 3, 4, 5 and completion.
        FlowReplay<Integer> replay = new FlowReplay<>(source(null, 1, 2, 3, 4, 5), 3);
        Recorder<Integer> first = new Recorder<>(0);
        replay.subscribe(first);
        first.subscription.request(Long.MAX_VALUE);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, "complete"), first.events);

        Recorder<Integer> second = new Recorder<>(0);
        // The second recorder requests nothing, yet the test expects the cached values as soon as
        // it subscribes.
        replay.subscribe(second);
        assertEquals(Arrays.asList(3, 4, 5, "complete"), second.events);
    }

    @Test
    public void replaySubscriptionsEndOnTheirOwnSourcesSignal() {
        FlowReplay<Integer> replay = new FlowReplay<>(source(null, 1, 2), 3);
        Recorder<Integer> first = new Recorder<>(0);
        Recorder<Integer> second = new Recorder<>(0);
        replay.subscribe(first);
        replay.subscribe(second);
        // Both recorders subscribe before any value is emitted, so each must get the full sequence
        // and its own completion.
        first.subscription.request(Long.MAX_VALUE);
        second.subscription.request(Long.MAX_VALUE);
        assertEquals(Arrays.asList(1, 2, "complete"), first.events);
        assertEquals(Arrays.asList(1, 2, "complete"), second.events);
    }

    @Test
    public void switchIfEmptySwitchesToTheFallbackWhenTheSourceIsEmptyAndKeepsTheDemand() {
        // The demand of 2 goes to the empty source, which completes at once. The fallback inherits
        // that demand and gives 7 and 8 but no completion; request(1) then brings 9 together with
        // completion.
        Recorder<Integer> recorder = new Recorder<>(2);
        new FlowSwitchIfEmpty<>(FlowOperatorsTest.<Integer>source(null), () -> source(null, 7, 8, 9)).subscribe(recorder);
        assertEquals(Arrays.asList(7, 8), recorder.events);
        recorder.subscription.request(1);
        assertEquals(Arrays.asList(7, 8, 9, "complete"), recorder.events);
    }

    @Test
    public void switchIfEmptyKeepsANonEmptySourceWithoutTheFallback() {
        List<String> calls = new ArrayList<>();
        Recorder<Integer> recorder = new Recorder<>(Long.MAX_VALUE);
        new FlowSwitchIfEmpty<>(source(null, 1), () -> {
            calls.add("fallback");
            return source(null, 7);
        }).subscribe(recorder);
        assertEquals(Arrays.asList(1, "complete"), recorder.events);
        // The fallback supplier is never called when the source has a value.
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void onErrorResumeResumesWithTheMappedPublisherAfterAnError() {
        Recorder<Integer> recorder = new Recorder<>(Long.MAX_VALUE);
        new FlowOnErrorResume<>(source(new IllegalStateException("boom"), 1, 2),
                error -> source(null, error.getMessage().length(), 3)).subscribe(recorder);
        // The mapper receives the boom error, whose message length of 4 becomes the fallback's
        // first value, after 1 and 2.
        assertEquals(Arrays.asList(1, 2, 4, 3, "complete"), recorder.events);
    }

    @Test
    public void onErrorResumeResumesOnlyOnceSoTheFallbacksErrorGoesDownstream() {
        Recorder<Integer> recorder = new Recorder<>(Long.MAX_VALUE);
        new FlowOnErrorResume<>(source(new IllegalStateException("boom"), 1),
                error -> source(new IllegalStateException("again"), 2)).subscribe(recorder);
        // The fallback's own error is not resumed again but goes on to the recorder.
        assertEquals(Arrays.asList(1, 2, "error: again"), recorder.events);
    }
}
