// Stand-in for the protobuf encoder of Play services' internal encoder, written from its callers
// in this project: encodes an object whose getters carry @f0(zza = n) as protobuf bytes.
package c.f.a.b.c.e;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class k {
    private k() {
    }

    // Fields go out in field-number order. Null, zero, false and empty values are left out as
    // protobuf does for defaults; a message value is always written, even when it is empty.
    public static byte[] encode(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Method> getters = new ArrayList<>();
        for (Class<?> type = message.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Method getter : type.getDeclaredMethods()) {
                if (getter.isAnnotationPresent(f0.class) && getter.getParameterCount() == 0) {
                    getters.add(getter);
                }
            }
        }
        getters.sort(Comparator.comparingInt(getter -> getter.getAnnotation(f0.class).zza()));
        for (Method getter : getters) {
            Object value;
            try {
                getter.setAccessible(true);
                value = getter.invoke(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read field " + getter.getName(), e);
            }
            writeField(out, getter.getAnnotation(f0.class).zza(), value);
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int field, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Collection) {
            // a repeated field: one entry per element
            for (Object item : (Collection<?>) value) {
                writeField(out, field, item);
            }
        } else if (value instanceof Boolean) {
            if ((Boolean) value) {
                writeVarint(out, field << 3);
                writeVarint(out, 1);
            }
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            long number = ((Number) value).longValue();
            if (number != 0) {
                writeVarint(out, field << 3);
                writeVarint(out, number);
            }
        } else if (value instanceof Double) {
            long bits = Double.doubleToLongBits((Double) value);
            if (bits != 0) {
                writeVarint(out, field << 3 | 1);
                writeFixed(out, bits, 8);
            }
        } else if (value instanceof Float) {
            int bits = Float.floatToIntBits((Float) value);
            if (bits != 0) {
                writeVarint(out, field << 3 | 5);
                writeFixed(out, bits, 4);
            }
        } else if (value instanceof String || value instanceof byte[]) {
            byte[] bytes = value instanceof String
                    ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            if (bytes.length > 0) {
                writeVarint(out, field << 3 | 2);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        } else {
            byte[] bytes = encode(value);
            writeVarint(out, field << 3 | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
    }

    // Base-128 varint, low groups first; a negative number takes all ten bytes
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    // Fixed-width little-endian
    private static void writeFixed(ByteArrayOutputStream out, long value, int width) {
        for (int i = 0; i < width; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }
}
