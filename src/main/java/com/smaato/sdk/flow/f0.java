package com.smaato.sdk.flow;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Mirrors the source, but if it completes without any value, it subscribes to the publisher from
 * the factory and mirrors that one instead.
 */
final class f0<T> extends Flow<T> {

    static final class a_2<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> g;
        private final Callable<? extends Publisher<? extends T>> h;
        private final AtomicReference<Subscription> e = new AtomicReference<>(Subscriptions.CANCELLED);
        private final AtomicLong f = new AtomicLong();
        private volatile boolean i;
        private volatile boolean j_2;
        private volatile boolean k;
        private volatile boolean l;

        a_2(Subscriber<? super T> actual, Callable<? extends Publisher<? extends T>> factory) {
            this.g = actual;
            this.h = factory;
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

            // There is only one switch. Once k is set, the next completion ends downstream even if
            // the fallback was also empty.
            if (k || l) {
                g.onComplete();
                j_2 = true;
            } else {
                // the source completed empty: switch to the fallback publisher
                k = true;
                Publisher<? extends T> next;
                try {
                    // If the factory throws, that error goes downstream and no fallback is
                    // subscribed.
                    next = h.call();
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    Subscriptions.cancel(e);
                    g.onError(error);
                    return;
                }
                // Subscribing this same object keeps the downstream and its demand. onSubscribe
                // then swaps in the new subscription.
                next.subscribe(this);
            }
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
            g.onError(t);
            j_2 = true;
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (i || j_2) {
                return;
            }
            Subscriptions.produced(f, 1L);
            g.onNext(value);
            l = true;
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            // e starts at Subscriptions.CANCELLED. Any other value is a previous source's
            // subscription, which is cancelled before being replaced.
            final Subscription old = e.get();
            if (Subscriptions.CANCELLED != old) {
                old.cancel();
            }
            // Only the first subscription is announced downstream; later ones just take over with
            // the carried demand.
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
    private final Callable<? extends Publisher<? extends T>> f;

    f0(Publisher<T> source, Callable<? extends Publisher<? extends T>> nextFactory) {
        this.e = source;
        this.f = nextFactory;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        e.subscribe(new a_2<>(s, f));
    }

}
