// Stand-in for the HiCar SDK's Response (not served): the result code and text of a request to the car host.
package com.huawei.hicarsdk.capability.response;

public class Response {
    private final int errorCode;
    private final String errorDesc;

    public Response(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
