/*
 * Recommendation response: a list of entries, each pairing a ware with a model string.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;

import java.util.List;

/**
 * desc   : 推荐请求Response
 */

public class RecommendWareResponse {

    public List<RecommendWare> modelList;

    public static class RecommendWare {
        public WareInfoBean ware;
        public String model;
    }
}
