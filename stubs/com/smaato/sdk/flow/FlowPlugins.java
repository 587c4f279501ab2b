// Stand-in for the smaato SDK's flow plugins, written from its callers in this project: the
// sink for errors that arrive when no subscriber may receive them any more (after a cancel or a
// terminal signal).
package com.smaato.sdk.flow;

public final class FlowPlugins {
    private FlowPlugins() {
    }

    public static void onError(Throwable e) {
        e.printStackTrace();
    }
}
