// Stand-in for the smaato SDK's flow subscriber, written from its callers in this project:
// receives a subscription, then values, then at most one of error or completion.
package com.smaato.sdk.flow;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
