package com.smaato.sdk.flow;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Re-emits upstream signals to the subscriber on the given executor, holding values in an
 * unbounded queue until they are delivered.
 */
final class a0<T> extends Flow<T> {

    static final class a_2<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> j;
        private final Executor k;
        private final AtomicReference<Subscription> e = new AtomicReference<>();
        private final Queue<T> f = new ConcurrentLinkedQueue<>();
        /**
         * g counts drain requests. Only the caller that raises it from 0 runs the loop; the others
         * just add to it so the running pass goes round again.
         */
        private final AtomicInteger g = new AtomicInteger();
        private final AtomicLong h = new AtomicLong();
        /**
         * i counts terminal signals; only the first one is recorded and scheduled.
         */
        private final AtomicInteger i = new AtomicInteger();
        private volatile Throwable l;

        a_2(Subscriber<? super T> downstream, Executor executor) {
            this.j = downstream;
            this.k = executor;
        }

        private void a() {
            k.execute(this::b);
        }

        // delivers queued values and the terminal signal on the executor, one pass at a time
        private void b() {

            if (g.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            do {

                // Each pass emits at most the current value of h, and stops early when the queue
                // runs dry.
                long requested = h.get();
                long emitted = 0L;

                while (emitted != requested && !f.isEmpty()) {
                    j.onNext(f.poll());
                    emitted++;
                }

                // The terminal signal goes out only after the queue is empty, so values queued
                // before completion are delivered first. Dropping i from 1 to 0 sends it at most
                // once per scheduled terminal.
                if (i.get() == 1 && f.isEmpty()) {
                    if (i.decrementAndGet() == 0) {
                        if (l != null) {
                            j.onError(l);
                        } else {
                            j.onComplete();
                        }
                    }
                }

                // The count handled so far is subtracted; a nonzero result means more requests
                // arrived during this pass.
                missed = g.addAndGet(-missed);
            } while (missed != 0);
        }

        @Override
        public final void cancel() {
            Subscriptions.cancel(e);
        }

        @Override
        public final void onComplete() {
            // only the first terminal signal is scheduled
            if (i.getAndIncrement() == 0) {
                a();
            }
        }

        @Override
        public final void onError(Throwable e) {
            if (e == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (i.getAndIncrement() == 0) {
                // The error is stored before scheduling so the drain pass can see it and choose
                // onError over onComplete.
                l = e;
                a();
            }
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (f.offer(value)) {
                a();
            }
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            if (Subscriptions.setOnce(e, s)) {
                j.onSubscribe(this);
            }
        }

        @Override
        public final void request(long n) {
            if (Subscriptions.validate(j, n)) {
                Subscriptions.add(h, n);
                e.get().request(n);
            }
        }

    }

    private final Publisher<T> e;
    private final Executor f;

    a0(Publisher<T> upstream, Executor executor) {
        this.e = upstream;
        this.f = executor;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        this.e.subscribe(new a_2<>(s, this.f));
    }

}
