// Stand-in for the firebase encoders' value context, written from its callers in this project:
// a value encoder writes a string (c) or a boolean (d) through it.
package com.google.firebase.l;

import java.io.IOException;

public interface g {
    g c(String value) throws IOException;

    g d(boolean value) throws IOException;
}
