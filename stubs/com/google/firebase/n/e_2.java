// Stand-in for firebase's heartbeat consumer, written from its callers in this project: the
// marker type that com.google.firebase.n.d_2 asks its container for as a set.
package com.google.firebase.n;

public interface e_2 {
}
