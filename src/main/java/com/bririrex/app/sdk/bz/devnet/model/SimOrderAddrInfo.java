/*
 * Carries the contact and address details sent with an order; type holds one of the four TYPE
 * constants, two for flow kinds and two for couriers.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 订单地址信息
 */
public class SimOrderAddrInfo {
    public static final int TYPE_FLOW = 0;
    public static final int TYPE_FLOW_CAR = 1;
    public static final int TYPE_CODE_YUAN_TONG = 2;//圆通
    public static final int TYPE_CODE_SHUN_FENG = 3;//顺丰
    
    public int    type;
    public String loginName;
    public String realName;
    public String phoneNo;
    public String addr;
    public String ratePlanCode;
    
}
