package com.bririrex.app.sdk.transport.exception;

/**
 * A failure of the transport layer, with an error code.
 */
public class TransportException extends Exception {

    public int errCode;

    public TransportException(int errCode) {
        super("transport error " + errCode);
        this.errCode = errCode;
    }

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransportException(Throwable cause) {
        super(cause);
    }
}
