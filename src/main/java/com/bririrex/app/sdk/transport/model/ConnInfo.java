package com.bririrex.app.sdk.transport.model;

/**
 * Where a transport layer connects to.
 */
public class ConnInfo {
    public String ipAddr;
    public int port;
    /** Protocol, e.g. "http" or "tcp" */
    public String protol;

    @Override
    public String toString() {
        return "ConnInfo{" + protol + "://" + ipAddr + ":" + port + "}";
    }
}
