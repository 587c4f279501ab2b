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
final class FlowObserveOn<T> extends Flow<T> {

    static final class ObserveOnSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Executor executor;
        private final AtomicReference<Subscription> upstream = new AtomicReference<>();
        private final Queue<T> queue = new ConcurrentLinkedQueue<>();
        /**
         * wip counts drain requests. Only the caller that raises it from 0 runs the loop; the
         * others just add to it so the running pass goes round again.
         */
        private final AtomicInteger wip = new AtomicInteger();
        private final AtomicLong requested = new AtomicLong();
        /**
         * terminalCount counts terminal signals; only the first one is recorded and scheduled.
         */
        private final AtomicInteger terminalCount = new AtomicInteger();
        private volatile Throwable error;

        ObserveOnSubscriber(Subscriber<? super T> downstream, Executor executor) {
            this.downstream = downstream;
            this.executor = executor;
        }

        private void schedule() {
            executor.execute(this::drain);
        }

        // delivers queued values and the terminal signal on the executor, one pass at a time
        private void drain() {

            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            do {

                // Each pass emits at most the current value of requested, and stops early when the
                // queue runs dry.
                long requested = this.requested.get();
                long emitted = 0L;

                while (emitted != requested && !queue.isEmpty()) {
                    downstream.onNext(queue.poll());
                    emitted++;
                }

                // The terminal signal goes out only after the queue is empty, so values queued
                // before completion are delivered first. Dropping terminalCount from 1 to 0 sends
                // it at most once per scheduled terminal.
                if (terminalCount.get() == 1 && queue.isEmpty()) {
                    if (terminalCount.decrementAndGet() == 0) {
                        if (error != null) {
                            downstream.onError(error);
                        } else {
                            downstream.onComplete();
                        }
                    }
                }

                // The count handled so far is subtracted; a nonzero result means more requests
                // arrived during this pass.
                missed = wip.addAndGet(-missed);
            } while (missed != 0);
        }

        @Override
        public final void cancel() {
            Subscriptions.cancel(upstream);
        }

        @Override
        public final void onComplete() {
            // only the first terminal signal is scheduled
            if (terminalCount.getAndIncrement() == 0) {
                schedule();
            }
        }

        @Override
        public final void onError(Throwable e) {
            if (e == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (terminalCount.getAndIncrement() == 0) {
                // The error is stored before scheduling so the drain pass can see it and choose
                // onError over onComplete.
                error = e;
                schedule();
            }
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (queue.offer(value)) {
                schedule();
            }
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            if (Subscriptions.setOnce(upstream, s)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void request(long n) {
            if (Subscriptions.validate(downstream, n)) {
                Subscriptions.add(requested, n);
                upstream.get().request(n);
            }
        }

    }

    private final Publisher<T> upstream;
    private final Executor executor;

    FlowObserveOn(Publisher<T> upstream, Executor executor) {
        this.upstream = upstream;
        this.executor = executor;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        this.upstream.subscribe(new ObserveOnSubscriber<>(s, this.executor));
    }

}
