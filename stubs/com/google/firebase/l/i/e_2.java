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
    private final JsonWriter jsonWriter;
    private final Map<Class<?>, d_2<?>> objectEncoders;
    private final Map<Class<?>, f_2<?>> valueEncoders;
    private final d_2<Object> fallbackEncoder;
    private final boolean ignoreNullValues;

    public e_2(Writer writer, Map<Class<?>, d_2<?>> objectEncoders, Map<Class<?>, f_2<?>> valueEncoders,
               d_2<Object> fallback, boolean ignoreNullValues) {
        jsonWriter = new JsonWriter(writer);
        // A single string or boolean is a whole document here, not only an object or array
        jsonWriter.setLenient(true);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        fallbackEncoder = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    // Writes one value: a registered value encoder first, then a registered object encoder, then
    // plain JSON for numbers, collections and maps, else the fallback. Inline leaves out the
    // braces of an encoded object, so its fields join the object being written.
    @SuppressWarnings("unchecked")
    public e_2 add(Object o, boolean inline) throws IOException {
        if (o == null) {
            jsonWriter.nullValue();
            return this;
        }
        f_2<Object> valueEncoder = (f_2<Object>) valueEncoders.get(o.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(o, this);
            return this;
        }
        d_2<Object> objectEncoder = (d_2<Object>) objectEncoders.get(o.getClass());
        if (objectEncoder == null) {
            if (o instanceof Number) {
                jsonWriter.value((Number) o);
                return this;
            }
            if (o instanceof Collection) {
                jsonWriter.beginArray();
                for (Object item : (Collection<?>) o) {
                    add(item, false);
                }
                jsonWriter.endArray();
                return this;
            }
            if (o instanceof Map) {
                jsonWriter.beginObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    add(String.valueOf(entry.getKey()), entry.getValue());
                }
                jsonWriter.endObject();
                return this;
            }
            objectEncoder = fallbackEncoder;
        }
        if (!inline) {
            jsonWriter.beginObject();
        }
        objectEncoder.encode(o, this);
        if (!inline) {
            jsonWriter.endObject();
        }
        return this;
    }

    @Override
    public e_2 add(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(name);
        return add(value, false);
    }

    @Override
    public e_2 add(String value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public e_2 add(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    // Ends the document: hands everything written on to the writer
    public void close() throws IOException {
        jsonWriter.flush();
    }
}
