/*
 * Holds a device's parameter info in observable LiveData so a settings screen can watch it and
 * update it.
 */
package com.bririrex.app.ui.viewmodel.device;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;

public class DeviceSettingViewModel extends ViewModel {

    public MutableLiveData<DeviceParamInfo> deviceParamInfo = new MutableLiveData<>();

}
