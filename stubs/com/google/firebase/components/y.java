// Stand-in for firebase components' lazy value, written from its callers in this project: asks
// its provider once, on the first get(), and keeps the answer.
package com.google.firebase.components;

import com.google.firebase.o.b_2;

public class y<T> implements b_2<T> {
    private volatile b_2<T> provider;
    private volatile T value;

    public y(b_2<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        if (provider != null) {
            synchronized (this) {
                if (provider != null) {
                    value = provider.get();
                    provider = null;
                }
            }
        }
        return value;
    }
}
