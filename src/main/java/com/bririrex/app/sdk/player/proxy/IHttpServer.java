package com.bririrex.app.sdk.player.proxy;

/** A local proxy server the player reads a remote recording through. */
public interface IHttpServer {
    int getPort();

    /** Stops serving and keeps the part downloaded so far (duration in ms). */
    void stopAndSave(long duration);

    void playStopAndSave(long duration);

    void addProxyDownListener(HttpServer.ProxyDownListener listener);

    void setPlayStopSave(boolean isSave);

    void stop();
}
