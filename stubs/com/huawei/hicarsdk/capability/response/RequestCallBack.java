// Stand-in for the HiCar SDK's request callback (not served).
package com.huawei.hicarsdk.capability.response;

public interface RequestCallBack<T extends Response> {
    void onResult(T response);
}
