/*
 * Holds one repair order as listed by RepairService.queryRepairDetails: id, status, apply time,
 * order code, reason, logistics number and company, solution type, fault description, fault images
 * and model. It is used as a plain serializable record with public fields.
 */
package com.bririrex.app.sdk.bz.repairmgr.model;

import java.io.Serializable;
import java.util.List;

public class RepairDetail implements Serializable {
    private static final long serialVersionUID = 40826435582193585L;
    public long id;
    public int status;
    public long applyTime;
    public String code;//维修单号
    public String reason;//维修原因
    public String logisticsCode;//物流单号
    public String logisticsCompany;//物流公司
    public int solveType;//维修解决方案（退换货，维修）
    public String faultDes; //故障描述
    public List<Img> faultImg; //故障图片
    public String model; //model

    @Override
    public String toString() {
        // solveType is an int but is printed inside quotes like the strings. faultImg is printed
        // through the list's and Img's own toString.
        return "RepairDetail{" +
                "id=" + id +
                ", status=" + status +
                ", applyTime=" + applyTime +
                ", code='" + code + '\'' +
                ", reason='" + reason + '\'' +
                ", logisticsCode='" + logisticsCode + '\'' +
                ", logisticsCompany='" + logisticsCompany + '\'' +
                ", solveType='" + solveType + '\'' +
                ", faultDes='" + faultDes + '\'' +
                ", faultImg=" + faultImg +
                ", model='" + model + '\'' +
                '}';
    }
}
