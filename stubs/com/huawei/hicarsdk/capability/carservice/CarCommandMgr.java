// Stand-in for the HiCar SDK's CarCommandMgr (not served): there is no car host here, so every request answers that the host is not available.
package com.huawei.hicarsdk.capability.carservice;

import android.content.Context;

import com.huawei.hicarsdk.capability.response.CarEventListener;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;

public class CarCommandMgr {
    private static final CarCommandMgr INSTANCE = new CarCommandMgr();
    private static final int ERROR_HOST_NOT_AVAILABLE = -1;
    private static final String NO_HOST = "car host not available";

    public static CarCommandMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Here the listener is not kept and is never called. Every request gets the failure response
     * straight away, whereas the HiCar SDK passes requests on to the connected car host.
     */
    public void listenCarReportData(Context context, RequestCallBack<Response> callBack, CarEventListener<CarDataReport> listener) {
        if (callBack != null) {
            callBack.onResult(new Response(ERROR_HOST_NOT_AVAILABLE, NO_HOST));
        }
    }

    public void unListenCarReportData(Context context, RequestCallBack<Response> callBack) {
        if (callBack != null) {
            callBack.onResult(new Response(ERROR_HOST_NOT_AVAILABLE, NO_HOST));
        }
    }

    public void sendCommand(Context context, String command, RequestCallBack<Response> callBack) {
        if (callBack != null) {
            callBack.onResult(new Response(ERROR_HOST_NOT_AVAILABLE, NO_HOST));
        }
    }

    public void connectCar(Context context, RequestCallBack<ConnectResponse> callBack) {
        if (callBack != null) {
            callBack.onResult(new ConnectResponse(ERROR_HOST_NOT_AVAILABLE, NO_HOST));
        }
    }

    public void openChannel(Context context, String reason, RequestCallBack<OpenChannelResponse> callBack) {
        if (callBack != null) {
            callBack.onResult(new OpenChannelResponse(ERROR_HOST_NOT_AVAILABLE, NO_HOST, null));
        }
    }
}
