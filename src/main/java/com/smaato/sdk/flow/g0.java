package com.smaato.sdk.flow;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Mirrors the source. On its first error, it maps that error to a fallback publisher and continues
 * with it.
 */
final class g0<T> extends Flow<T> {

    static final class a_2<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> g;
        private final Function1<? super Throwable, ? extends Publisher<? extends T>> h;

        private final AtomicReference<Subscription> e = new AtomicReference<>(Subscriptions.CANCELLED);
        private final AtomicLong f = new AtomicLong();

        private volatile boolean i;
        private volatile boolean j_2;
        private volatile Throwable k;

        a_2(
                Subscriber<? super T> downstream,
                Function1<? super Throwable, ? extends Publisher<? extends T>> mapper) {
            this.g = downstream;
            this.h = mapper;
        }

        @Override
        public final void cancel() {
            if (i || j_2) {
                return;
            }

            Subscriptions.cancel(e);
            i = true;
        }

        @Override
        public final void onComplete() {
            if (i || j_2) {
                return;
            }

            // Completion from either the source or the fallback ends the downstream.
            g.onComplete();
            j_2 = true;
        }

        @Override
        public final void onError(Throwable t) {
            if (t == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (i || j_2) {
                // Errors arriving after cancel or a terminal signal go to FlowPlugins.onError
                // instead of downstream.
                FlowPlugins.onError(t);
                return;
            }

            // resume only once; a second error goes downstream
            if (k != null) {
                // k is already set, so this error came from the fallback and ends the stream.
                g.onError(t);
                j_2 = true;
                return;
            }

            // k is recorded before calling the mapper, so an error from the fallback is sent
            // downstream instead of resuming again.
            k = t;

            Publisher<? extends T> next;

            try {
                // If the mapper throws, that new error is delivered downstream instead of t.
                next = h.apply(t);
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                Subscriptions.cancel(e);
                g.onError(error);
                return;
            }

            // Subscribing this same object keeps the downstream and lets onSubscribe carry the
            // outstanding demand to the fallback.
            next.subscribe(this);
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (i || j_2) {
                return;
            }

            g.onNext(value);
            Subscriptions.produced(f, 1L);
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            final Subscription old = e.get();

            // e starts at Subscriptions.CANCELLED. Any other value is the previous source's
            // subscription, which is cancelled before the fallback replaces it.
            if (Subscriptions.CANCELLED != old) {
                old.cancel();
            }

            if (e.compareAndSet(old, s)) {
                if (Subscriptions.CANCELLED == old) {
                    g.onSubscribe(this);
                } else if (f.get() > 0L) {
                    // carry the outstanding demand over to the new source
                    s.request(f.get());
                }
            }
        }

        @Override
        public final void request(long n) {
            if (Subscriptions.validate(g, n)) {
                Subscriptions.add(f, n);
                e.get().request(n);
            }
        }

    }

    private final Publisher<T> e;

    private final Function1<? super Throwable, ? extends Publisher<? extends T>> f;

    g0(Publisher<T> source,
       Function1<? super Throwable, ? extends Publisher<? extends T>> errorMapper) {
        this.e = source;
        this.f = errorMapper;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        e.subscribe(new a_2<>(s, f));
    }

}
