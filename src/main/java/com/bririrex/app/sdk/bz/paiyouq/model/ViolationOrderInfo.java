package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;

import java.io.Serializable;
import java.util.List;

/** An order to handle violations: its state, the plate, what the user paid and the violations it covers. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViolationOrderInfo implements Serializable {

    private static final long serialVersionUID = 5410698821093L;

    public String orderId;
    public int status;
    public String reason;
    public long createTime;
    public String plate;
    public double userPayNum;
    public double favourable;
    public int payType;
    public int canRefund;
    public List<Refund> refundPath;
    public ViolationInfo orderDetails;
}
