package com.bririrex.app.ui.networkvideo;

import com.bririrex.app.sdk.player.proxy.HttpServer;

/**
 * Local proxy for one network video: the same loopback server and block cache as
 * {@link HttpProxyMultiThreadServer}, downloading with a single thread.
 */
public class HttpProxyServer extends HttpProxyMultiThreadServer {

    public HttpProxyServer(String url, HttpServer.HttpServerCallBack callBack) {
        super(url, callBack, 1);
    }
}
