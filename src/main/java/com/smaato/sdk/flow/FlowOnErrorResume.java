/*
 * Continues a stream after a failure by subscribing to a fallback publisher that a mapper chooses
 * from the error, so the subscriber sees the source's items followed by the fallback's items.
 * subscribeActual wraps each downstream subscriber in a new OnErrorResumeSubscriber, which is the
 * Subscriber of both publishers and the single Subscription handed downstream. The upstream
 * reference and the requested counter carry over the switch: onSubscribe cancels the old
 * subscription and asks the new one for the demand still unmet. Only one resume happens; an error
 * from the fallback ends the stream.
 */
package com.smaato.sdk.flow;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class FlowOnErrorResume<T> extends Flow<T> {

    static final class OnErrorResumeSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Function1<? super Throwable, ? extends Publisher<? extends T>> errorMapper;

        /**
         * CANCELLED is used as a sentinel meaning no source has subscribed yet, which onSubscribe
         * tests to tell the first subscription from the fallback's.
         */
        private final AtomicReference<Subscription> upstream =
                new AtomicReference<>(Subscriptions.CANCELLED);
        /**
         * Unmet downstream demand: request adds to it and each delivered item subtracts one, e.g.
         * request(10) then 4 items leaves 6 to ask of the fallback.
         */
        private final AtomicLong requested = new AtomicLong();

        private volatile boolean cancelled;
        private volatile boolean done;
        /**
         * A non-null value marks that the stream has already switched to the fallback.
         */
        private volatile Throwable sourceError;

        OnErrorResumeSubscriber(
                Subscriber<? super T> downstream,
                Function1<? super Throwable, ? extends Publisher<? extends T>> mapper) {
            this.downstream = downstream;
            this.errorMapper = mapper;
        }

        @Override
        public final void cancel() {
            // After cancellation or a terminal event, further cancels do nothing.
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

            downstream.onComplete();
            done = true;
        }

        @Override
        public final void onError(Throwable t) {
            if (t == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (cancelled || done) {
                // Errors arriving after the stream has ended go to the global FlowPlugins handler
                // rather than downstream.
                FlowPlugins.onError(t);
                return;
            }

            // resume only once; a second error goes downstream
            if (sourceError != null) {
                // sourceError is already set, so this error came from the fallback and ends the
                // stream.
                downstream.onError(t);
                done = true;
                return;
            }

            // sourceError is recorded before calling the mapper, so an error from the fallback is
            // sent downstream instead of resuming again.
            sourceError = t;

            Publisher<? extends T> next;

            try {
                // If the mapper throws, a fatal error is rethrown; any other is reported
                // downstream in place of the original error, after the source subscription is
                // cancelled.
                next = errorMapper.apply(t);
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                Subscriptions.cancel(upstream);
                downstream.onError(error);
                return;
            }

            // Subscribing this same object makes onSubscribe swap the upstream subscription and
            // move the outstanding demand across.
            next.subscribe(this);
        }

        @Override
        public final void onNext(T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (cancelled || done) {
                return;
            }

            downstream.onNext(value);
            // Each delivered item lowers the outstanding demand so that a switch requests only
            // what is still unmet.
            Subscriptions.produced(requested, 1L);
        }

        @Override
        public final void onSubscribe(Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            final Subscription old = upstream.get();

            // upstream starts at Subscriptions.CANCELLED. Any other value is the previous source's
            // subscription, which is cancelled before the fallback replaces it.
            if (Subscriptions.CANCELLED != old) {
                old.cancel();
            }

            if (upstream.compareAndSet(old, s)) {
                if (Subscriptions.CANCELLED == old) {
                    // Only the first subscription is handed downstream; the fallback's
                    // subscription replaces it silently, so downstream sees one onSubscribe.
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
                // A valid request is recorded first and then forwarded to whichever source is
                // current.
                upstream.get().request(n);
            }
        }

    }

    private final Publisher<T> source;

    private final Function1<? super Throwable, ? extends Publisher<? extends T>> errorMapper;

    FlowOnErrorResume(Publisher<T> source,
       Function1<? super Throwable, ? extends Publisher<? extends T>> errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        // Each subscriber gets its own OnErrorResumeSubscriber, so the resume state is not shared
        // between subscriptions.
        source.subscribe(new OnErrorResumeSubscriber<>(s, errorMapper));
    }

}
