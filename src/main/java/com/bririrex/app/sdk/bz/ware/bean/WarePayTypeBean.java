/*
 * Holds one payment option, a payType code with a points price and a sale price, and parcels the
 * three values in the fixed order payType, salePoints, salePrice. writeToParcel, the Parcel
 * constructor and readFromParcel must keep that order.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WarePayTypeBean implements Parcelable {

    private int payType;
    private int salePoints;
    private double salePrice;

    public WarePayTypeBean() {
    }

    public int getPayType() {
        return payType;
    }

    public int getSalePoints() {
        return salePoints;
    }

    public double getSalePrice() {
        return salePrice;
    }

    /**
     * Overwrites all three fields of an existing instance from a parcel.
     */
    public void readFromParcel(Parcel source) {
        payType = source.readInt();
        salePoints = source.readInt();
        salePrice = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payType);
        dest.writeInt(salePoints);
        dest.writeDouble(salePrice);
    }

    protected WarePayTypeBean(Parcel in) {
        payType = in.readInt();
        salePoints = in.readInt();
        salePrice = in.readDouble();
    }

    /**
     * Static CREATOR that Android needs to rebuild instances; newArray returns null-filled arrays.
     */
    public static final Creator<WarePayTypeBean> CREATOR = new Creator<WarePayTypeBean>() {
        @Override
        public WarePayTypeBean createFromParcel(Parcel in) {
            return new WarePayTypeBean(in);
        }

        @Override
        public WarePayTypeBean[] newArray(int size) {
            return new WarePayTypeBean[size];
        }
    };
}
