// Missing part of the local HTTP proxy library joined to the project's HttpProxySocket: a loopback server that serves
// cached tasks (ProxyTask) to the player, one HttpProxySocket per connection.
package com.midevel.network.proxy;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyServer {
    private static final String TAG = "HttpProxyServer";
    private static ProxyHandler handler;

    /** Starts the proxy once, caching into dir and keeping at most maxCacheFiles files there. */
    public static synchronized void startProxy(String dir, int maxCacheFiles) {
        if (handler != null && handler.isRunning()) return;
        try {
            new File(dir).mkdirs();
            handler = new ProxyHandler(dir, maxCacheFiles);
            ProxyTask.configure(dir, handler.serverSocket.getLocalPort());
            handler.start();
        } catch (IOException e) {
            Log.e(TAG, "startProxy: " + e.getMessage());
            handler = null;
        }
    }

    /** The accept loop and what each connection asks of the proxy. */
    public static class ProxyHandler extends Thread {
        private final ServerSocket serverSocket;
        private final String dir;
        private final int maxCacheFiles;
        private final ExecutorService pool = Executors.newCachedThreadPool();

        ProxyHandler(String dir, int maxCacheFiles) throws IOException {
            super("http_proxy_server");
            this.dir = dir;
            this.maxCacheFiles = maxCacheFiles;
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        }

        public boolean isRunning() {
            return !serverSocket.isClosed();
        }

        public ProxyTask getProxyInfo(String name) {
            return ProxyTask.obtainByProxyname(name);
        }

        /** Keeps the newest maxCacheFiles cache files and forgets the tasks of deleted ones. */
        public void cleanTasks() {
            File[] files = new File(dir).listFiles(File::isFile);
            if (files == null || files.length <= maxCacheFiles) return;
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (int i = maxCacheFiles; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                ProxyTask running = null;
                for (ProxyTask t : ProxyTask.tasks().values()) if (t.proxyFilePath.equals(path)) running = t;
                if (running != null && running.isRunning()) continue;
                if (files[i].delete() && running != null) ProxyTask.tasks().remove(running.url);
            }
        }

        @Override
        public void run() {
            while (isRunning()) {
                try {
                    Socket socket = serverSocket.accept();
                    pool.execute(new HttpProxySocket(this, socket));
                } catch (IOException e) {
                    Log.e(TAG, "accept: " + e.getMessage());
                }
            }
        }
    }
}
