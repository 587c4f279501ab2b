// Stand-in for the firebase encoders' value encoder, written from its callers in this project:
// writes one value through the context it is given.
package com.google.firebase.l;

import java.io.IOException;

public interface f_2<T> {
    void encode(T value, g context) throws IOException;
}
