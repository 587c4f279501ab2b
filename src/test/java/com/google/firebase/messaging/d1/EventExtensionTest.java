/*
 * Checks protobuf bytes from the extension built by b_2 and from the reflective encoder k, which
 * writes each @f0 getter as field zza, in ascending order.
 */
package com.google.firebase.messaging.d1;

import static org.junit.Assert.assertArrayEquals;

import c.f.a.b.c.e.f0;
import c.f.a.b.c.e.k;

import org.junit.Test;

public class EventExtensionTest {

    static final class Inner {
        @f0(zza = 1)
        boolean flag() {
            return true;
        }
    }

    // Fields declared out of order; tag 5 holds a default value
    static final class Sample {
        @f0(zza = 4)
        Inner inner() {
            return new Inner();
        }

        @f0(zza = 2)
        String text() {
            return "hi";
        }

        @f0(zza = 5)
        int zero() {
            return 0;
        }

        @f0(zza = 1)
        long number() {
            return 300L;
        }

        @f0(zza = 3)
        int negative() {
            return -1;
        }

        String notAField() {
            return "x";
        }
    }

    @Test
    public void extensionEncodesItsEventAsField1() {
        // 0x0A is field 1, wire type 2, followed by length 0, so an empty event is still written;
        // with no event, nothing is written at all.
        assertArrayEquals(new byte[] {0x0A, 0x00}, b_2.newBuilder().setMessagingClientEvent(new a_2()).build().toByteArray());
        assertArrayEquals(new byte[0], b_2.newBuilder().build().toByteArray());
    }

    @Test
    public void encoderWritesFieldsInTagOrderAsVarintsStringsAndMessages() {
        // 300 becomes the varint 0xAC 0x02; 0x12 marks field 2 as length-delimited; -1 takes ten
        // varint bytes; Inner nests as 0x08 0x01; the zero in field 5 is left out.
        byte[] expected = {
                0x08, (byte) 0xAC, 0x02,
                0x12, 0x02, 'h', 'i',
                0x18, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0x01,
                0x22, 0x02, 0x08, 0x01};
        assertArrayEquals(expected, k.encode(new Sample()));
    }
}
