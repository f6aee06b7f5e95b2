/*
 * Plain bean of one order's date, package name and amount; its natural order lets Collections.sort
 * put the latest ratePlanDate first.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * A data package bought for a SIM card (read from the server's order list); newest first.
 */
public class TrafficPurchaseOrder implements Comparable<TrafficPurchaseOrder> {
    private long ratePlanDate;
    private String packageName;
    private double packageAmount;

    public long getRatePlanDate() {
        return ratePlanDate;
    }

    public void setRatePlanDate(long ratePlanDate) {
        this.ratePlanDate = ratePlanDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public double getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(double packageAmount) {
        this.packageAmount = packageAmount;
    }

    @Override
    public int compareTo(TrafficPurchaseOrder o) {
        // The arguments are swapped to sort in descending order: an order dated 100 compared with
        // one dated 200 gives Long.compare(200, 100) = 1, so the older order sorts after.
        return Long.compare(o.ratePlanDate, ratePlanDate);
    }
}
