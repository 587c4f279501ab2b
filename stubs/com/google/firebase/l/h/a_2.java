// Stand-in for the firebase encoders' configurator, written from its callers in this project:
// registers its encoders on the builder it is handed.
package com.google.firebase.l.h;

public interface a_2 {
    void configure(b_2<?> config);
}
