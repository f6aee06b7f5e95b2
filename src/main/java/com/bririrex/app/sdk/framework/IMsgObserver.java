package com.bririrex.app.sdk.framework;

/**
 * Receives the messages that a service (AbsService.notifyMessage) hands to its registered observers.
 */
public interface IMsgObserver {
    /**
     * @return true when the message is consumed, so lower-level observers are skipped
     */
    boolean msgArrival(int msgId, Object msgData);
}
