package com.bririrex.app.sdk.player.proxy;

import com.bririrex.app.sdk.utils.VLog;

/**
 * The local HTTP proxy that hands a remote recording to the player while the file's blocks are
 * downloaded (IHttpServer, e.g. HttpMultiThreadServer): the callbacks it reports through.
 */
public final class HttpServer {

    private HttpServer() {
    }

    /** Proxy state for the player. */
    public interface HttpServerCallBack {
        void onError();

        void onNetError();

        void notifyMessage(String msg);
    }

    /** Progress of the download behind the proxy. */
    public interface ProxyDownListener {
        void onStart(String url, long length);

        void onDownloadProgressChanged(String url, long downloadedSize);

        /** reusable: the whole file is there and may be kept. */
        void onFinish(String url, String filePath, boolean reusable);

        /** Listeners that only follow progress leave errors to the proxy's own callback. */
        default void onDownError(String url) {
            VLog.w("HttpServer", "proxy download failed: " + url);
        }

        default void onCanceled(String url) {
            VLog.v("HttpServer", "proxy download canceled: " + url);
        }
    }
}
