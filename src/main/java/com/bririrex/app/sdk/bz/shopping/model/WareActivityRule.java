/*
 * Decides which shopping activity, if any, applies to a repair, and derives the end times,
 * remaining durations and prices to show for it. create joins a required Repair with optional
 * activity data and an optional order. getRealWareRuleType classifies the activity from the repair
 * and the activity info alone, while getActivityRuleType lets an unpaid order and the repair's
 * reminder flag take precedence over that. The price, point and fee getters, findSupportActivity
 * and getDiscountEndTime recompute the real type from the current fields on every call. Because of
 * this, deleteActivityRule and orderFinish change what later calls return.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;

/**
 * 维修活动与保内保外组装
 */
public class WareActivityRule {
    /**
     * Must not be null, because every type and end-time method reads it without a check.
     */
    public Repair repair;
    @Nullable public WareActivityDataBean activityDataBean;
    @Nullable public WareOrderDetailBean orderDetailBean;


    private WareActivityRule(@NonNull Repair repair) {
        this.repair = repair;
    }



    /**
     * The only way to build an instance. Either bean may be null; the other methods read that as
     * no activity data or no pending order.
     */
    public static WareActivityRule create(WareActivityDataBean activityDataBean, Repair repair, WareOrderDetailBean wareOrderDetailBean){
        WareActivityRule wareActivityRule = new WareActivityRule(repair);
        wareActivityRule.activityDataBean = activityDataBean;

        wareActivityRule.orderDetailBean = wareOrderDetailBean;
        return wareActivityRule;
    }

    private void deleteOrder(){
        if (orderDetailBean != null) {
            orderDetailBean = null;
        }
    }


    /**
     * 清除当前的相关信息
     */
    public void deleteActivityRule(){
        // Once both beans are cleared, getActivityRuleType returns TYPE_NOT_ACTIVITY and the price
        // getters return empty strings.
        deleteOrder();
        activityDataBean = null;
    }


    /**
     * 查找当前适应的活动详细,
     * 这里是根据包装活动规范配置的
     */
    public @Nullable WareActivityInfo findSupportActivity(){
        if (activityDataBean == null) {
            return null;
        }
        WareActivityInfo wareActivityInfo = null;
        // Big promotion and discount return the activity directly. The order-payment and countdown
        // types return it only when the real type behind them is one of those two. Not-activity
        // and normal match no case and give null.
        @WareActivityRuleType int currType = getActivityRuleType();
        switch (currType){
            case WareActivityRuleType.TYPE_BIG_PROMOTION:
            case WareActivityRuleType.TYPE_DISCOUNT:
                wareActivityInfo = activityDataBean.getProperActivityInfo();
                break;
            case WareActivityRuleType.TYPE_ORDER_PAYMENT:
            case WareActivityRuleType.TYPE_REPAIR_COUNT_DOW:
                if (isHasActivity()) {
                    wareActivityInfo = activityDataBean.getProperActivityInfo();
                }
                break;

        }

        return wareActivityInfo;
    }


    public @WareActivityRuleType int getActivityRuleType(){
        // The checks run in priority order: no application or a bought warranty, then missing
        // data, then an unpaid order, then the reminder flag. So an unpaid order yields the
        // payment type even when the reminder flag is set.
        if (!repair.applyStatus || repair.isBuyWarranty) {
            // 未申请或已购买保修
            return WareActivityRuleType.TYPE_NOT_ACTIVITY;
        }
        // 未通过预发规则,或者是未查询,所以不显示任何包装相关信息
        if (activityDataBean == null) {
            return WareActivityRuleType.TYPE_NOT_ACTIVITY;
        }
         // 未付款
         if (orderDetailBean != null && orderDetailBean.isVisiblePayOrder()) {
            return WareActivityRuleType.TYPE_ORDER_PAYMENT;
        }

        // 维修当前没有获取到,但是先显示倒计时
        if (repair.popReminderStatus == 1) {
            return WareActivityRuleType.TYPE_REPAIR_COUNT_DOW;
        }

        return getRealWareRuleType();
    }

    /**
     * Despite the name, this returns the end time minus the estimated server time, in the
     * timestamps' own unit and not in days. It returns 0 when there is no data, when the end time
     * has been reached, or when getDiscountEndTime returns 0.
     */
    public long getBigPromotionRemainDay(){
        if (activityDataBean == null) {
            return 0;
        }
        long endTime = getDiscountEndTime();
        // Estimates the current server time as the saved server time plus the elapsedRealtime that
        // has passed since it was saved. elapsedRealtime ignores changes to the device clock. For
        // example, server time 1,000,000 saved at elapsed 5,000, with elapsed now at 8,000, gives
        // 1,003,000.
        long serverTime = activityDataBean.getServerTime() + (SystemClock.elapsedRealtime()- activityDataBean.getElapsedRealtime());
        long remainTime = 0;
        if (serverTime < endTime) {
            remainTime = (endTime - serverTime);
        }
        return remainTime;
    }

    public long getDiscountEndTime(){
        if (activityDataBean == null || activityDataBean.getProperActivityInfo() == null) {
            return 0;
        }

        long endTime;
        // For a discount, the deadline is the match time plus the activity's deadline duration;
        // otherwise it is the warranty time. Either way it is capped by the activity's end. For
        // example, match time 1000 and duration 500 give 1500, and an activity end of 1200 makes
        // the result 1200.
        @WareActivityRuleType int currType=  getRealWareRuleType();
        if (currType == WareActivityRuleType.TYPE_DISCOUNT) {
            long duration = activityDataBean.getProperActivityInfo().getDiscountDeadlineDuration();
            long matchTime = repair.matchTime + duration;
            endTime = Math.min(matchTime,activityDataBean.getProperActivityInfo().getEndTime());
        } else {
            endTime = Math.min(repair.warrantyTime, activityDataBean.getProperActivityInfo().getEndTime());
        }
        return endTime;
    }


    /**
     * Uses the same server-time estimate as getBigPromotionRemainDay, but measures only against
     * the activity's own end and ignores the repair's match and warranty times.
     */
    public long getOnlyActivityRemainDuration(){
        if (activityDataBean == null || activityDataBean.getProperActivityInfo() == null) {
            return  0;
        }
        long activityEndTime = activityDataBean.getProperActivityInfo().getEndTime();
        long actiTime = activityDataBean.getServerTime() + (SystemClock.elapsedRealtime()- activityDataBean.getElapsedRealtime());
        long remainTime = 0;
        if (actiTime < activityEndTime) {
            remainTime = (activityEndTime - actiTime);
        }
        return remainTime;
    }

    /**
     * Ignores any order and the reminder flag. With data but no proper activity, the result is
     * normal sale. Activity type 2 maps to big promotion. Type 1 maps to discount only while the
     * match day is at most the deadline duration: day 3 with duration 7 is discount, while day 8
     * is normal. Any other type is normal sale.
     */
    public int getRealWareRuleType(){
        if (!repair.applyStatus || repair.isBuyWarranty) {
            // 未申请或已购买保修
            return WareActivityRuleType.TYPE_NOT_ACTIVITY;
        }
        // 未通过预发规则,或者是未查询,所以不显示任何包装相关信息
        if (activityDataBean == null) {
            return WareActivityRuleType.TYPE_NOT_ACTIVITY;
        }
        if (activityDataBean.getProperActivityInfo() == null) {
            return WareActivityRuleType.TYPE_NORMAL;
        }
        WareActivityInfo activityInfo= activityDataBean.getProperActivityInfo();
        int currType = WareActivityRuleType.TYPE_NORMAL;
        // 活动类型 2: 大促销, 1: 折扣
        if (activityInfo.getType() == 2) {
            currType  = WareActivityRuleType.TYPE_BIG_PROMOTION;
        } else if(activityInfo.getType() == 1){
            // 活动只有在截止时间之前才有优惠
            // 当前已经过的天数
            long boughtDay = repair.getMatchDay();
            long canBoughtDay = activityInfo.getDiscountDeadlineDuration();
            if (boughtDay <= canBoughtDay) {
                currType  = WareActivityRuleType.TYPE_DISCOUNT;
            }
        }


        return currType;
    }

    /**
     * 维修剩余的天数
     * @return 剩余的天数
     */
    public int getRepairRemainDay(){
        // Integer division by the milliseconds in a day drops the remainder, so 129,600,000 (one
        // and a half days) gives 1.
        return (int) (repair.warrantyRemainTime/ 86400000L);
    }

    public String getWareOriginalPrice(){
        if (activityDataBean == null) {
            return "";
        }

        double oriPrice = activityDataBean.getWareDetailInfo().getOriPrice();
        // String.valueOf on a double keeps the decimal part, so 99 becomes "99.0".
        return String.valueOf(oriPrice);
    }

    public String getWareRealPrice(){
        if (activityDataBean == null) {
            return "";
        }
        // Returns an empty string without data or when the real type is not-activity. Returns the
        // activity's payable fee when an activity exists and the real type is discount or big
        // promotion, the only values besides normal that remain here. Otherwise returns the ware's
        // sale price, which also covers an activity whose discount deadline has passed.
        int currentType = getRealWareRuleType();
        if (currentType == WareActivityRuleType.TYPE_NOT_ACTIVITY) {
            return "";
        }
        double realPrice;
        WareActivityInfo activityInfo = activityDataBean.getProperActivityInfo();
        if(activityInfo != null && currentType != WareActivityRuleType.TYPE_NORMAL){
            realPrice = activityInfo.getPayableFee();
        } else {
            realPrice = activityDataBean.getWareDetailInfo().getSalePrice();
        }

        return String.valueOf(realPrice);
    }

    public String getWareRealPoint(){
        if (activityDataBean == null) {
            return "";
        }
        // Makes the same choice as getWareRealPrice, between the activity's points and the ware's;
        // the two fee getters below follow the same pattern.
        int currentType = getRealWareRuleType();
        if (currentType == WareActivityRuleType.TYPE_NOT_ACTIVITY) {
            return "";
        }
        int realPoint;
        WareActivityInfo activityInfo = activityDataBean.getProperActivityInfo();
        if(activityInfo != null && currentType != WareActivityRuleType.TYPE_NORMAL){
            realPoint = activityInfo.getPoint();
        } else {
            realPoint = activityDataBean.getWareDetailInfo().getPoint();
        }

        return String.valueOf(realPoint);
    }


    public String getWareRealPointDisCountFee(){
        if (activityDataBean == null) {
            return "";
        }
        int currentType = getRealWareRuleType();
        if (currentType == WareActivityRuleType.TYPE_NOT_ACTIVITY) {
            return "";
        }
        double realPointDiscountFee;
        WareActivityInfo activityInfo = activityDataBean.getProperActivityInfo();
        if(activityInfo != null && currentType != WareActivityRuleType.TYPE_NORMAL){
            realPointDiscountFee = activityInfo.getPointDisCountFee();
        } else {
            realPointDiscountFee = activityDataBean.getWareDetailInfo().getPointDisCountFee();

        }
        return String.valueOf(realPointDiscountFee);
    }


    public String getWareRealSalePointDisCountFee(){
        if (activityDataBean == null) {
            return "";
        }
        int currentType = getRealWareRuleType();
        if (currentType == WareActivityRuleType.TYPE_NOT_ACTIVITY) {
            return "";
        }
        double realSalePointDisCountFee;
        WareActivityInfo activityInfo = activityDataBean.getProperActivityInfo();
        if(activityInfo != null && currentType != WareActivityRuleType.TYPE_NORMAL){
            realSalePointDisCountFee = activityInfo.getSalePointDisCountFee();
        } else {
            realSalePointDisCountFee = activityDataBean.getWareDetailInfo().getSalePointDisCountFee();

        }
        return String.valueOf(realSalePointDisCountFee);
    }

    /**
     * True only for the discount and big-promotion real types, whatever the order or reminder
     * state.
     */
    public boolean isHasActivity(){
        boolean hasAcitivity = false;

        @WareActivityRuleType int currentType = getRealWareRuleType();

        if (currentType == WareActivityRuleType.TYPE_DISCOUNT
                || currentType == WareActivityRuleType.TYPE_BIG_PROMOTION) {
            hasAcitivity = true;
        }
        return hasAcitivity;
    }

    /**
     * 订单处理完成
     * 1.删除订单
     * 2.发送事件
     */
    public void orderFinish(){
        // Clears the order first, so getActivityRuleType stops returning the payment type. Then it
        // sends event 655621, with no payload, through the shopping service.
        deleteOrder();
        AppLib.getInstance().shoppingService.
                notifyMessage(655621,null);

    }


    @Override
    public String toString() {
        return "WareActivityRule{" +
                "repair=" + repair +
                ", activityDataBean=" + activityDataBean +
                ", orderDetailBean=" + orderDetailBean +
                '}';
    }
}
