/*
 * Plain bean summarizing an after-sale request: order id, refund amount, time, status, remark,
 * code, type and quantity, each with a getter and setter and no validation.
 */
package com.bririrex.app.ui.pistore.order.bean;

/**
 * Its fields are a subset of ServiceApplyEntity's, with the same names and types, but nothing here
 * copies values between the two. Unlike the entity, it isn't Parcelable, so it can't go into an
 * Intent or Bundle as one.
 */
public class ServiceApplyResponse {
    private String orderId;
    /**
     * A double, like payFee and refundAmount in ServiceApplyEntity, so amounts keep floating-point
     * precision limits.
     */
    private double refundAmount;
    private long afterSaleTime;
    private int afterSaleStatus;
    private String afterSaleRemark;
    private String code;
    private int afterSaleType;
    private int wareNum;

    public void setWareNum(int wareNum) {
        this.wareNum = wareNum;
    }

    public int getWareNum() {
        return wareNum;
    }

    public void setAfterSaleType(int afterSaleType) {
        this.afterSaleType = afterSaleType;
    }

    public int getAfterSaleType() {
        return afterSaleType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getAfterSaleRemark() {
        return afterSaleRemark;
    }

    public void setAfterSaleRemark(String afterSaleRemark) {
        this.afterSaleRemark = afterSaleRemark;
    }

    public void setAfterSaleStatus(int afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public int getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleTime(long afterSaleTime) {
        this.afterSaleTime = afterSaleTime;
    }

    public long getAfterSaleTime() {
        return afterSaleTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public double getRefundAmount() {
        return refundAmount;
    }
}
