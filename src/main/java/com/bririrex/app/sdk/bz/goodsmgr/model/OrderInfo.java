package com.bririrex.app.sdk.bz.goodsmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the gold store: its code, items (goldItem), delivery address, express number (ems),
 * remark, type (1 a bought order) and status (3 complete).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 8413546372289031247L;

    public long id;
    public String code;
    public int type;
    public int status;
    public long createTime;
    public long startTime;
    public long endTime;
    public String ems;
    public String remark;
    public ReceiverAddr receiverAddr;
    public List<GoodsInfo> goldItem;

    @JsonIgnore
    public boolean isOrderComplete() {
        return status == 3;
    }
}
