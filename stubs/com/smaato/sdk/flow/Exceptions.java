// Stand-in for the smaato SDK's fatal-error check, written from its callers in this project: an
// error the virtual machine cannot recover from is thrown on instead of being delivered.
package com.smaato.sdk.flow;

final class Exceptions {
    private Exceptions() {
    }

    static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
