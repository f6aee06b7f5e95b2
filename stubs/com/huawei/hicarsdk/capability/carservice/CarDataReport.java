// Stand-in for the HiCar SDK's car data report (not served).
package com.huawei.hicarsdk.capability.carservice;

public class CarDataReport {
    private final String carReportData;

    public CarDataReport(String carReportData) {
        this.carReportData = carReportData;
    }

    public String getCarReportData() {
        return carReportData;
    }
}
