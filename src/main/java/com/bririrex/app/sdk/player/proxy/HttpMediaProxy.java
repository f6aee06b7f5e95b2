/*
 * Runs a loopback HTTP relay for media requests. init binds a listening socket on a free port,
 * start runs an accept thread that gives each connection its own thread, and serve reads the
 * request line and headers. It then requests the named file from the device address set through
 * setCurrentDevIpAdress, passing on only Range, and copies the device's status, headers and body
 * back before closing. init must come before start, getServerPort reports the bound port, and stop
 * ends the accept loop and any copies at their next read.
 */
package com.bririrex.app.sdk.player.proxy;

import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Local HTTP proxy (listens on 127.0.0.1) the playback player reads a camera recording through:
 * a request for "/---name" is fetched from http://devIp/name, Range requests passed on.
 */
public class HttpMediaProxy {

    private static final String TAG = "HttpMediaProxy";
    private static final String PROXY_PREFIX = "---";

    private ServerSocket serverSocket;
    private Thread acceptThread;
    private volatile boolean running;
    private volatile String devIp;

    /** Binds the server socket on a free local port */
    public void init() {
        try {
            // Port 0 picks any free port, with a backlog of 8, on loopback only; if this fails
            // serverSocket stays null, start does nothing and getServerPort returns -1.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            VLog.e(TAG, "init failed: " + e.getMessage());
        }
    }

    public void start() {
        // A second start while running is ignored.
        if (serverSocket == null || running) {
            return;
        }
        running = true;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // accept blocks; closing the socket in stop makes it throw, and that
                        // exception is not logged because running is already false.
                        final Socket client = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, TAG + "-client").start();
                    } catch (IOException e) {
                        if (running) {
                            VLog.e(TAG, "accept failed: " + e.getMessage());
                        }
                    }
                }
            }
        }, TAG);
        acceptThread.start();
    }

    public void stop() {
        // running is cleared before the socket is closed, so the accept failure that follows stays
        // quiet and running copy loops stop.
        running = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    public void setCurrentDevIpAdress(String ip) {
        this.devIp = ip;
    }

    public int getServerPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        HttpURLConnection conn = null;
        try {
            // ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // Headers are read up to the blank line, and only Range is kept: "Range: bytes=0-"
            // gives "bytes=0-".
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            String name = path.startsWith("/") ? path.substring(1) : path;
            if (name.startsWith(PROXY_PREFIX)) {
                name = name.substring(PROXY_PREFIX.length());
            }
            OutputStream out = client.getOutputStream();
            // With no device address or an empty name, a 404 with no body is sent.
            if (devIp == null || name.isEmpty()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            conn = (HttpURLConnection) new URL("http://" + devIp + "/" + name).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (range != null) {
                conn.setRequestProperty("Range", range);
            }
            int code = conn.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(conn.getResponseMessage() == null ? "" : conn.getResponseMessage()).append("\r\n");
            // The null key holds the device's status line, which was already written; Connection
            // and Transfer-Encoding are dropped because the body is copied as plain bytes and the
            // connection is closed.
            for (Map.Entry<String, java.util.List<String>> h : conn.getHeaderFields().entrySet()) {
                String key = h.getKey();
                if (key == null || key.equalsIgnoreCase("Connection") || key.equalsIgnoreCase("Transfer-Encoding")) {
                    continue;
                }
                for (String v : h.getValue()) {
                    head.append(key).append(": ").append(v).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            // For status 400 and up the error body is relayed, and it may be null, in which case
            // only the headers are sent.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                byte[] buf = new byte[64 * 1024];
                int n;
                // Checking running stops the copy within one read after stop.
                while (running && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            out.flush();
        } catch (IOException e) {
            VLog.w(TAG, "serve ended: " + e.getMessage());
        } finally {
            // The device connection and the client socket are closed on every path, including the
            // 404 return and I/O failures.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
