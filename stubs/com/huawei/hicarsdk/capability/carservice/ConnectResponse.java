// Stand-in for the HiCar SDK's connect result (not served).
package com.huawei.hicarsdk.capability.carservice;

import com.huawei.hicarsdk.capability.response.Response;

public class ConnectResponse extends Response {
    public ConnectResponse(int errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
