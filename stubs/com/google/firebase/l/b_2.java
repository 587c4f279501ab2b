// Stand-in for the firebase encoders' encoding exception, written from its callers in this
// project: thrown when an object has no encoder.
package com.google.firebase.l;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
