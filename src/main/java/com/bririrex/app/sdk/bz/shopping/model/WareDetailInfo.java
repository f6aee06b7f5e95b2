/*
 * Holds a ware's code, name, description, photo, original and sale prices, points, point discount
 * fees and sales count, and carries it through Java serialization or as a Parcelable.
 * WareActivityRule shows getOriPrice as the original price. It falls back to this class's sale
 * price, points and point discount fees whenever no discount or big promotion applies.
 * readFromParcel and the protected constructor follow writeToParcel's field order.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WareDetailInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 7247158395088785974L;
    private String code;
    private String name;
    private String des;
    private String photo;
    private double oriPrice;
    /**
     * WareActivityRule shows this when there is no proper activity or the activity's discount
     * deadline has passed.
     */
    private double salePrice;
    /**
     * point and the two fees below are likewise the non-activity fallbacks for the matching
     * WareActivityInfo values.
     */
    private int point;
    private double pointDisCountFee;
    private double salePointDisCountFee;
    private long saleNum;

    public WareDetailInfo() {

    }

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPoint() {
        return point;
    }

    public double getPointDisCountFee() {
        return pointDisCountFee;
    }

    public long getSaleNum() {
        return saleNum;
    }

    public double getSalePointDisCountFee() {
        return salePointDisCountFee;
    }

    public double getSalePrice() {
        return salePrice;
    }

    /**
     * Refills an existing instance. These reads must mirror writeToParcel exactly in order and
     * type.
     */
    public void readFromParcel(Parcel in) {
        code = in.readString();
        name = in.readString();
        des = in.readString();
        photo = in.readString();
        oriPrice = in.readDouble();
        salePrice = in.readDouble();

        point = in.readInt();
        pointDisCountFee = in.readDouble();
        salePointDisCountFee = in.readDouble();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointDisCountFee(double pointDisCountFee) {
        this.pointDisCountFee = pointDisCountFee;
    }

    public void setSaleNum(long saleNum) {
        this.saleNum = saleNum;
    }

    public void setSalePointDisCountFee(double salePointDisCountFee) {
        this.salePointDisCountFee = salePointDisCountFee;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format both readers depend on. A new field must be added at the same
     * position here, in readFromParcel and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(des);
        dest.writeString(photo);
        dest.writeDouble(oriPrice);
        dest.writeDouble(salePrice);
        dest.writeInt(point);
        dest.writeDouble(pointDisCountFee);
        dest.writeDouble(salePointDisCountFee);


    }

    /**
     * Parcel uses CREATOR to rebuild instances, and typed arrays of them, from parcel data.
     */
    public static final Creator<WareDetailInfo> CREATOR = new Creator<WareDetailInfo>() {
        @Override
        public WareDetailInfo createFromParcel(Parcel in) {
            return new WareDetailInfo(in);
        }

        @Override
        public WareDetailInfo[] newArray(int size) {
            return new WareDetailInfo[size];
        }
    };

    /**
     * Reads the same fields in the same order as readFromParcel.
     */
    protected WareDetailInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
        des = in.readString();
        photo = in.readString();
        oriPrice = in.readDouble();
        salePrice = in.readDouble();
        point = in.readInt();
        pointDisCountFee = in.readDouble();
        salePointDisCountFee = in.readDouble();

    }
}
