/*
 * Serializable topic record with public fields: cover paths, submission and activity time windows,
 * counts, and flags. canJoin checks whether the server's current time falls inside the activity
 * window, both ends included. canShowOnEditPage also requires type 0.
 */
package com.bririrex.app.ui.onroad.bean;

import com.bririrex.app.sdk.AppLib;

import java.io.Serializable;

public class TopicBean implements Serializable {

    /**
     * A fixed value, so deserialization does not fail because of a recomputed UID.
     */
    private static final long serialVersionUID = 2170097162413517678L;

    /**
     * 主题id
     */
    public long id;
    /**
     * 封面图路径
     */
    public String coverPath;
    /**
     * 封面缩略图路径
     */
    public String thumbCoverPath;
    /**
     * 创建的 时间
     */
    public long createTime;
    /**
     * 投稿的开始时间
     */
    public long startTime;
    /**
     * 投稿的结束时间
     */
    public long endTime;
    /**
     * 活动的开始时间
     */
    public long activityStartTime;
    /**
     * 活动的结束时间
     */
    public long activityEndTime;
    /**
     * 活动主题描述
     */
    public String des;
    /**
     * 主题名称
     */
    public String title;

    /**
     * 排序使用的
     */
    public int weight;

    /**
     * 投票的开启状况
     */
    public boolean enableVote;

    /**
     * 是否可以投稿
     */
    public boolean supportedStory;

    /**
     * 活动类型: 0是活动
     */
    public int type;

    /**
     * 主题下面有多少条动态
     */
    public int storyCount;

    /**
     * 浏览的人数
     */
    public int viewCount;

    public boolean canShowOnEditPage() {
        return type == 0 && canJoin();
    }

    public boolean canJoin(){
        // Uses server time from userMgr rather than the device clock; startTime and endTime, the
        // submission window, are not checked here.
        long now = AppLib.getInstance().userMgr.getServerTime();
        return now >= activityStartTime && now <= activityEndTime;
    }
}
