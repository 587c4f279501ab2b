// Stand-in for firebase's heartbeat info, written from its callers in this project: tells which
// heartbeats are due for an SDK.
package com.google.firebase.n;

import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat;

public interface f_2 {
    // NONE: nothing due; SDK: this SDK's daily heartbeat; GLOBAL: the app's daily heartbeat;
    // COMBINED: both
    HeartBeat getHeartBeatCode(String sdkName);
}
