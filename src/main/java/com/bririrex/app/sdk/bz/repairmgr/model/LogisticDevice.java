/*
 * Holds one device's shipping record: model, order number, part list, logistics company and
 * number, plus the contact's name, phone and address. RepairService.saveLogistic passes it to the
 * network layer and returns the server's fault number.
 */
package com.bririrex.app.sdk.bz.repairmgr.model;

import java.io.Serializable;
import java.util.List;

public class LogisticDevice implements Serializable {
    private static final long serialVersionUID = -6132144062849844724L;
    public long id;
    public String model;
    public String orderNumber;
    public List<PartInfo> partInfo;
    public String logisticsCompany; //物流公司
    public String logisticsCode;
    public String username;
    public String phone;
    public String address;
    /** The device's name as shown to the user. */
    public String name;

    @Override
    public String toString() {
        // The text leaves out model, orderNumber and name, so two records that differ only in
        // those fields print the same.
        return "LogisticDevice{" +
                "id=" + id +
                ", partInfo=" + partInfo +
                ", logisticsCompany='" + logisticsCompany + '\'' +
                ", logisticsCode='" + logisticsCode + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
