// Stand-in for the smaato SDK's one-argument function, written from its callers in this project.
package com.smaato.sdk.flow;

public interface Function1<T, R> {
    R apply(T t);
}
