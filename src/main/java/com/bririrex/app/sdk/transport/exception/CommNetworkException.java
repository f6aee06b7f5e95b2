package com.bririrex.app.sdk.transport.exception;

/**
 * A request to the server failed (network or reply).
 */
public class CommNetworkException extends Exception {

    public CommNetworkException() {
        super();
    }

    public CommNetworkException(String message) {
        super(message);
    }

    public CommNetworkException(Throwable cause) {
        super(cause);
    }
}
