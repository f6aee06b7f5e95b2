/*
 * Carries one after-sale service record between screens as a Parcelable: ware details, amounts,
 * remarks with their times, status and type codes, shipping time and a nested Address. Fields are
 * filled either through setters or by the Parcel constructor. writeToParcel and that constructor
 * must visit the same fields in the same order, because a Parcel stores values by position, not by
 * name. The nested Address follows the same pattern and is written into the outer parcel as a
 * single Parcelable value. Each CREATOR is the entry point Android uses to rebuild an instance
 * from a parcel.
 */
package com.bririrex.app.ui.pistore.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;

import java.util.List;

public class ServiceApplyEntity implements Parcelable {
    private String coverPath;
    private String code;
    private String orderId;
    private int afterSaleStatus;
    private String wareName;
    private String wareDetailName;
    private int wareNum;
    private int points;
    private long afterSaleTime;
    private String afterSaleRemark;
    private double payFee;
    private String customerRemarks;
    private long customerRemarksTime;
    private int afterSaleType;
    private double refundAmount;
    /**
     * May be null: writeTypedList writes a -1 length for null, and createTypedArrayList reads that
     * back as null rather than as an empty list.
     */
    private List<WareDetailTypeBean> wareDetailTypes;
    private String channel;
    private long shippingTime;
    /**
     * May be null. It is written with writeParcelable, so a null address comes back as null after
     * a round trip.
     */
    private Address address;

    /**
     * Leaves every reference null and every number zero until setters or the Parcel constructor
     * fill them in.
     */
    public ServiceApplyEntity() {
    }

    /**
     * Getters and setters are plain field access with no validation; for example, setWareNum
     * accepts a negative count and setRefundAmount accepts any double.
     */
    public String getCoverPath() {
        return coverPath;
    }

    public String getWareName() {
        return wareName;
    }

    public String getWareDetailName() {
        return wareDetailName;
    }

    public int getWareNum() {
        return wareNum;
    }

    public int getPoints() {
        return points;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setShippingTime(long shippingTime) {
        this.shippingTime = shippingTime;
    }

    public long getShippingTime() {
        return shippingTime;
    }

    /**
     * Stores the caller's object itself, so later edits to that Address show through this entity
     * until it is written to a parcel.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public void setAfterSaleTime(long afterSaleTime) {
        this.afterSaleTime = afterSaleTime;
    }

    public long getAfterSaleTime() {
        return afterSaleTime;
    }

    public void setCustomerRemarksTime(long customerRemarksTime) {
        this.customerRemarksTime = customerRemarksTime;
    }

    public long getCustomerRemarksTime() {
        return customerRemarksTime;
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        this.customerRemarks = customerRemarks;
    }

    public String getAfterSaleRemark() {
        return afterSaleRemark;
    }

    /**
     * Keeps the caller's list instance, and getWareDetailTypes returns that same instance, so
     * edits made through either side affect both.
     */
    public void setWareDetailTypes(List<WareDetailTypeBean> wareDetailTypes) {
        this.wareDetailTypes = wareDetailTypes;
    }

    public List<WareDetailTypeBean> getWareDetailTypes() {
        return wareDetailTypes;
    }

    public void setAfterSaleRemark(String afterSaleRemark) {
        this.afterSaleRemark = afterSaleRemark;
    }

    public int getAfterSaleType() {
        return afterSaleType;
    }

    public void setAfterSaleType(int afterSaleType) {
        this.afterSaleType = afterSaleType;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleStatus(int afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public double getPayFee() {
        return payFee;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setWareDetailName(String wareDetailName) {
        this.wareDetailName = wareDetailName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public void setWareNum(int wareNum) {
        this.wareNum = wareNum;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Contact and shipping details in two groups, one prefixed afterSale and one without the
     * prefix. afterSaleDeliveryTime is a long while deliveryTime is a String, so the parcel uses
     * writeLong for one and writeString for the other.
     */
    public static class Address implements Parcelable {
        private String afterSaleAddress;
        private String afterSalePhone;
        private String afterSaleUsername;
        private String afterSaleDeliverCompany;
        private String afterSaleDeliveryNo;
        private long afterSaleDeliveryTime;
        private String realname;
        private String phoneNo;
        private String district;
        private String detail;
        private String deliveryCompany;
        private String deliveryNo;
        private String deliveryTime;

        public Address() {
        }

        public void setAfterSaleAddress(String afterSaleAddress) {
            this.afterSaleAddress = afterSaleAddress;
        }

        public void setAfterSalePhone(String afterSalePhone) {
            this.afterSalePhone = afterSalePhone;
        }

        public void setAfterSaleUsername(String afterSaleUsername) {
            this.afterSaleUsername = afterSaleUsername;
        }

        public void setAfterSaleDeliverCompany(String afterSaleDeliverCompany) {
            this.afterSaleDeliverCompany = afterSaleDeliverCompany;
        }

        public void setAfterSaleDeliveryNo(String afterSaleDeliveryNo) {
            this.afterSaleDeliveryNo = afterSaleDeliveryNo;
        }

        public void setAfterSaleDeliveryTime(long afterSaleDeliveryTime) {
            this.afterSaleDeliveryTime = afterSaleDeliveryTime;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setDeliveryCompany(String deliveryCompany) {
            this.deliveryCompany = deliveryCompany;
        }

        public void setDeliveryNo(String deliveryNo) {
            this.deliveryNo = deliveryNo;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getAfterSaleAddress() {
            return afterSaleAddress;
        }

        public String getAfterSaleDeliverCompany() {
            return afterSaleDeliverCompany;
        }

        public String getAfterSaleDeliveryNo() {
            return afterSaleDeliveryNo;
        }

        public long getAfterSaleDeliveryTime() {
            return afterSaleDeliveryTime;
        }

        public String getAfterSalePhone() {
            return afterSalePhone;
        }

        public String getAfterSaleUsername() {
            return afterSaleUsername;
        }

        public String getDeliveryCompany() {
            return deliveryCompany;
        }

        public String getDeliveryNo() {
            return deliveryNo;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getDetail() {
            return detail;
        }

        public String getDistrict() {
            return district;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getRealname() {
            return realname;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all thirteen fields in a fixed order that the Parcel constructor below reads
         * back. Adding, removing or moving a field needs the same change in both places. Otherwise
         * every later value is read from the wrong slot, for example a long read where a string
         * was written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.afterSaleAddress);
            dest.writeString(this.afterSalePhone);
            dest.writeString(this.afterSaleUsername);
            dest.writeString(this.afterSaleDeliverCompany);
            dest.writeString(this.afterSaleDeliveryNo);
            dest.writeLong(this.afterSaleDeliveryTime);
            dest.writeString(this.realname);
            dest.writeString(this.phoneNo);
            dest.writeString(this.district);
            dest.writeString(this.detail);
            dest.writeString(this.deliveryCompany);
            dest.writeString(this.deliveryNo);
            dest.writeString(this.deliveryTime);
        }

        /**
         * Mirrors writeToParcel step for step and is called by CREATOR.
         */
        protected Address(Parcel in) {
            this.afterSaleAddress = in.readString();
            this.afterSalePhone = in.readString();
            this.afterSaleUsername = in.readString();
            this.afterSaleDeliverCompany = in.readString();
            this.afterSaleDeliveryNo = in.readString();
            this.afterSaleDeliveryTime = in.readLong();
            this.realname = in.readString();
            this.phoneNo = in.readString();
            this.district = in.readString();
            this.detail = in.readString();
            this.deliveryCompany = in.readString();
            this.deliveryNo = in.readString();
            this.deliveryTime = in.readString();
        }

        /**
         * Parcel looks up this field by the name CREATOR to rebuild Address instances, for example
         * when the outer entity calls readParcelable.
         */
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                // Returns an array of nulls of the requested size, used when a parcel holds an
                // array of Address.
                return new Address[size];
            }
        };
    }

    /**
     * Returns 0 because neither this object nor its nested Address holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all nineteen fields in declaration order. The Parcel constructor must read them in
     * exactly this order with matching types. For example, payFee is written with writeDouble, so
     * it must be read with readDouble at the same point, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverPath);
        dest.writeString(this.code);
        dest.writeString(this.orderId);
        dest.writeInt(this.afterSaleStatus);
        dest.writeString(this.wareName);
        dest.writeString(this.wareDetailName);
        dest.writeInt(this.wareNum);
        dest.writeInt(this.points);
        dest.writeLong(this.afterSaleTime);
        dest.writeString(this.afterSaleRemark);
        dest.writeDouble(this.payFee);
        dest.writeString(this.customerRemarks);
        dest.writeLong(this.customerRemarksTime);
        dest.writeInt(this.afterSaleType);
        dest.writeDouble(this.refundAmount);
        // Each element writes itself through its own writeToParcel, and the constructor reads the
        // list back with WareDetailTypeBean.CREATOR.
        dest.writeTypedList(this.wareDetailTypes);
        dest.writeString(this.channel);
        dest.writeLong(this.shippingTime);
        // Passes the caller's flags on, so the nested write sees the same context, such as
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(this.address, flags);
    }

    /**
     * Reads fields in the same order and with the same types that writeToParcel wrote them; called
     * by CREATOR.
     */
    protected ServiceApplyEntity(Parcel in) {
        this.coverPath = in.readString();
        this.code = in.readString();
        this.orderId = in.readString();
        this.afterSaleStatus = in.readInt();
        this.wareName = in.readString();
        this.wareDetailName = in.readString();
        this.wareNum = in.readInt();
        this.points = in.readInt();
        this.afterSaleTime = in.readLong();
        this.afterSaleRemark = in.readString();
        this.payFee = in.readDouble();
        this.customerRemarks = in.readString();
        this.customerRemarksTime = in.readLong();
        this.afterSaleType = in.readInt();
        this.refundAmount = in.readDouble();
        // Depends on WareDetailTypeBean reading its own fields in the same order it writes them.
        this.wareDetailTypes = in.createTypedArrayList(WareDetailTypeBean.CREATOR);
        this.channel = in.readString();
        this.shippingTime = in.readLong();
        // Passes Address's class loader so the nested class can be found when the parcel is read
        // in another process or loader context.
        this.address = in.readParcelable(Address.class.getClassLoader());
    }

    /**
     * Lets Parcel and Bundle rebuild the entity, for example when it is passed as an Intent extra.
     */
    public static final Creator<ServiceApplyEntity> CREATOR = new Creator<ServiceApplyEntity>() {
        @Override
        public ServiceApplyEntity createFromParcel(Parcel source) {
            return new ServiceApplyEntity(source);
        }

        @Override
        public ServiceApplyEntity[] newArray(int size) {
            return new ServiceApplyEntity[size];
        }
    };
}
