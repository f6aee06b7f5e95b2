/*
 * Inserts one ware into the database through the ware service's DAO as a chained task. Any
 * exception from the insert leads to onTaskFailure, and a normal return leads to onTaskSuccess.
 */
package com.bririrex.app.sdk.bz.ware.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ware.WareDao;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.async.ChainTask;

/**
 * <p>
 *     将商品插入数据库
 *</p>
 */
public class WareInsertTask extends ChainTask {
    private final WareDao dao;
    private final WareDetailInfoBean wareDetailInfoBean;

    public WareInsertTask(WareDetailInfoBean wareDetailInfoBean) {
        this.wareDetailInfoBean = wareDetailInfoBean;
        // The DAO is looked up when the task is built, so wareService must already exist at
        // construction time, not only when execute runs.
        dao = AppLib.getInstance().wareService.getWareDao();
    }

    @Override
    public void execute() {
        try {
            dao.insert(wareDetailInfoBean);
        } catch (Exception e){
            onTaskFailure();
            return;
        }
        // Placed outside the try, so an exception thrown after success is reported is not also
        // caught and reported as a failure.
        onTaskSuccess();
    }
}
