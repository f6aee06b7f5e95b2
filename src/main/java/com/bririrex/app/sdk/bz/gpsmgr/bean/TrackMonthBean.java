/*
 * Carries a month's list of tracks together with month totals, the energy sum and the rider's body
 * data, on top of the shared list-response base class.
 */
package com.bririrex.app.sdk.bz.gpsmgr.bean;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.common.bean.BaseListResponse;

import java.util.List;

public class TrackMonthBean extends BaseListResponse {
    /**
     * 本月项目
     */
    public List<TrackDetailNewBean> data;

    /**
     * 本月最大持续时常
     */
    public long monthMaxDuration;
    /**
     * 本月总时常
     */
    public long monthTotalTime;

    /**
     * 本月总骑行
     */
    public double monthTotalMileage;

    /**
     * 本月平均速度
     */
    public double monthSpeakSpeed;

    /**
     * 消耗能量总值(千焦)
     */
    public double consumptionSum;


    /**
     * 身高
     */
    public double height;

    /**
     * 体重
     */
    public double weight;


    /**
     *  骑车总里程
     */
    public double bicycleMileage;


    /**
     * Scans the whole list for the track with the greatest startTime instead of trusting list
     * order, and returns null for a null or empty list.
     */
    @Nullable
    public TrackDetailNewBean getNewestTrackDetailBean() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        TrackDetailNewBean latestBean = data.get(0);
        for (TrackDetailNewBean trackDetailNewBean : data) {
            // The strict comparison keeps the earlier-listed track on ties, e.g. two tracks both
            // starting at 100 yield the first one.
            if (trackDetailNewBean.startTime > latestBean.startTime) {
                latestBean = trackDetailNewBean;
            }
        }
        return latestBean;
    }

    /**
     * True only when both weight and height are strictly positive.
     */
    public boolean isInputWeightAndHeight() {
        return weight > 0 && height > 0;
    }

}
