/*
 * Public-field request body for creating a ware order; wareNum defaults to 1, and Extend groups
 * model, sn and uuid.
 */
package com.bririrex.app.sdk.bz.ware.bean;

public class WareOrderCreateRequest {
    public long activityId;
    public Extend extend;
    public String tradeId;
    public String wareCode;
    public String wareDetailCode;
    public int wareNum = 1;

    public static class Extend {
        public String model;
        public String sn;
        public String uuid;
    }
}
