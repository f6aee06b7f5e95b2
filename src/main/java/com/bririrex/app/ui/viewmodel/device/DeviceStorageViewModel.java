/*
 * Holds one observable RemoteResStatis value that callers set and observe; it has no other logic.
 */
package com.bririrex.app.ui.viewmodel.device;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;

public class DeviceStorageViewModel extends ViewModel {
    public MutableLiveData<RemoteResStatis> resStatisLiveData = new MutableLiveData<>();
}
