package com.bririrex.app.sdk.bz.pay.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The Alipay order string that the cloud signs for an order. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AliPayParam {

    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
