/*
 * Holds a list of camera usage entries and hands it to a line chart. setData copies the entries
 * into the fragment's own list, and refreshUi pushes that list to the chart only once the view
 * exists and the list is non-empty, so data may arrive before or after onViewCreated.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class UseFrequencyFragment extends Fragment {
    private final String TAG = "UseFrequencyFragment";
    private LineChartView frequencyLineChartView;
    /**
     * Owned by the fragment; setData replaces its contents rather than keeping the caller's list
     * object.
     */
    private List<RemoteResStatis.ShowCameraInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VLog.v(TAG, "UseFrequencyFragment -> onCreateView");
        View view = inflater.inflate(R.layout.fragment_use_frequency, null);
        frequencyLineChartView = view.findViewById(R.id.frequency_line_chart_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        VLog.v(TAG, "UseFrequencyFragment -> onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        refreshUi();
    }

    public void refreshUi() {
        VLog.v(TAG, "UseFrequencyFragment -> refreshUi");
        if (frequencyLineChartView == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        frequencyLineChartView.setShowInfos(list);
    }

    public void setData(List<RemoteResStatis.ShowCameraInfo> showCameraInfos) {
        VLog.v(TAG, "UseFrequencyFragment -> setData");
        // A null or empty argument leaves the previous entries in place, so the chart keeps
        // showing old data instead of clearing.
        if (showCameraInfos != null && !showCameraInfos.isEmpty()) {
            list.clear();
            list.addAll(showCameraInfos);
        }
        refreshUi();
    }
}
