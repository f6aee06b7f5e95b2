/*
 * Price breakdown for a ware detail: cover path, sale price and points, points discount amounts,
 * actual points and payable fee, each with a plain getter and setter. No setter checks or derives
 * anything, so the fields hold whatever callers set, with numbers defaulting to zero and the cover
 * path to null.
 */
package com.bririrex.app.ui.pistore.bean;

public class WareDetailPrice {
    private String coverPath;
    private int factPoints;
    private double payableFee;
    private double pointDisCountFee;
    private double salePointDisCountFee;
    private int salePoints;
    private double salePrice;

    public String getCoverPath() {
        return coverPath;
    }

    public int getFactPoints() {
        return factPoints;
    }

    public double getPayableFee() {
        return payableFee;
    }

    public double getPointDisCountFee() {
        return pointDisCountFee;
    }

    public double getSalePointDisCountFee() {
        return salePointDisCountFee;
    }

    public int getSalePoints() {
        return salePoints;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setFactPoints(int factPoints) {
        this.factPoints = factPoints;
    }

    public void setPayableFee(double payableFee) {
        this.payableFee = payableFee;
    }

    public void setPointDisCountFee(double pointDisCountFee) {
        this.pointDisCountFee = pointDisCountFee;
    }

    public void setSalePointDisCountFee(double salePointDisCountFee) {
        this.salePointDisCountFee = salePointDisCountFee;
    }

    public void setSalePoints(int salePoints) {
        this.salePoints = salePoints;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }
}
