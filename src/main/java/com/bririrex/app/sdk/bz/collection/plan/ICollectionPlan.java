package com.bririrex.app.sdk.bz.collection.plan;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.IReportCore;

/**
 * 上报数据策略
 */
public interface ICollectionPlan {

    /**
     * 处理上报事件
     * @param event 上报的数据
     * @param IReportCore 上报数据的方式
     */
    void handleEvent(CollectionBusiness event, IReportCore IReportCore);

    /**
     * 策略切换、退出时清理已注册资源
     */
    void exit();
}
