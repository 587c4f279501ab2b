package com.google.firebase.messaging.d1;

import c.f.a.b.c.e.f0;
import c.f.a.b.c.e.k;

/**
 * Holds one a_2 value built through the nested builder; the value stays null unless the builder's
 * b() was called.
 */
public final class b_2 {
    private static final b_2 a = new a_2().a();
    private final com.google.firebase.messaging.d1.a_2 b;

    public static a_2 b() {
        return new a_2();
    }

    public byte[] c() {
        return k.a(this);
    }

    b_2(com.google.firebase.messaging.d1.a_2 value) {
        b = value;
    }

    @f0(zza = 1)
    public com.google.firebase.messaging.d1.a_2 a() {
        return b;
    }

    public static final class a_2 {
        private com.google.firebase.messaging.d1.a_2 a = null;

        public b_2 a() {
            return new b_2(a);
        }

        a_2() {}

        public a_2 b(com.google.firebase.messaging.d1.a_2 value) {
            a = value;
            return this;
        }
    }
}
