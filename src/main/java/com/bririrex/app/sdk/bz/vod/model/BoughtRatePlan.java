package com.bririrex.app.sdk.bz.vod.model;

/**
 * A data plan bought for a camera's SIM in the current month.
 */
public class BoughtRatePlan {
    private final SimRatePlan simRatePlan;

    public BoughtRatePlan(SimRatePlan simRatePlan) {
        this.simRatePlan = simRatePlan;
    }

    public SimRatePlan getSimRatePlan() {
        return simRatePlan;
    }

    @Override
    public String toString() {
        return "BoughtRatePlan{" + simRatePlan + "}";
    }
}
