package com.bririrex.app.sdk.common.bean;

public class BaseListResponse {
    public int total;
    public int page;

    /**
     * True while the appended batch is smaller than page, e.g. page 20 and 12 items gives true, 20
     * items gives false.
     */
    public boolean hasMoreData(int appendListSize) {
        return appendListSize < page;
    }
}
