/*
 * Decorator that forwards every callback to a wrapped listener and, on failure, also files a
 * remote-monitor event for the device before forwarding. The event tags the attempt as 2 when try
 * again was pressed and 1 otherwise, and maps the error code to a coarse fail type. A null wrapped
 * listener is tolerated: callbacks are dropped and onStep returns false.
 */
package com.bririrex.app.sdk.bz.devnet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

public class ProxyDevnetConnectListener implements OnDevnetConnectListener{

    private final OnDevnetConnectListener listener;
    private final boolean isPressedTryAgain;
    private final Device device;

    public ProxyDevnetConnectListener(boolean isPressedTryAgain,Device device,OnDevnetConnectListener listener){
        this.isPressedTryAgain = isPressedTryAgain;
        this.device = device;
        this.listener = listener;
    }

    public boolean isPressedTryAgain() {
        return isPressedTryAgain;
    }

    @Override
    public void onCancel(int step) {
        if(listener != null){
            listener.onCancel(step);
        }
    }

    @Override
    public void onException(int step, int error) {
        // Errors not listed below, such as ERROR_AWAKEN_TIMEOUT, ERROR_SIM_DESTROY or the two
        // link-flow codes, report fail type 0.
        int failType = 0;
        switch (error){
            // SIM state problems and an offline device share fail type 3; for example
            // ERROR_DEVNET_OFF_LINE (203) reports 3.
            case ERROR_SIM_HALT:
            case ERROR_SIM_NO_FLOT:
            case ERROR_SIM_NO_ACTIVATION:
            case ERROR_DEVNET_OFF_LINE:
                failType = 3;
                break;
            case ERROR_PUSH_CMD_UN_SEND:
                failType = 1;
                break;
            case ERROR_CHECK_PUSH_TIMEOUT:
                failType = 2;
                break;
            case ERROR_NETWORK:
                failType = 4;
                break;
            default:
                break;
        }

        // report the failed connection attempt
        AppLib.getInstance().reportService.addEvent(CollectionFactory.createRemoteMonitorEvent(device.devUuid,
                device.model,isPressedTryAgain?2:1,2,failType));

        // The report runs first and reads fields of device, so device must be non-null for the
        // wrapped listener to be reached.
        if(listener != null){
            listener.onException(step, error);
        }
    }

    @Override
    public void onResult(String ip) {
        if(listener != null){
            listener.onResult(ip);
        }
    }

    @Override
    public boolean onStep(int step) {
        if(listener != null){
            return listener.onStep(step);
        }
        return false;
    }
}
