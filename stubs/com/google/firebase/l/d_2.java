// Stand-in for the firebase encoders' object encoder, written from its callers in this project:
// writes an object's fields through the context it is given.
package com.google.firebase.l;

import java.io.IOException;

public interface d_2<T> {
    void encode(T object, FieldWriter context) throws IOException;

    // What an object encoder writes to: one named field at a time
    interface FieldWriter {
        FieldWriter add(String name, Object value) throws IOException;
    }
}
