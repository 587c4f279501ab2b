// Stand-in for firebase's provider, written from its callers in this project: hands out a value
// on request.
package com.google.firebase.o;

public interface b_2<T> {
    T get();
}
