// Stand-in for the Kalay SDK's NebulaAbort (not served): a handle that lets a pending Nebula call be cancelled.
package com.tutk.IOTC;

public class NebulaAbort {
    private volatile boolean aborted;

    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }
}
