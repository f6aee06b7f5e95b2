/*
 * Holds one month's ride summary along with all-time totals and the rider's weight and height,
 * with the month's most recent track kept as a nested TrackDetailNewBean. Plain public fields are
 * filled directly, and the body-data check is the only logic.
 */
package com.bririrex.app.sdk.bz.gpsmgr.bean;

public class TrackCurrentMonthBean {
    /**
     * 当月最近一次项目
     */
    public TrackDetailNewBean track;
    /**
     * 当月最近一次项目
     */
    public String uuid;
    /**
     * 当月最近一次项目
     */
    public int type;

    /**
     * 月编号 1- 12
     */
    public int monthNumber;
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
     * 行车总里程
     */
    public double totalMileage;


    /**
     *  骑车总里程
     */
    public double bicycleMileage;

    /**
     * 总时常(单位：毫秒)
     */
    public long totalTime;

    /**
     * 总消耗
     */
    public double consumptionSum;

    /**
     * 起始时间
     */
    public long startTime;

    /**
     * 体重
     */
    public double weight;

    /**
     * 身高
     */
    public double height;


    /**
     * True only when both weight and height are strictly positive, so zero or negative values both
     * count as not entered.
     */
    public boolean isInputWeightAndHeight() {
        return weight > 0 && height > 0;
    }
}
