// Stand-in for firebase's heartbeat info, written from its callers in this project: tells which
// heartbeats are due for an SDK.
package com.google.firebase.n;

public interface f_2 {
    a_2 a(String sdkName);

    // NONE: nothing due; SDK: this SDK's daily heartbeat; GLOBAL: the app's daily heartbeat;
    // COMBINED: both
    enum a_2 {
        NONE, SDK, GLOBAL, COMBINED
    }
}
