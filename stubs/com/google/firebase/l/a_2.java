// Stand-in for the firebase encoders' data encoder, written from its callers in this project
// (com.google.firebase.l.i.d_2.build() returns one).
package com.google.firebase.l;

import java.io.IOException;
import java.io.Writer;

public interface a_2 {
    // Writes the encoded form of the object to the writer
    void encode(Object object, Writer writer) throws IOException;
}
