/*
 * Holds a single a_2 value in an object that cannot change after it is built. Instances come only
 * from Builder.build, reached through newBuilder. toByteArray passes the whole object to k.encode.
 */
package com.google.firebase.messaging.d1;

import c.f.a.b.c.e.f0;
import c.f.a.b.c.e.k;

/**
 * Holds one a_2 value built through its Builder; the value stays null unless the builder's
 * setMessagingClientEvent() was called.
 */
public final class b_2 {
    /**
     * Built with nothing set, so its getMessagingClientEvent returns null.
     */
    private static final b_2 DEFAULT_INSTANCE = new Builder().build();
    private final a_2 messagingClientEvent;

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        return k.encode(this);
    }

    b_2(a_2 value) {
        messagingClientEvent = value;
    }

    @f0(zza = 1)
    public a_2 getMessagingClientEvent() {
        return messagingClientEvent;
    }

    public static final class Builder {
        private a_2 messagingClientEvent = null;

        public b_2 build() {
            return new b_2(messagingClientEvent);
        }

        /**
         * The package-private constructor means code outside this package must call newBuilder.
         */
        Builder() {}

        public Builder setMessagingClientEvent(a_2 value) {
            messagingClientEvent = value;
            return this;
        }
    }
}
