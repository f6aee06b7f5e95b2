package com.bririrex.app.sdk.common.bean;

public class BaseListResponse {
    public int total;
    public int page;

    /**
     * True while the page just loaded (pageNum, from 1) is below page, the number of pages, e.g.
     * page 3 and pageNum 1 gives true, pageNum 3 gives false.
     */
    public boolean hasMoreData(int pageNum) {
        return pageNum < page;
    }
}
