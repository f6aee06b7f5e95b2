/*
 * Adds a volatile stopped flag to the multi-thread proxy server. Each stop path sets it before
 * delegating to the parent, so other threads that poll isStopped see it once a stop has begun.
 * Only this class's stop methods change it, and they only set it to true.
 */
package com.bririrex.app.ui.networkvideo;

import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.ui.networkvideo.proxy.HttpMultiThreadServer;

public class HttpProxyMultiThreadServer extends HttpMultiThreadServer {
    
    private volatile boolean isStopped = false;
    
    public HttpProxyMultiThreadServer(String url, HttpServer.HttpServerCallBack callBack, int port) {
        super(url, callBack, port);
    }

    public boolean isStopped() {
        return isStopped;
    }
    
    @Override
    public void playStopAndSave(long id){
        isStopped = true;
        super.playStopAndSave(id);
    }
    
    @Override
    public void stop(){
        isStopped = true;
        super.stop();
    }

    public void stopAndNotSaveFile() {
        isStopped = true;
        // Also sets the inherited isPlayStopped flag before super.stop(); plain stop() does not.
        isPlayStopped = true;
        super.stop();
    }

    @Override
    public void stopAndSave(long id){
        isStopped = true;
        super.stopAndSave(id);
    }
}
