/*
 * Holds one SIM data plan as read from the server. Its value equality covers type, data and price
 * only, so two plans with the same terms compare equal whatever their id or discount.
 */
package com.bririrex.app.sdk.bz.vod.model;

/**
 * A data plan of a camera's SIM: type (0 gift, 1 main, 2 increment), data in MB, price and
 * discount.
 */
public class SimRatePlan {
    /** The plan's id on the server. */
    public long id;
    public int ratePlanType;
    /**
     * Boxed but preset to 0, so equals and hashCode, which call methods on it, work on a plan
     * built without a value.
     */
    public Double ratePlanFlow = 0d;
    public Double ratePlanPrice = 0d;
    public double ratePlanDiscount;

    public long getId() {
        return id;
    }

    public int getRatePlanType() {
        return ratePlanType;
    }

    public Double getRatePlanFlow() {
        return ratePlanFlow;
    }

    public Double getRatePlanPrice() {
        return ratePlanPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimRatePlan)) {
            return false;
        }
        SimRatePlan p = (SimRatePlan) o;
        // Double.equals compares exact values, so 0.0 and -0.0 differ; id and ratePlanDiscount are
        // left out on purpose of the comparison.
        return ratePlanType == p.ratePlanType && ratePlanFlow.equals(p.ratePlanFlow) && ratePlanPrice.equals(p.ratePlanPrice);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, so equal plans hash alike.
        return (ratePlanType * 31 + ratePlanFlow.hashCode()) * 31 + ratePlanPrice.hashCode();
    }

    @Override
    public String toString() {
        return "SimRatePlan{type=" + ratePlanType + ", flow=" + ratePlanFlow + ", price=" + ratePlanPrice + ", discount=" + ratePlanDiscount + "}";
    }
}
