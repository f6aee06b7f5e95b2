/*
 * Pairs one WareInfoBean with its list of WareDetailInfoBean entries, reachable through public
 * fields or getters.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import java.util.List;

public class WareWrapperBean {
    public List<WareDetailInfoBean> wareDetailInfos;
    public WareInfoBean wareInfo;

    public List<WareDetailInfoBean> getWareDetailInfos() {
        return wareDetailInfos;
    }

    public WareInfoBean getWareInfo() {
        return wareInfo;
    }
}
