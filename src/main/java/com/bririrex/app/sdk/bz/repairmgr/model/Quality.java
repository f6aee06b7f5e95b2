/*
 * Holds the repair order attached to a device: status, time, order code, reason, description,
 * logistics number and company, remaining processing time and question. Repair.isRepairing treats
 * a non-empty code here as a repair in progress.
 */
package com.bririrex.app.sdk.bz.repairmgr.model;

import java.io.Serializable;

public class Quality implements Serializable {
    private static final long serialVersionUID = 3145511693199702897L;
    public int id;
    public int status;
    public long time;
    public String code;
    public String reason;
    public String des;
    public String logisticsCode; //物流单号
    public String logisticsCompany; //物流公司
    public long processRemainTime;
    public String question;

    @Override
    public String toString() {
        // processRemainTime and question are not included in this text.
        return "Quality{" +
                "id=" + id +
                ", status=" + status +
                ", time=" + time +
                ", code='" + code + '\'' +
                ", reason='" + reason + '\'' +
                ", des='" + des + '\'' +
                ", logisticsCode='" + logisticsCode + '\'' +
                ", logisticsCompany='" + logisticsCompany + '\'' +
                '}';
    }
}
