// Stand-in for Xiaomi push's command result message (not served).
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    private final String command;
    /**
     * Unlike Xiaomi's class, resultCode has no getter here.
     */
    private final long resultCode;

    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + "}";
    }
}
