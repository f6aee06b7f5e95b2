/*
 * Holds one recipient's address (name, phone, district, detailed address, default flag) together
 * with its delivery data (carrier, tracking number, delivery time, status), and lets Android pass
 * it between components as a Parcelable. Values come in through the setters or from a Parcel, and
 * go out through the getters or writeToParcel. writeToParcel, readFromParcel and the Parcel
 * constructor must all keep the same field order, because a Parcel stores no field names and is
 * read back purely by position.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址实体
 */
public class ReceiptAddress implements Parcelable {
    private long id;//id
    private String realname;//收件人的名字
    private String phoneNo; //手机号
    private String district;//省市区
    private String detail;  //详细地址
    /**
     * Carried through the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean defaultAddress;//是否是默认地址  true 是
    private String deliveryCompany;  //物流公司
    private String deliveryNo;   //物流单号
    /**
     * Written and read as a long. The unit is whatever the caller stores; nothing here converts
     * it.
     */
    private long deliveryTime;   //配货日期
    private String deliveryStatus;   //物流状态



    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public String getDetail() {
        return detail;
    }

    public String getDistrict() {
        return district;
    }

    public long getId() {
        return id;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getRealname() {
        return realname;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }


    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Takes an int, which is widened into the long field. Values outside int range can only arrive
     * through a Parcel.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 10 values in a fixed order: 2 longs, 7 strings and 1 byte. Both readers below
        // consume them in exactly this order, so adding, removing or reordering a field must be
        // done in all three places.
        dest.writeLong(this.id);
        dest.writeString(this.realname);
        dest.writeString(this.phoneNo);
        dest.writeString(this.district);
        dest.writeString(this.detail);
        // The boolean becomes a byte, e.g. true goes out as 1 and is read back as 1 != 0, which is
        // true.
        dest.writeByte(this.defaultAddress ? (byte) 1 : (byte) 0);
        dest.writeString(this.deliveryCompany);
        dest.writeString(this.deliveryNo);
        dest.writeLong(this.deliveryTime);
        dest.writeString(this.deliveryStatus);
    }

    public ReceiptAddress() {
    }

    /**
     * Overwrites every field of an existing instance in place. The Parcel must be positioned at
     * the start of data written by writeToParcel, or every later field reads shifted values.
     */
    public void readFromParcel(Parcel in) {
        this.id= in.readLong();
        this.realname= in.readString();
        this.phoneNo= in.readString();
        this.district= in.readString();
        this.detail= in.readString();
        // Any nonzero byte is read as true, not just 1.
        this.defaultAddress= in.readByte()!=0;
        this.deliveryCompany= in.readString();
        this.deliveryNo= in.readString();
        this.deliveryTime= in.readLong();
        this.deliveryStatus= in.readString();
    }

    /**
     * Does the same reads as readFromParcel, but for a fresh instance. CREATOR uses this
     * constructor when the framework unparcels an object.
     */
    protected ReceiptAddress(Parcel in) {
        this.id= in.readLong();
        this.realname= in.readString();
        this.phoneNo= in.readString();
        this.district= in.readString();
        this.detail= in.readString();
        this.defaultAddress= in.readByte()!=0;
        this.deliveryCompany= in.readString();
        this.deliveryNo= in.readString();
        this.deliveryTime= in.readLong();
        this.deliveryStatus= in.readString();
    }

    /**
     * Android locates this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<ReceiptAddress> CREATOR = new Creator<ReceiptAddress>() {
        @Override
        public ReceiptAddress createFromParcel(Parcel source) {
            return new ReceiptAddress(source);
        }

        @Override
        public ReceiptAddress[] newArray(int size) {
            return new ReceiptAddress[size];
        }
    };

}
