package com.bririrex.app.sdk.bz.resmgr.model;

/**
 * Rows of the product mapping file product.csv (read by ProductResourceHandler).
 */
public class DeviceProductInfo {

    /** One row: id, series, name, icon and an optional public name. */
    public static class Info {
        public long id;
        public String series;
        public String name;
        public String icon;
        public String devicePublicName;
    }
}
