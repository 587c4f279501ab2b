package com.smaato.sdk.flow;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Passes the source through while keeping its most recent f values in one queue shared by all
 * subscribers. Each new subscription replays that queue after onSubscribe.
 */
final class b0<T> extends Flow<T> {

    final class a_2 implements Subscriber<T> {

        private final Subscriber<? super T> e;
        // This subscription's own terminal state; h and i keep a terminal state for replay.
        private boolean d;

        a_2(Subscriber<? super T> downstream) {
            this.e = downstream;
        }

        @Override
        public final void onComplete() {
            if (d) {
                return;
            }
            e.onComplete();
            d = true;
            h = true;
        }

        @Override
        public final void onError(Throwable t) {
            if (t == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (d) {
                return;
            }
            e.onError(t);
            d = true;
            // The error is stored before h, so a replay that sees h also sees the error.
            i = t;
            h = true;
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (d) {
                return;
            }
            boolean added;
            try {
                // keep at most f values for later subscribers
                if (g.size() >= f) {
                    // Oldest value is evicted first. For example, with f = 3 and [a, b, c]
                    // buffered, d leaves [b, c, d].
                    g.remove();
                }
                added = g.offer(value);
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                e.onError(error);
                return;
            }

            // A value goes downstream only if it was also buffered.
            if (added) {
                e.onNext(value);
            }
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            e.onSubscribe(s);
            // replay the buffered values, then the terminal signal if already done
            for (T v : g) {
                e.onNext(v);
            }
            // The terminal state is replayed only if h is set, with i choosing error over
            // completion.
            if (h) {
                d = true;
                if (i != null) {
                    e.onError(i);
                } else {
                    e.onComplete();
                }
            }
        }
    }

    private final Publisher<T> e;
    private final long f;
    private final Queue<T> g;
    private volatile boolean h;
    private volatile Throwable i;

    b0(Publisher<T> source, long limit) {
        this.e = source;
        this.f = limit;
        this.g = new ConcurrentLinkedQueue<>();
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        e.subscribe(new a_2(s));
    }

}
