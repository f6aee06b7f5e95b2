// Stand-in for the BLE library's BleScanRuleConfig (FastBle renamed, not served): which devices a scan keeps, and its timeout.
package com.github.symevik.scan;

public class BleScanRuleConfig {
    private String[] deviceNames;
    private boolean fuzzy;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** Whether a scanned name passes the name rule (any name when none is set). */
    public boolean matchesName(String name) {
        if (deviceNames == null || deviceNames.length == 0) return true;
        if (name == null) return false;
        for (String n : deviceNames) {
            if (fuzzy ? name.contains(n) : name.equals(n)) return true;
        }
        return false;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
