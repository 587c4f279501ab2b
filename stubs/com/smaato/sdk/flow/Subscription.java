// Stand-in for the smaato SDK's flow subscription, written from its callers in this project: a
// subscriber asks for n more values, or cancels.
package com.smaato.sdk.flow;

public interface Subscription {
    void request(long n);

    void cancel();
}
