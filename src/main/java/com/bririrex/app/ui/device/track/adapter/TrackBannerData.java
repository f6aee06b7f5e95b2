/*
 * Holds one banner page of ride data: a fixed type code plus either a live-ride bean or a detail
 * bean, with an optional chart series. The banner adapter uses the type code to pick the page
 * layout and view holder.
 */
package com.bririrex.app.ui.device.track.adapter;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.model.RideGpsLiveTrack;

import java.util.List;

import kotlin.Pair;

public class TrackBannerData {

    /**
     * 自行车骑行实时
     */
    public static final int TYPE_BICYCLE_LIVE = 1;
    /**
     * 摩托车骑行实时
     */
    public static final int TYPE_MOTORCYCLE_LIVE = 2;

    /**
     * 骑行轨迹总览
     */
    public static final int TYPE_BASE_DETAIL_DATA = 3;

    /**
     * 骑行速度详情
     */
    public static final int TYPE_RIDE_SPEED = 4;

    /**
     * 骑行海拔详情
     */
    public static final int TYPE_RIDE_ELEVATION = 5;

    /**
     * 骑行偏移角度详情
     */
    public static final int TYPE_RIDE_DEFLECTION_ANGLE = 6;

    private final int dataType;
    /**
     * Filled only by the live constructor or by setLiveBean; it stays null for items built with
     * the detail constructor.
     */
    private RideGpsLiveTrack.RideGpsLiveBean liveBean;
    /**
     * Filled only by the detail constructor; it stays null for items built with the live
     * constructor.
     */
    private TrackDetailNewBean trackDetailNewBean;
    private List<Pair<Long, Double>> trackChartList;

    public TrackBannerData(int dataType, RideGpsLiveTrack.RideGpsLiveBean liveBean) {
        this.dataType = dataType;
        this.liveBean = liveBean;
    }

    public TrackBannerData(int dataType, TrackDetailNewBean trackDetailNewBean) {
        this.dataType = dataType;
        this.trackDetailNewBean = trackDetailNewBean;
    }

    public int getDataType() {
        return dataType;
    }

    public RideGpsLiveTrack.RideGpsLiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(RideGpsLiveTrack.RideGpsLiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public List<Pair<Long, Double>> getTrackChartList() {
        return trackChartList;
    }

    /**
     * Returns this, so a caller can chain it directly onto a constructor call.
     */
    public TrackBannerData setTrackChartList(List<Pair<Long, Double>> trackChartList) {
        this.trackChartList = trackChartList;
        return this;
    }

    public TrackDetailNewBean getTrackDetailNewBean() {
        return trackDetailNewBean;
    }
}
