// Stand-in for Honor push's data message (not served).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HonorPushDataMsg{" + data + "}";
    }
}
