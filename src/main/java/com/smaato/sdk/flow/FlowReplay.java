package com.smaato.sdk.flow;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Passes the source through while keeping its most recent capacity values in one queue shared by
 * all subscribers. Each new subscription replays that queue after onSubscribe.
 */
final class FlowReplay<T> extends Flow<T> {

    final class ReplaySubscriber implements Subscriber<T> {

        private final Subscriber<? super T> downstream;
        // This subscription's own terminal state; terminated and error keep a terminal state for
        // replay.
        private boolean done;

        ReplaySubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }
            downstream.onComplete();
            done = true;
            terminated = true;
        }

        @Override
        public final void onError(Throwable t) {
            if (t == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (done) {
                return;
            }
            downstream.onError(t);
            done = true;
            // The error is stored before terminated, so a replay that sees terminated also sees the
            // error.
            error = t;
            terminated = true;
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (done) {
                return;
            }
            boolean added;
            try {
                // keep at most capacity values for later subscribers
                if (buffer.size() >= capacity) {
                    // Oldest value is evicted first. For example, with capacity = 3 and [a, b, c]
                    // buffered, d leaves [b, c, d].
                    buffer.remove();
                }
                added = buffer.offer(value);
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                downstream.onError(error);
                return;
            }

            // A value goes downstream only if it was also buffered.
            if (added) {
                downstream.onNext(value);
            }
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            downstream.onSubscribe(s);
            // replay the buffered values, then the terminal signal if already done
            for (T v : buffer) {
                downstream.onNext(v);
            }
            // The terminal state is replayed only if terminated is set, with a stored error chosen
            // over completion.
            if (terminated) {
                done = true;
                if (error != null) {
                    downstream.onError(error);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }

    private final Publisher<T> source;
    private final long capacity;
    private final Queue<T> buffer;
    private volatile boolean terminated;
    private volatile Throwable error;

    FlowReplay(Publisher<T> source, long limit) {
        this.source = source;
        this.capacity = limit;
        this.buffer = new ConcurrentLinkedQueue<>();
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        source.subscribe(new ReplaySubscriber(s));
    }

}
