// Stand-in for the HiCar SDK's car event listener (not served).
package com.huawei.hicarsdk.capability.response;

public interface CarEventListener<T> {
    void onDisconnect();

    void onListener(T event);
}
