/*
 * Shows a camera device's data-flow usage as a pie chart plus text: current shared use, earlier
 * use and remaining quota, each as a size and a percentage of the total. The device model arrives
 * through setFlowData, which must run before onCreateView because refreshFlowData reads the model
 * and the pieceInfos list that call creates. onCreateView registers for message code 1114115 with
 * the device service, binds the views and draws once; every later message with that code posts
 * refreshFlowData to the application handler. onDestroy unregisters the fragment.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.CustomChartView;
import com.bririrex.app.ui.widget.CustomChartView.PieceInfo;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备流量统计Fragment
 *
 */
public class SettingDeviceFlowStatisticsFragment extends AbsFragment implements IMsgObserver {

    private View rootView;
    private CameraDevice flowData;
    private String logTag = "SettingDeviceFlowStatisticsFragment";

    private TextView spareFlowPercentView;
    private TextView spareFlowDataView;
    private TextView totalFlowText;
    private CustomChartView flowChart;
    /**
     * Created in setFlowData and cleared and refilled on each refresh, so the chart always
     * receives the same list object.
     */
    private List<PieceInfo> pieceInfos;
    private TextView spareFlowPercentText;
    private TextView spareFlowDataText;
    private TextView curUsedDataText;
    private TextView curUsedPercentText;
    private TextView hisUsedDataText;
    private TextView hisUsedPercentText;

    @Override
    public void setFlowData(Object flowData) {
        this.flowData = (CameraDevice) flowData;
        pieceInfos = new ArrayList<CustomChartView.PieceInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(logTag, "--------onCreateView--------");
        rootView = inflater.inflate(
                R.layout.setting_fragment_device_flow_statistics_layout, null);
        // Registering before the first draw means updates sent after this point reach msgArrival.
        SdkManager.getInstance().deviceService.register(1114115, this);
        bindViews();
        //刷新流量统计数据
        refreshFlowData();
        return rootView;
    }

    private void bindViews(){
        flowChart = (CustomChartView) rootView.findViewById(R.id.flow_statistic_chart);
        spareFlowPercentText = (TextView)rootView.findViewById(R.id.spare_flow_center_percent);
        spareFlowDataText = (TextView)rootView.findViewById(R.id.spare_flow_center_data);
        curUsedDataText = (TextView)rootView.findViewById(R.id.network_flow_curused_data);
        curUsedPercentText = (TextView)rootView.findViewById(R.id.network_flow_curused_percent);
        hisUsedDataText = (TextView)rootView.findViewById(R.id.flow_hisused_data);
        hisUsedPercentText = (TextView)rootView.findViewById(R.id.flow_hisused_percent);
        spareFlowDataView = (TextView)rootView.findViewById(R.id.flow_spare_data);
        spareFlowPercentView = (TextView)rootView.findViewById(R.id.flow_spare_percent);
        totalFlowText = (TextView)rootView.findViewById(R.id.total_flow);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 从设备获取的model,流量信息
     */
    private void refreshFlowData(){
        // Both the total and the earlier use include the extra quota fields.
        long totalData = flowData.flowInfo.totalFlow + flowData.flowInfo.extraTotalFlow;
        long hisUsedData = flowData.flowInfo.usedFlow + flowData.flowInfo.extraUsedFlow;
        long curUsedData = 0;
        long spareFlowData = 0;
        String totalDataStr, curUsedDataStr, usedRateF, spareFlowRate;
        String hisUsedDataStr, spareFlowDataStr, hisUsedRateStr;
        // While sharing, the current shared use also comes out of the spare amount; e.g. total
        // 1000, earlier 300, current 200 leaves 500. Otherwise current use stays 0.
        if (flowData.shareState.isSharing()) {
            curUsedData = flowData.shareState.shareInfo.currentUsed;
            spareFlowData = totalData - hisUsedData - curUsedData;
        }else{
            spareFlowData = totalData - hisUsedData;
        }
        // 数据值格式化
        curUsedDataStr = formatSize(curUsedData);
        hisUsedDataStr = formatSize(hisUsedData);
        spareFlowDataStr = formatSize(spareFlowData);

        //对应流量使用比例百分数
        if (totalData != 0) {
            usedRateF = formatPercent((double) curUsedData / (double) totalData);
            hisUsedRateStr = formatPercent((double) hisUsedData / (double) totalData);
            spareFlowRate = formatPercent((double) spareFlowData / (double) totalData);
        } else {
            usedRateF = "(0)";
            hisUsedRateStr = "0";
            spareFlowRate = "(0)";
        }
        // 总流量信息格式化
        totalDataStr ="("+VApplication.getContext().getString(R.string.camera_total_flow_data) + formatSize(totalData)+")";
        // 刷新控件值
        spareFlowPercentText.setText(spareFlowRate);
        spareFlowDataText.setText(spareFlowDataStr);
        curUsedDataText.setText(curUsedDataStr);
        curUsedPercentText.setText(usedRateF);
        hisUsedDataText.setText(hisUsedDataStr);
        hisUsedPercentText.setText(hisUsedRateStr);
        spareFlowDataView.setText(spareFlowDataStr);
        spareFlowPercentView.setText(spareFlowRate);
        totalFlowText.setText(totalDataStr);

        // Three slices in the order current, spare, earlier, each coloured from a colour resource
        // id.
        PieceInfo curUsedFlow = new PieceInfo();
        curUsedFlow.value=curUsedData;
        curUsedFlow.colorRes= R.color.cur_used_flow;
        PieceInfo spareFlow = new PieceInfo();
        spareFlow.value=spareFlowData;
        spareFlow.colorRes= R.color.spare_flow;
        PieceInfo hisUsedFlow = new PieceInfo();
        hisUsedFlow.value=hisUsedData;
        hisUsedFlow.colorRes= R.color.his_used_flow;

        pieceInfos.clear();
        pieceInfos.add(curUsedFlow);
        pieceInfos.add(spareFlow);
        pieceInfos.add(hisUsedFlow);
        flowChart.setPieceInfos(pieceInfos);
        flowChart.invalidate();

    }

    /**
     * 判断flow data是否为空,不为0则进行格式化
     */
    private String formatSize(long flowData){
        Logger.debug("testuser", "getStrFromData:data:"+ flowData);
        String flowDataSize;
        // Zero is shown as "0M" without calling the formatter.
        if (flowData == 0) {
            flowDataSize = "0M";
        } else {
            flowDataSize = StringUtils.formatFlowSize(flowData);
        }
        return flowDataSize;
    }

    /**
     * 流量比例转换为百分数的值
     */
    private String formatPercent(double flowRate){
        if (flowRate == 0.0) {
            return "(0)";
        }
        else {
            // Appending "00" guarantees at least two digits after the point before cutting to two
            // decimals, which truncates: 0.125 gives "12.5" + "00" = "12.500", cut to "12.50%".
            String rate = String.valueOf(flowRate*100) +"00";
            rate = rate.substring(0, rate.indexOf(".")+3) + "%";
            return rate;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().deviceService.unregister(this);
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return getResString(R.string.setting_title_camera_flow_statistics);
    }


    @Override
    public boolean msgArrival(int flow, Object obj){
        // Returns false whatever the message.
        boolean ret = false;
        if (flow == 1114115){
            // The refresh runs as a later message on the application handler rather than inside
            // this callback.
            VApplication.getApp().handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshFlowData();
                }
            });
        }
        return ret;
    }
}
