/*
 * Picks a storage child fragment for the device and places it inside this container's layout. A
 * device with external storage or external eMMC gets DeviceMultiStorageFragment; every other case
 * gets DeviceStorageFragment. The child is attached through the child fragment manager in
 * onViewCreated, so setParameters must be called before the view is created.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.vcameraclient.R;

/**
 *   容器Frag
 *
 */
public class DeviceStorageContainerFragment extends  AbsFragment{

    /**
     * Stays null when setParameters gets a non-Device; the single-storage branch then receives
     * null.
     */
    private Device mDevice;

    @Override
    public void setParameters(Object o) {
       if(o instanceof Device){
           mDevice = (Device) o;
       }
    }

    @Override
    public String getTitle() {
        // Returns null, so this container supplies no title.
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_device_storage_container, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using the child manager ties the child's lifecycle to this container.
        FragmentManager childFragManager = getChildFragmentManager();
        //根据设备类型判断显示需要显示的Frag
        if (mDevice != null && (mDevice.isHasExtStorage() || mDevice.isExtEmmc())) {
            //多分区切换
            DeviceMultiStorageFragment childFragment = new DeviceMultiStorageFragment();
            childFragment.setParameters(mDevice);
            // replace, not add, so re-creating the view swaps the child in the container instead
            // of stacking a second one.
            childFragManager.beginTransaction().replace(R.id.cl_device_storage_container, childFragment).commit();
        } else {
            DeviceStorageFragment childFragment = new DeviceStorageFragment();
            childFragment.setParameters(mDevice);
            childFragManager.beginTransaction().replace(R.id.cl_device_storage_container, childFragment).commit();
        }
    }

}
