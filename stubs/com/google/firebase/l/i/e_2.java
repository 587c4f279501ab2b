// Stand-in for the firebase JSON encoder's writer context, written from its callers in this
// project (com.google.firebase.l.i.d_2). The JSON itself is written by android.util.JsonWriter.
package com.google.firebase.l.i;

import android.util.JsonWriter;

import com.google.firebase.l.d_2;
import com.google.firebase.l.f_2;
import com.google.firebase.l.g;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class e_2 implements g, d_2.FieldWriter {
    private final JsonWriter a;
    private final Map<Class<?>, d_2<?>> b;
    private final Map<Class<?>, f_2<?>> c;
    private final d_2<Object> d;
    private final boolean e;

    public e_2(Writer writer, Map<Class<?>, d_2<?>> objectEncoders, Map<Class<?>, f_2<?>> valueEncoders,
               d_2<Object> fallback, boolean ignoreNullValues) {
        a = new JsonWriter(writer);
        // A single string or boolean is a whole document here, not only an object or array
        a.setLenient(true);
        b = objectEncoders;
        c = valueEncoders;
        d = fallback;
        e = ignoreNullValues;
    }

    // Writes one value: a registered value encoder first, then a registered object encoder, then
    // plain JSON for numbers, collections and maps, else the fallback. Inline leaves out the
    // braces of an encoded object, so its fields join the object being written.
    @SuppressWarnings("unchecked")
    public e_2 h(Object o, boolean inline) throws IOException {
        if (o == null) {
            a.nullValue();
            return this;
        }
        f_2<Object> valueEncoder = (f_2<Object>) c.get(o.getClass());
        if (valueEncoder != null) {
            valueEncoder.a(o, this);
            return this;
        }
        d_2<Object> objectEncoder = (d_2<Object>) b.get(o.getClass());
        if (objectEncoder == null) {
            if (o instanceof Number) {
                a.value((Number) o);
                return this;
            }
            if (o instanceof Collection) {
                a.beginArray();
                for (Object item : (Collection<?>) o) {
                    h(item, false);
                }
                a.endArray();
                return this;
            }
            if (o instanceof Map) {
                a.beginObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    add(String.valueOf(entry.getKey()), entry.getValue());
                }
                a.endObject();
                return this;
            }
            objectEncoder = d;
        }
        if (!inline) {
            a.beginObject();
        }
        objectEncoder.a(o, this);
        if (!inline) {
            a.endObject();
        }
        return this;
    }

    @Override
    public e_2 add(String name, Object value) throws IOException {
        if (value == null && e) {
            return this;
        }
        a.name(name);
        return h(value, false);
    }

    @Override
    public e_2 c(String value) throws IOException {
        a.value(value);
        return this;
    }

    @Override
    public e_2 d(boolean value) throws IOException {
        a.value(value);
        return this;
    }

    // Ends the document: hands everything written on to the writer
    public void p() throws IOException {
        a.flush();
    }
}
