package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.impl.http.HttpTransport;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;

/**
 * Makes the transport layer of a kind: 1 (commands and files) over HTTP, 3 (data) over TCP.
 */
public class TransportFactory {

    public static final int CMD_TP = 1;
    public static final int DATA_TP = 3;

    public static ITransport getTransportLayer(int type) {
        if (type == DATA_TP) {
            return new TcpTransport();
        }
        return new HttpTransport();
    }
}
