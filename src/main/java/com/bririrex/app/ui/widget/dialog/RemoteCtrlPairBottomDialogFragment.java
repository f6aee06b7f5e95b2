/*
 * Bottom dialog fragment whose result fragment is a RemoteCtrlPairingFragment handed the device
 * stored by setParameters.
 */
package com.bririrex.app.ui.widget.dialog;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.fragment.RemoteCtrlPairingFragment;

public class RemoteCtrlPairBottomDialogFragment extends CommonBottomDialogFragment<Boolean> {

    private Device mDevice;

    @Override
    CommonResultActionFragment createResultFragment() {
        RemoteCtrlPairingFragment fragment = new RemoteCtrlPairingFragment();
        fragment.setParameters(mDevice);
        return fragment;
    }

    @Override
    boolean isAutoDismiss() {
        return true;
    }

    /**
     * Arguments that are not a Device, including null, are ignored and leave mDevice as it was.
     */
    public void setParameters(Object data) {
        if(data instanceof Device) {
            this.mDevice = (Device)data;
        }
    }

}
