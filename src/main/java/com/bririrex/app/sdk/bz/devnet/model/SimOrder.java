/*
 * Carries one flow order's ids, total fee, title, amount and sign value.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 流量订单
 */
public class SimOrder {
    public String orderId;
    public double totalFee;
    public String tradeId;
    public String title;
    public int amount;  
    public String sign;
}
