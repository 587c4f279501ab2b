/*
 * Sets up and builds a JSON encoder. Per-class object encoders and value encoders are kept in two
 * maps, seeded with String, Boolean and Date. build() returns an a_2 whose encode wraps the writer
 * in an e_2 together with both maps, the fallback and the null flag, adds the one object, and
 * closes it. The paired registerEncoder overloads keep the maps disjoint, so each class has at
 * most one encoder kind.
 */
package com.google.firebase.l.i;

import com.google.firebase.encoders.EncodingException;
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

public final class d_2 implements com.google.firebase.l.h.b_2<d_2> {
    // Fallback used for types that have no registered encoder
    private static final com.google.firebase.l.d_2<Object> DEFAULT_FALLBACK_ENCODER = (object, context) -> {
        // Any type with no registered encoder makes encoding throw an EncodingException that names
        // its canonical class name.
        throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
    };
    /**
     * Strings and Booleans are written as single values with context.add.
     */
    private static final f_2<String> STRING_ENCODER = (value, context) -> context.add(value);
    private static final f_2<Boolean> BOOLEAN_ENCODER = (value, context) -> context.add(value);
    private static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();
    /**
     * A class is in this map or in valueEncoders, never both, because each registerEncoder
     * overload removes it from the other map.
     */
    private final Map<Class<?>, com.google.firebase.l.d_2<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, f_2<?>> valueEncoders = new HashMap<>();
    private com.google.firebase.l.d_2<Object> fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
    /**
     * Off by default; the value at encode time goes to e_2.
     */
    private boolean ignoreNullValues = false;

    public d_2() {
        registerEncoder(String.class, STRING_ENCODER);
        registerEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerEncoder(Date.class, TIMESTAMP_ENCODER);
    }

    public com.google.firebase.l.a_2 build() {
        return new com.google.firebase.l.a_2() {
            @Override
            public void encode(Object object, Writer writer) throws IOException {
                // The fallback and flag are read when encode() is called, so changes made after f()
                // still take effect.
                e_2 jsonWriter = new e_2(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                jsonWriter.add(object, false);
                jsonWriter.close();
            }
        };
    }

    /**
     * Hands this builder to the configurator so it can register encoders, then returns the same
     * builder for chaining.
     */
    public d_2 configureWith(com.google.firebase.l.h.a_2 configurator) {
        configurator.configure(this);
        return this;
    }

    public d_2 ignoreNullValues(boolean ignore) {
        this.ignoreNullValues = ignore;
        return this;
    }

    @Override
    public <T> d_2 registerEncoder(Class<T> type, com.google.firebase.l.d_2<? super T> encoder) {
        objectEncoders.put(type, encoder);
        // Registering an object encoder for String, for example, drops the default STRING_ENCODER
        // from the value map.
        valueEncoders.remove(type);
        return this;
    }

    public <T> d_2 registerEncoder(Class<T> type, f_2<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    private static final class TimestampEncoder implements f_2<Date> {
        // ISO 8601 timestamp in UTC
        private static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // The zone is set once, when the class is loaded, so a Date at epoch 0 encodes as
            // 1970-01-01T00:00:00.000Z whatever the device's zone.
            FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date date, g context) throws IOException {
            context.add(FORMAT.format(date));
        }
    }
}
