// Stand-in for the smaato SDK's flow publisher, written from its callers in this project: a
// source of values that a subscriber subscribes to.
package com.smaato.sdk.flow;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> s);
}
