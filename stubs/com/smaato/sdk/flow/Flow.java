// Stand-in for the smaato SDK's flow base class, written from its callers in this project: each
// operator (FlowObserveOn, FlowReplay, FlowSwitchIfEmpty, FlowOnErrorResume) says in
// subscribeActual what a subscription does.
package com.smaato.sdk.flow;

public abstract class Flow<T> implements Publisher<T> {
    abstract void subscribeActual(Subscriber<? super T> s);

    @Override
    public void subscribe(Subscriber<? super T> s) {
        subscribeActual(s);
    }
}
