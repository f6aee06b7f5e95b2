/*
 * Elevation page of a track detail screen. It inflates its own layout, fills the total climb,
 * highest elevation, average elevation and total time from a MotionTrack in metric or English
 * units, and draws the elevation chart from GPS samples. The constructor needs a Resfrag with a
 * track, since initData reads it at once. setGpsInfos draws the chart and also stores the samples
 * that setLineChartViewTranween hands to the play indicator, so it must be called first. setData
 * refreshes only the text figures, not the chart.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.widget.SimpleLineChartView;
import com.bririrex.app.ui.widget.TrackPlayIndicatorView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹详情海拔视图
 */

public class TrackDetailElevationView extends AbsHandler {


    private MotionTrack motionTrack;
    private SimpleLineChartView lineChartView;
    private TextView totalEleTv;
    private TextView maxEleTv;
    private TextView averEleTv;
    private TextView totalTimeTv;
    private TrackPlayIndicatorView palyView;
    private List<GpsRmcInfo> gpsInfos;

    public TrackDetailElevationView(Context context, Resfrag resfrag) {
        super(context, View.inflate(context, R.layout.view_track_detail_elevation,null));
        this.context = context;
        this.motionTrack = resfrag.track;
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        // Each value goes through LengthUtils.getMeterOrFoot before formatting, and its label
        // comes from getMetricUnitOrEnglishUnit, which picks between the metric and English string
        // ids passed.
        totalEleTv.setText(StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(motionTrack.addElevation)));
        ((TextView)findViewById(R.id.tv_total_elevation_unit)).setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_total_elevation_des_unit,R.string.track_detail_total_elevation_des_unit_english));
        maxEleTv.setText(StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(motionTrack.topElevation)));
        ((TextView)findViewById(R.id.max_elevation_unit)).setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_max_elevation_des,R.string.track_detail_max_elevation_des_english));
        averEleTv.setText(StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(motionTrack.averageElevation)));
        ((TextView)findViewById(R.id.average_speed_unit)).setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_average_elevation_des,R.string.track_detail_average_elevation_des_english));
        // totalTime is multiplied by 1000L in long arithmetic, the same scaling used for the chart
        // span in setGpsInfos; 3600 becomes 3,600,000.
        totalTimeTv.setText(TimeUtils.formatDurationFHour(motionTrack.totalTime * 1000L));
        // 1：海拔图表
        lineChartView.setType(1);
        ((TextView)findViewById(R.id.tv_elevation_description)).setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_elevation_description,R.string.track_detail_elevation_description_english));
    }

    private void initView() {
        totalEleTv = (TextView) findViewById(R.id.tv_total_elevation);
        maxEleTv = (TextView) findViewById(R.id.max_elevation);
        averEleTv = (TextView) findViewById(R.id.average_speed);
        totalTimeTv = (TextView) findViewById(R.id.tv_total_time);
        lineChartView = (SimpleLineChartView) findViewById(R.id.elevation_chart_view);
        palyView = (TrackPlayIndicatorView) findViewById(R.id.elevation_chart_translate_indicator);
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
    }

    public void setData(MotionTrack motionTrack) {
        // Only the text figures and chart type are refreshed; the plotted points stay until
        // setGpsInfos runs again.
        this.motionTrack = motionTrack;
        initData();
    }

    public void setGpsInfos(List<GpsRmcInfo> gpsInfos) {
        this.gpsInfos = gpsInfos;
        List<Pair<Long,Double>> pointsList = new ArrayList<>();
        // topValue starts at Double.MIN_VALUE, the smallest positive double, and bottomValue at
        // Double.MAX_VALUE; with no kept samples, the int casts pass 0 and Integer.MAX_VALUE to
        // the chart.
        double topValue = Double.MIN_VALUE,bottomValue = Double.MAX_VALUE;
        for(GpsRmcInfo gpsRmcInfo : gpsInfos){
            // Samples whose elevation equals 10000 and samples stamped before the track's
            // createTime are left out of both the points and the bounds.
            if(gpsRmcInfo.elevation == 10000) continue;
            if(gpsRmcInfo.time<this.motionTrack.createTime) continue;
            double valueTmp = LengthUtils.getMeterOrFoot(gpsRmcInfo.elevation);
            if(topValue<valueTmp) topValue = valueTmp;
            if(bottomValue>valueTmp) bottomValue = valueTmp;
            Pair<Long,Double> point = Pair.create(gpsRmcInfo.time,valueTmp);
            pointsList.add(point);
        }
        // The chart gets the track start, a span of totalTime*1000L and the track's peakSpeed,
        // then the bounds truncated toward zero (12.7 gives 12) and the kept points.
        lineChartView.setValue(this.motionTrack.createTime,this.motionTrack.totalTime*1000L,this.motionTrack.peakSpeed,(int)bottomValue,(int)topValue,pointsList);
    }

    public void setLineChartViewTranween(int index) {
        // Uses the samples kept by setGpsInfos; if this is called earlier, the indicator receives
        // null.
        palyView.setValue(gpsInfos,1);
        palyView.setCurNedTranIndex(index);
    }

    public void stopTranslate() {
        palyView.stopTranslate();
    }

}
