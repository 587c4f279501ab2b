/*
 * Replaces a source that completes without any item by a fallback publisher obtained from a
 * Callable, relaying the fallback's items instead. subscribeActual wraps each downstream
 * subscriber in a new SwitchIfEmptySubscriber, which subscribes to the source and, on an empty
 * completion, to the fallback, acting as the Subscriber of both and as the one Subscription given
 * downstream. Demand is tracked in requested and carried over to the fallback in onSubscribe, and
 * the old subscription is cancelled there. Errors pass straight through; only an empty completion
 * triggers the switch.
 */
package com.smaato.sdk.flow;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class FlowSwitchIfEmpty<T> extends Flow<T> {

    static final class SwitchIfEmptySubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Callable<? extends Publisher<? extends T>> nextFactory;
        private final AtomicReference<Subscription> upstream =
                new AtomicReference<>(Subscriptions.CANCELLED);
        /**
         * Unmet downstream demand, raised by request and lowered by one per item; the remainder is
         * requested from the fallback after a switch.
         */
        private final AtomicLong requested = new AtomicLong();
        private volatile boolean cancelled;
        private volatile boolean done;
        private volatile boolean switched;
        /**
         * Set once any item has been delivered; a completion after that ends the stream instead of
         * switching.
         */
        private volatile boolean hasValue;

        SwitchIfEmptySubscriber(
                Subscriber<? super T> actual, Callable<? extends Publisher<? extends T>> factory) {
            this.downstream = actual;
            this.nextFactory = factory;
        }

        @Override
        public final void cancel() {
            // Cancelling after cancellation or a terminal event does nothing.
            if (cancelled || done) {
                return;
            }

            Subscriptions.cancel(upstream);
            cancelled = true;
        }

        @Override
        public final void onComplete() {
            if (cancelled || done) {
                return;
            }

            // There is only one switch. Once switched is set, the next completion ends downstream
            // even if the fallback was also empty.
            if (switched || hasValue) {
                downstream.onComplete();
                done = true;
            } else {
                // the source completed empty: switch to the fallback publisher
                switched = true;
                Publisher<? extends T> next;
                try {
                    // The factory is called only when the source completes empty, so no fallback
                    // is built otherwise.
                    next = nextFactory.call();
                } catch (Throwable error) {
                    // A fatal error from the factory is rethrown; any other is sent downstream
                    // after the source subscription is cancelled.
                    Exceptions.throwIfFatal(error);
                    Subscriptions.cancel(upstream);
                    downstream.onError(error);
                    return;
                }
                // Subscribing this same object lets onSubscribe replace the upstream subscription
                // and carry the demand over.
                next.subscribe(this);
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (t == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (cancelled || done) {
                // Late errors after the stream has ended go to FlowPlugins rather than downstream.
                FlowPlugins.onError(t);
                return;
            }
            // An error from the source or the fallback is passed downstream; no switch happens on
            // error.
            downstream.onError(t);
            done = true;
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (cancelled || done) {
                return;
            }
            // Demand is lowered before the item is delivered, so any request the downstream makes
            // inside onNext adds to an already updated count.
            Subscriptions.produced(requested, 1L);
            downstream.onNext(value);
            hasValue = true;
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            // upstream starts at Subscriptions.CANCELLED. Any other value is a previous source's
            // subscription, which is cancelled before being replaced.
            final Subscription old = upstream.get();
            if (Subscriptions.CANCELLED != old) {
                old.cancel();
            }
            if (upstream.compareAndSet(old, s)) {
                if (Subscriptions.CANCELLED == old) {
                    // Only the first subscription reaches downstream; the fallback's replaces it
                    // without a second onSubscribe.
                    downstream.onSubscribe(this);
                } else if (requested.get() > 0L) {
                    // carry the outstanding demand over to the new source
                    s.request(requested.get());
                }
            }
        }

        @Override
        public final void request(long n) {
            if (Subscriptions.validate(downstream, n)) {
                Subscriptions.add(requested, n);
                // A valid request is recorded and then forwarded to the current source.
                upstream.get().request(n);
            }
        }

    }

    private final Publisher<T> source;
    private final Callable<? extends Publisher<? extends T>> nextFactory;

    FlowSwitchIfEmpty(Publisher<T> source, Callable<? extends Publisher<? extends T>> nextFactory) {
        this.source = source;
        this.nextFactory = nextFactory;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        // Each subscriber gets its own SwitchIfEmptySubscriber, so the switched and hasValue flags
        // are not shared between subscriptions.
        source.subscribe(new SwitchIfEmptySubscriber<>(s, nextFactory));
    }

}
