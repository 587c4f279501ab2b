package com.google.firebase.l.i;

import com.google.firebase.l.f_2;
import com.google.firebase.l.g;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builder for an encoder registry with two maps, one for object encoders and one for value
 * encoders; each class is registered in at most one of them.
 */
public final class d_2 implements com.google.firebase.l.h.b_2<d_2> {
    // Fallback used for types that have no registered encoder
    private static final com.google.firebase.l.d_2<Object> a = (object, context) -> {
        throw new com.google.firebase.l.b_2("Couldn't find encoder for type " + object.getClass().getCanonicalName());
    };
    private static final f_2<String> b = (value, context) -> context.c(value);
    private static final f_2<Boolean> c = (value, context) -> context.d(value);
    private static final b_2 d = new b_2();
    private final Map<Class<?>, com.google.firebase.l.d_2<?>> e = new HashMap<>();
    private final Map<Class<?>, f_2<?>> f = new HashMap<>();
    private com.google.firebase.l.d_2<Object> g = d_2.a;
    private boolean h = false;

    /**
     * Registering String, Boolean or Date again later replaces these defaults.
     */
    public d_2() {
        m(String.class, b);
        m(Boolean.class, c);
        m(Date.class, d);
    }

    public com.google.firebase.l.a_2 f() {
        return new com.google.firebase.l.a_2() {
            @Override
            public void a(Object object, Writer writer) throws IOException {
                // The fallback and flag are read when a() is called, so changes made after f()
                // still take effect.
                e_2 jsonWriter = new e_2(writer, d_2.this.e, d_2.this.f, d_2.this.g, d_2.this.h);
                jsonWriter.h(object, false);
                jsonWriter.p();
            }
        };
    }

    public d_2 g(com.google.firebase.l.h.a_2 configurator) {
        configurator.a(this);
        return this;
    }

    public d_2 h(boolean h) {
        this.h = h;
        return this;
    }

    @Override
    public <T> d_2 a(Class<T> type, com.google.firebase.l.d_2<? super T> encoder) {
        e.put(type, encoder);
        // Removing the class from the other map keeps at most one encoder per class.
        f.remove(type);
        return this;
    }

    public <T> d_2 m(Class<T> type, f_2<? super T> encoder) {
        f.put(type, encoder);
        e.remove(type);
        return this;
    }

    private static final class b_2 implements f_2<Date> {
        // ISO 8601 timestamp in UTC
        private static final DateFormat a = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // SimpleDateFormat uses the device zone by default; forcing UTC keeps the literal 'Z'
            // suffix accurate.
            a.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void a(Date date, g context) throws IOException {
            context.c(a.format(date));
        }
    }
}
