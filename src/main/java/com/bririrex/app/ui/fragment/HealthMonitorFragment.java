/*
 * Shows storage health figures for the connected device: a percentage gauge plus text for
 * remaining life in days and hours, used time and write counts. Data arrives through initData and
 * views are bound in onCreateView. Both initData and onViewCreated call refreshUi, which returns
 * early until the context, the views and the data all exist, so whichever of the two runs last
 * does the drawing.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.HealthStatusView;
import com.bririrex.vcameraclient.R;

public class HealthMonitorFragment extends Fragment {
    private final String TAG = "HealthMonitorFragment";
    private HealthStatusView healthStatusView;
    private TextView remainTimeTv;
    private TextView useTimeTv;
    private TextView remainWriteTimesTv;
    private TextView useWriteTimesTv;
    private TextView remainHoursTv;
    private RemoteResStatis remoteResStatis;

    /**
     * The argument must not be null, because the log line reads its fields before it is stored;
     * passing new data later simply redraws.
     */
    public void initData(RemoteResStatis remoteResStatis) {
        VLog.v(TAG, "HealthMonitorFragment -> initData");
        VLog.v(TAG, "initData totalwearTime" + remoteResStatis.totalweartime + ":degreeeOfWear" + remoteResStatis.degreeOfWear + "consumeLifeTime" + remoteResStatis.consumeLifeTime);
        this.remoteResStatis = remoteResStatis;
        refreshUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VLog.v(TAG, "HealthMonitorFragment -> onCreateView");
        View view = inflater.inflate(R.layout.fragmnet_health_monitor, null);
        healthStatusView = view.findViewById(R.id.health_view);
        remainTimeTv = (TextView) view.findViewById(R.id.tv_remain_time_value);
        useTimeTv = (TextView) view.findViewById(R.id.tv_use_time);
        remainWriteTimesTv = (TextView) view.findViewById(R.id.tv_format_times_value);
        useWriteTimesTv = (TextView) view.findViewById(R.id.tv_has_format_times);
        remainHoursTv = (TextView) view.findViewById(R.id.tv_time_hours);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        VLog.v(TAG, "HealthMonitorFragment -> onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        refreshUi();
    }

    public void refreshUi() {
        VLog.v(TAG, "HealthMonitorFragment -> refreshUi");
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Checked as the sign that onCreateView has run, since every view field is assigned there
        // together.
        if (remainHoursTv == null) {
            return;
        }
        if (remoteResStatis == null) {
            return;
        }
        // The fraction is scaled to a whole percentage by truncation, so 0.873 shows as 87.
        healthStatusView.setValue((int) (remoteResStatis.remainlifeTimedegree * 100));
        // Requires a currently connected device; its bitrate is the divisor of the life estimate
        // below.
        int bit = AppLib.getInstance().devMgr.getCurConnectDev().params.hsBitrate;
        // bit / 8 is integer division done before the 1.1 factor and the 3600 multiplier; e.g. bit
        // 8000 gives 1000 * 1.1 * 3600 = 3,960,000, so a numerator of 95,040,000 yields 24 hours,
        // and the int cast drops any fraction.
        int remainTime = (int) (remoteResStatis.sdCapacity * (1 - remoteResStatis.degreeOfWear) * remoteResStatis.totalweartime / ((bit / 8 * 1.1) * (60 * 60)));
        // Days come from integer division of the hours, so 47 hours shows as 1 day.
        remainTimeTv.setText(String.format(context.getString(R.string.value_remain_life_time), remainTime == 0 ? 0 : (remainTime / 24)));
        remainHoursTv.setText(String.format(context.getString(R.string.title_remain_hours), remainTime));
        useTimeTv.setText(String.format(context.getString(R.string.title_has_use_time), remoteResStatis.consumeLifeTime));
        remainWriteTimesTv.setText(String.format(context.getString(R.string.title_times), remoteResStatis.totalweartime));
        // The used write count is the total times the wear fraction, truncated, e.g. 3000 * 0.25 =
        // 750.
        useWriteTimesTv.setText(String.format(context.getString(R.string.title_has_use_format_time), (int) (remoteResStatis.totalweartime * remoteResStatis.degreeOfWear)));

    }
}
