package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;

/**
 * A transport that keeps a connection open between start and stop.
 */
public abstract class LongConnTransport implements ITransport {

    public volatile boolean isInited = false;
    public volatile boolean isRunning = false;

    public abstract void start() throws TransportUnInitiallizedException;

    public abstract void stop() throws TransportUnInitiallizedException;

    public boolean isRunning() {
        return isRunning;
    }
}
