// Stand-in for the HiCar SDK's channel result (not served): carries the channel address on success.
package com.huawei.hicarsdk.capability.carservice;

import com.huawei.hicarsdk.capability.response.Response;

public class OpenChannelResponse extends Response {
    private final String channelInfo;

    public OpenChannelResponse(int errorCode, String errorDesc, String channelInfo) {
        super(errorCode, errorDesc);
        this.channelInfo = channelInfo;
    }

    public String getChannelInfo() {
        return channelInfo;
    }
}
