package com.bririrex.app.sdk.transport.exception;

/**
 * The transport layer is used before it was initialised, or its initialisation failed.
 */
public class TransportUnInitiallizedException extends TransportException {

    public TransportUnInitiallizedException(String message) {
        super(message);
    }

    public TransportUnInitiallizedException(String message, Throwable cause) {
        super(message, cause);
    }
}
