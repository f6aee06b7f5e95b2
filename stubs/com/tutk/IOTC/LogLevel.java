// Stand-in for the Kalay SDK's LogLevel (not served): log levels, lowest first.
package com.tutk.IOTC;

public enum LogLevel {
    LEVEL_VERBOSE(0), LEVEL_DEBUG(1), LEVEL_INFO(2), LEVEL_WARNING(3), LEVEL_ERROR(4);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
