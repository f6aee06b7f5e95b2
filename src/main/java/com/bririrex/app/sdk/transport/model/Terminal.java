package com.bririrex.app.sdk.transport.model;

/**
 * A peer of the transport layer (a device), with the API type that picks its message handlers.
 */
public class Terminal {
    /** API type of the device (see DevApiTypeMgr) */
    public int devApiType = 0;
}
