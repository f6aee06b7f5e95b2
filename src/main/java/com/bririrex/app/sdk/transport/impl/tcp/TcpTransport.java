/*
 * Keeps one TCP socket to a device and delivers whatever arrives on it to the data handler from a
 * dedicated reader thread. init stores the address, start connects and launches the reader, send
 * and sendSynCmd write on the same socket, and stop closes it. The socket field is the shared
 * state. Each reader holds the socket it was started with and compares it with the field, so a
 * reader left over from an old connection neither reports errors nor tears down a newer one.
 * Replies are not matched to commands; answers arrive asynchronously through the handler.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.constant.TransportConstants;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A long TCP connection to the device: a reader thread hands every received buffer to the data
 * handler (raw bytes, or as an AsynRspMsg when enabled with enblaeUio(true)).
 */
public class TcpTransport extends LongConnTransport {

    private static final String TAG = "TcpTransport";
    /**
     * Timeout of connect in start and longest wait for the reader in stop(true), in ms.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private ConnInfo connInfo;
    private IDataHandler dataHandler;
    private boolean useRspMsg = false;
    private Socket socket;
    private Thread readThread;

    public void setDataHandler(IDataHandler handler) {
        this.dataHandler = handler;
    }

    /** true: received data goes to handleData(AsynRspMsg); false: to handleData(byte[], int) */
    public void enblaeUio(boolean enable) {
        this.useRspMsg = enable;
    }

    @Override
    public void init(ConnInfo connInfo) throws TransportUnInitiallizedException {
        if (connInfo == null || connInfo.ipAddr == null) {
            throw new TransportUnInitiallizedException("no address to connect to");
        }
        this.connInfo = connInfo;
        // init does not connect; start must follow.
        isInited = true;
    }

    @Override
    public ConnInfo getConInfo() {
        return connInfo;
    }

    @Override
    public synchronized void start() throws TransportUnInitiallizedException {
        if (!isInited) {
            throw new TransportUnInitiallizedException("start() called before init()");
        }
        // A second start while running does nothing, so no second socket is opened.
        if (isRunning) {
            return;
        }
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(connInfo.ipAddr, connInfo.port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            // Clears the half-made socket so send keeps failing; the caller gets the IOException
            // as the cause.
            closeSocket();
            throw new TransportUnInitiallizedException("connect " + connInfo + " failed", e);
        }
        isRunning = true;
        // The reader gets this socket as a final copy, since the field may later be nulled by stop
        // or replaced by another start.
        final Socket s = socket;
        readThread = new Thread("tcp_transport_" + connInfo.ipAddr) {
            @Override
            public void run() {
                readLoop(s);
            }
        };
        readThread.start();
    }

    private void readLoop(Socket s) {
        // One 64 KB buffer is reused for every read, so a single delivery holds at most 65536
        // bytes.
        byte[] buff = new byte[64 * 1024];
        try {
            InputStream in = s.getInputStream();
            int len;
            while (isRunning && (len = in.read(buff)) != -1) {
                if (TransportConstants.IS_SHOW_REC_LOG) {
                    VLog.v(TAG, "receive " + len + " bytes from " + connInfo.ipAddr);
                }
                // Read into a local, so a handler swapped or cleared mid-loop is seen once per
                // buffer. Data received with no handler is dropped.
                IDataHandler handler = dataHandler;
                if (handler == null || len <= 0) {
                    continue;
                }
                if (useRspMsg) {
                    AsynRspMsg msg = new AsynRspMsg();
                    // Copies the bytes, so the message stays valid after the next read; dataStr
                    // decodes them as UTF-8.
                    msg.data = new byte[len];
                    System.arraycopy(buff, 0, msg.data, 0, len);
                    msg.len = len;
                    msg.dataStr = new String(msg.data, StandardCharsets.UTF_8);
                    handler.handleData(msg);
                } else {
                    // Hands over the shared buffer itself. It is valid only for len bytes and only
                    // until the next read overwrites it, so the handler must copy what it keeps.
                    handler.handleData(buff, len);
                }
            }
            // End of stream from the device is reported as AV_TCP_END, but not after stop or after
            // the socket was replaced.
            if (isRunning && socket == s && dataHandler != null) {
                dataHandler.handleDataException(ErrCode.AV_TCP_END);
            }
        } catch (IOException e) {
            // An old reader whose socket was replaced reports nothing for the new connection.
            if (isRunning && socket == s) {
                VLog.e(TAG, e);
                if (dataHandler != null) {
                    dataHandler.handleDataException(ErrCode.AV_TCP_DISCONNECTED);
                }
            }
        } finally {
            synchronized (this) {
                // Only the reader of the current socket clears the running state, so an old reader
                // finishing late leaves a newer connection up.
                if (socket == s) {
                    isRunning = false;
                    closeSocket();
                }
            }
        }
    }

    /** Sends bytes over the connection */
    public void send(byte[] data) throws IOException {
        // Reads the field once, so a concurrent stop cannot null it between the check and the
        // write.
        Socket s = socket;
        if (s == null || !isRunning) {
            throw new IOException("tcp transport not running");
        }
        OutputStream out = s.getOutputStream();
        out.write(data);
        out.flush();
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    /**
     * @param waitEnd wait until the reader thread has ended
     */
    public void stop(boolean waitEnd) {
        // Clearing isRunning before closing the socket makes the reader's blocked read fail
        // without reporting AV_TCP_DISCONNECTED.
        isRunning = false;
        closeSocket();
        Thread t = readThread;
        // A reader thread calling stop(true) skips the join, which would otherwise wait the full 5
        // s on itself.
        if (waitEnd && t != null && t != Thread.currentThread()) {
            try {
                t.join(CONNECT_TIMEOUT);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
        readThread = null;
    }

    @Override
    public RspMsg sendSynCmd(SendMsg sendMsg) {
        RspMsg rsp = new RspMsg();
        rsp.device = sendMsg.device;
        rsp.paramObj = sendMsg.paramObj;
        try {
            // Only payloadStr is written, as UTF-8; sendCmdStr is not sent, and a null payload
            // writes zero bytes.
            send((sendMsg.payloadStr == null ? "" : sendMsg.payloadStr).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            VLog.e(TAG, e);
            // faultNo 0 means only that the bytes were written; any answer comes through the data
            // handler.
            rsp.faultNo = ErrCode.TRANSPORT_LAYER_ERR;
        }
        return rsp;
    }

    @Override
    public void upload(String url, File source, UploadProgressListener progressListener) {
        // File transfer is not supported here: the listener gets an error and nothing is thrown.
        if (progressListener != null) {
            progressListener.onUpError(new UnsupportedOperationException("tcp transport does not upload files"));
        }
    }

    @Override
    public void download(String fileId, File destination, DownloadProgressListener progressListener, boolean needThird) {
        if (progressListener != null) {
            progressListener.onDownError(new com.bririrex.app.sdk.transport.exception.TransportException(ErrCode.TRANSPORT_LAYER_ERR));
        }
    }
}
