// Stand-in for the firebase encoders' value context, written from its callers in this project:
// a value encoder writes a string or a boolean through it.
package com.google.firebase.l;

import java.io.IOException;

public interface g {
    g add(String value) throws IOException;

    g add(boolean value) throws IOException;
}
