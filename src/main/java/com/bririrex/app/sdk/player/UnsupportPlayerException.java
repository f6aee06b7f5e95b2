package com.bririrex.app.sdk.player;

/**
 * The media (path or format) can't be played by the chosen player.
 */
public class UnsupportPlayerException extends Exception {

    public UnsupportPlayerException(String message) {
        super(message);
    }

    public UnsupportPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
