// Stand-in for the firebase encoders' encoder config, written from its callers in this project:
// the builder that object encoders are registered on.
package com.google.firebase.l.h;

public interface b_2<T extends b_2<T>> {
    <U> T registerEncoder(Class<U> type, com.google.firebase.l.d_2<? super U> encoder);
}
