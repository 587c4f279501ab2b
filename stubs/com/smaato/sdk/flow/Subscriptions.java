// Stand-in for the smaato SDK's subscription helpers, written from its callers in this project:
// the cancelled marker (CANCELLED) and the rules for setting, cancelling and counting demand.
package com.smaato.sdk.flow;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

enum Subscriptions implements Subscription {
    CANCELLED;

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }

    // Cancels what the reference holds and leaves the cancelled marker in its place
    static void cancel(AtomicReference<Subscription> ref) {
        Subscription current = ref.get();
        if (current != CANCELLED) {
            current = ref.getAndSet(CANCELLED);
            if (current != CANCELLED && current != null) {
                current.cancel();
            }
        }
    }

    // Sets the subscription if none is set yet; otherwise cancels the new one
    static boolean setOnce(AtomicReference<Subscription> ref, Subscription s) {
        if (ref.compareAndSet(null, s)) {
            return true;
        }
        s.cancel();
        if (ref.get() != CANCELLED) {
            FlowPlugins.onError(new IllegalStateException("Subscription already set"));
        }
        return false;
    }

    // A request must ask for at least one value; else the subscriber gets an error
    static boolean validate(Subscriber<?> subscriber, long n) {
        if (n <= 0) {
            subscriber.onError(new IllegalArgumentException("Requested " + n + ", must be positive"));
            return false;
        }
        return true;
    }

    // Adds n to the demand; it stays at Long.MAX_VALUE (unbounded) once there
    static long add(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return current;
            }
            long next = current + n;
            if (next < 0) {
                next = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    // Takes n delivered values off the demand; unbounded demand stays, and it never drops below 0
    static long produced(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return current;
            }
            long next = Math.max(current - n, 0L);
            if (requested.compareAndSet(current, next)) {
                return next;
            }
        }
    }
}
