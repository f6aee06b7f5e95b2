package com.bririrex.app.sdk.bz.devnet.model;

/**
 * The free data a SIM card gets on its first activation: data (MB) for a number of months or days.
 */
public class SimFlowGift {
    /** ratePlanType of a gift counted in months (else days). */
    public static final int RATE_PLAN_TYPE_MONTHS = 1;

    public int freeRatePlan;
    public int freeMonths;
    public int freeDays;
    public int ratePlanType;

    @Override
    public String toString() {
        return "SimFlowGift{freeRatePlan=" + freeRatePlan + ", freeMonths=" + freeMonths + ", freeDays=" + freeDays + ", ratePlanType="
                + ratePlanType + "}";
    }
}
