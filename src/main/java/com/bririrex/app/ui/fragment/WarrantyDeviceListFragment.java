/*
 * Shows a titled vertical device list through WarrantyDeviceAdapter and hands the adapter the
 * inherited resultAction, so row taps reach that callback directly. setParameters must run before
 * createContentView, which reads the title and the list once when it builds the view.
 */
package com.bririrex.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.adapter.extendwarranty.WarrantyDeviceAdapter;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 延保设备徽章列表碎片
 */
public class WarrantyDeviceListFragment extends SingleCancelFragment<Device> {
    private List<Device> dataBeans;
    private String title;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_warranty_device_list, null);
        RecyclerView rvDeviceList = view.findViewById(R.id.rv_device_list);
        TextView tvTitle = view.findViewById(R.id.tv_warranty_device_list_title);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        WarrantyDeviceAdapter adapter = new WarrantyDeviceAdapter(activity, dataBeans);
        // The adapter gets the resultAction held at build time, so assigning a new one later does
        // not reach it.
        adapter.setResultAction(resultAction);
        rvDeviceList.setAdapter(adapter);
        tvTitle.setText(title);
        return view;
    }

    /**
     * The cast only checks for a List, so a non-list argument throws ClassCastException here; null
     * becomes an empty list.
     */
    @SuppressWarnings("unchecked")
    public void setParameters(Object devices, String title) {
        this.title = title;
        if (devices != null) {
            dataBeans = (List<Device>) devices;
        } else {
            dataBeans = new ArrayList<>();
        }
    }
}
