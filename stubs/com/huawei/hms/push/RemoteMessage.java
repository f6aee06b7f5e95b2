// Stand-in for Huawei's push RemoteMessage (not served): the data of a received message.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getData() {
        return data == null ? null : data.toString();
    }

    @Override
    public String toString() {
        return "RemoteMessage{" + getData() + "}";
    }
}
