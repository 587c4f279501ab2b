/*
 * Checks the JSON text written by encoders built from d_2. It covers strings, booleans and dates
 * with nothing registered, types given an object or value encoder, failure for a type with no
 * encoder, dropping of null fields on request, and replacement by a later registration. Each test
 * builds an encoder, writes one object into a StringWriter and compares the resulting text.
 */
package com.google.firebase.l.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.l.d_2.FieldWriter;
import com.google.firebase.l.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderBuilderTest {

    static final class Point {
        final int x;
        final int y;

        Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    static final class Stamp {
        final Date when;
        final String note;

        Stamp(Date when, String note) {
            this.when = when;
            this.note = note;
        }
    }

    /**
     * Builds a new encoder on every call, so a registration made on the builder between two calls
     * shows in the next output; the last test relies on this.
     */
    private static String encode(d_2 builder, Object object) throws IOException {
        StringWriter out = new StringWriter();
        builder.build().encode(object, out);
        return out.toString();
    }

    @Test
    public void defaultEncodersWriteStringsBooleansAndUtcDates() throws IOException {
        // The default zone is set to New York and restored in finally, so a date that comes out in
        // UTC proves the output ignores the default zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("\"leaf\"", encode(new d_2(), "leaf"));
            assertEquals("true", encode(new d_2(), true));
            // 27 h 4 min 5 s 6 ms after the epoch is 97,445 s, or 97,445,006 ms, written as
            // 1970-01-02T03:04:05.006Z.
            long millis = ((24L + 3) * 3600 + 4 * 60 + 5) * 1000 + 6;
            assertEquals("\"1970-01-02T03:04:05.006Z\"", encode(new d_2(), new Date(millis)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void registeredEncodersWriteOtherTypes() throws IOException {
        d_2 builder = new d_2()
                .registerEncoder(Point.class, (Point point, FieldWriter context) -> context.add("x", point.x).add("y", point.y))
                .registerEncoder(Locale.class, (Locale locale, g context) -> context.add(locale.toLanguageTag()));
        // An object encoder's fields come out wrapped in braces, while a value encoder writes a
        // bare JSON string, here the language tag of Locale.UK.
        assertEquals("{\"x\":1,\"y\":2}", encode(builder, new Point(1, 2)));
        assertEquals("\"en-GB\"", encode(builder, Locale.UK));
    }

    @Test
    public void typeWithoutEncoderFailsNamingTheType() {
        EncodingException error = assertThrows(EncodingException.class, () -> encode(new d_2(), new Point(1, 2)));
        // The failure message also serves as the assertion message, so a mismatch shows what was
        // actually written.
        assertTrue(error.getMessage(), error.getMessage().contains(Point.class.getCanonicalName()));
    }

    @Test
    public void nullFieldsAreLeftOutOnlyWhenAsked() throws IOException {
        d_2 builder = new d_2()
                .registerEncoder(Stamp.class, (Stamp stamp, FieldWriter context) -> context.add("when", stamp.when).add("note", stamp.note));
        Stamp stamp = new Stamp(new Date(0), null);
        // By default a null field is written as null; after ignoreNullValues(true), both the note
        // field and its name are gone.
        assertEquals("{\"when\":\"1970-01-01T00:00:00.000Z\",\"note\":null}", encode(builder, stamp));
        assertEquals("{\"when\":\"1970-01-01T00:00:00.000Z\"}", encode(builder.ignoreNullValues(true), stamp));
    }

    @Test
    public void laterRegistrationReplacesTheEarlierOne() throws IOException {
        d_2 builder = new d_2()
                .registerEncoder(Point.class, (Point point, FieldWriter context) -> context.add("x", point.x))
                .registerEncoder(Point.class, (Point point, g context) -> context.add(point.x + "," + point.y));
        // The second registration for Point is a value encoder, so the output is the string 1,2
        // and not an object with x.
        assertEquals("\"1,2\"", encode(builder, new Point(1, 2)));
        // Registering String replaces the default string output as well; Locale.US keeps the
        // upper-casing independent of the default locale.
        builder.registerEncoder(String.class, (String text, g context) -> context.add(text.toUpperCase(Locale.US)));
        assertEquals("\"LEAF\"", encode(builder, "leaf"));
    }
}
