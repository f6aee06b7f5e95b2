/*
 * Describes one rechargeable flow package with its pricing, activity and validity fields.
 * Instances sort by flow amount alone, and the first entry of activityInfos is the activity taken
 * as the package's offer.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;

import java.util.List;

/**
 *
 * 流量代收包（可充流量包）
 */
public class SimFlowPackage implements Comparable<SimFlowPackage>{
    //订单类型
    public static final int   PLAN_TYPE_FREE_RATE = 0;//免费套餐
    /**
     * The type field takes one of these PLAN_TYPE values, from free (0) to UCPAAS (4).
     */
    public static final int   PLAN_TYPE_MONTHLY_RATE = 1;//普通套餐
    public static final int   PLAN_TYPE_INCREMENT_RATE = 2;  //加油包
    public static final int   PLAN_TYPE_ACTIVITY_RATE = 3;//营销活动套餐
    public static final int   PLAN_TYPE_UCPAAS_RATE = 4;//UCPAAS 套餐
    //套餐生效区域
    public static final int   REGION_COUNTRY = 0;//国内
    public static final int   REGION_PROVINCE = 1;//省内
    public static final int   REGION_WORLD = 2;//世界

    public int  type;//套餐类型
    public int  mode;//套餐模式
    public long id;
    public double price;
    public double salePrice; //客服修改后的价格
    public double discount;
    public double discountPrice;
    public double originPrice; //营销活动原价
    public double flow;
    public String packageName;
    public List<WareActivityInfo> activityInfos; //营销活动列表
    public String ratePlanCode;

    public int category;//区分专享还是代收包
    public double pointDisCountFee;
    public String useinfo;
    public String dlginfo;
    public int duration;
    /**
     * Holds one of the REGION values declared above.
     */
    public int region;   //套餐生效区域
    public int effectType;
    public long effectStart;
    public long effectEnd;
    public double ratePlanDiscount;
    public String effectDate;
    public int mergeFlow; //是否为打包套餐
    public int point;

    public double salePointDisCountFee;
    public boolean isNewPackage; //新套餐
    public int priority;

    /**
     * 取出第一个营销活动信息
     */
    @Nullable
    public WareActivityInfo getProperActivityInfo() {
        // A missing list and an empty list both give null, so callers need only one check;
        // otherwise the first entry is returned and later entries are ignored.
        if (activityInfos == null || activityInfos.isEmpty()) {
            return null;
        }
        return activityInfos.get(0);
    }

    @Override
    public int compareTo(SimFlowPackage sfp) {
        // Compares flow only, so sorting puts the smallest package first; for example, 500 against
        // 1024 gives -1, and equal flows at different prices compare as 0.
        if (flow < sfp.flow){
            return -1;
        }else if (flow > sfp.flow){
            return 1;
        }else {
            return 0;
        }
    }
}
