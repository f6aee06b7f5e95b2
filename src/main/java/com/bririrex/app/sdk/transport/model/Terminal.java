package com.bririrex.app.sdk.transport.model;

import com.bririrex.app.sdk.transport.constant.NetworkContast;

import java.net.InetAddress;

/**
 * A peer of the transport layer (a device): its address, session and ports, with the API type that picks its
 * message handlers.
 */
public class Terminal {
    /** API type of the device (see DevApiTypeMgr) */
    public int devApiType = 0;
    /** Address of the device on the network */
    public InetAddress inetAddress;
    /** Session id the device gave at login */
    public String session;
    /** TCP port of the device's audio/video data */
    public int avDataPort = NetworkContast.avDataPort;
    /** TCP port of the device's message channel */
    public int cmdPort = NetworkContast.ctrlPort;

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
