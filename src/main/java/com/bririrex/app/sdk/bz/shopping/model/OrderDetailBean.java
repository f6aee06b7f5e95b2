/*
 * Holds one shopping order as a mutable bean that can pass between Android components as a
 * Parcelable, with nested ware, activity and extend objects. Equality and hashing rest on the
 * numeric id alone. The 30-minute payment window is computed from createTime and a serverTime
 * snapshot paired with an elapsedRealtime snapshot, so the countdown advances with the device's
 * monotonic clock rather than its wall clock. Fields are written and read in one fixed order,
 * shared by writeToParcel, the Parcel constructor and readFromParcel.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.math.BigDecimal;
import java.util.Objects;

public class OrderDetailBean implements Parcelable {
    /**
     * Holds an OrderStatus code; isPaid treats only PAID and COMPLETED as paid.
     */
    private int status;
    private WareDetailInfo wareDetailInfo;
    private long finishTime;
    private double discountFee;
    private String orderId;
    private long payTime;
    private double wareSalePrice;
    private double wareOriPrice;
    private int wareNum;
    private WareBaseInfo wareInfo;
    private WareActivityInfo activityInfo;
    private String ware;
    private double wareCost;
    private long activityId;
    private String wareDetail;
    private double payableFee;
    private double payFee;
    private long createTime;
    /**
     * Server clock reading in milliseconds; the countdown methods add the monotonic time passed
     * since elapsedRealtime to it to estimate the server's current time.
     */
    private long serverTime;
    /**
     * Must be the SystemClock.elapsedRealtime() value captured when serverTime was taken, since
     * both countdown methods subtract it from a fresh elapsedRealtime() reading.
     */
    private long elapsedRealtime;
    private long id;
    private String username;
    private String pcode;
    private Extend extend;

    public OrderDetailBean() {
    }

    /**
     * Two beans with the same id are equal even if status, fees or every other field differ, so a
     * refreshed copy matches an older one in collections; hashCode hashes the same id to stay
     * consistent with this.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final OrderDetailBean that = (OrderDetailBean) o;

        return Long.valueOf(this.id).equals(that.id);
    }

    public long getActivityId() {
        return activityId;
    }

    public WareActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public Extend getExtend() {
        return extend;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayFee() {
        return payFee;
    }

    public long getPayTime() {
        return payTime;
    }

    public double getPayableFee() {
        return payableFee;
    }

    public String getPcode() {
        return pcode;
    }

    /**
     * Converts the payable fee to cents through its decimal string, so 19.99 becomes exactly 1999
     * with no binary rounding from multiplying the double directly. intValue drops any fraction
     * below a cent (0.005 gives 0) and wraps on values past the int range; a NaN or infinite fee
     * makes the BigDecimal constructor throw NumberFormatException.
     */
    public int getPriceInCent() {
        return new BigDecimal(String.valueOf(payableFee)).multiply(new BigDecimal("100")).intValue();
    }

    // 订单有效期 30 分钟（毫秒）
    public long getRemainingTimeOfOrder() {
        // Estimates server now as serverTime plus the time passed since the snapshot, then
        // subtracts the order's age from the window. Example: createTime 1,000,000, serverTime
        // 1,600,000 and 200,000 ms passed since the snapshot give now 1,800,000, age 800,000 and
        // 1,000,000 ms left. The result is not clamped and turns negative once the window has
        // passed.
        return 1800000L
                - (getServerTime() + (SystemClock.elapsedRealtime() - getElapsedRealtime()) - getCreateTime());
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getWare() {
        return ware;
    }

    public double getWareCost() {
        return wareCost;
    }

    public String getWareDetail() {
        return wareDetail;
    }

    public WareDetailInfo getWareDetailInfo() {
        return wareDetailInfo;
    }

    public WareBaseInfo getWareInfo() {
        return wareInfo;
    }

    public int getWareNum() {
        return wareNum;
    }

    public double getWareOriPrice() {
        return wareOriPrice;
    }

    public double getWareSalePrice() {
        return wareSalePrice;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * 已支付或已完成的订单
     */
    public boolean isPaid() {
        // Refunding and refunded orders (21 and 22) return false here, as do unpaid and cancelled
        // ones.
        return status == OrderStatus.PAID || status == OrderStatus.COMPLETED;
    }

    public boolean isVisiblePayOrder() {
        // Uses the same age estimate as getRemainingTimeOfOrder, so this is true exactly when that
        // method returns more than 0; at an age of exactly 1,800,000 ms it is false.
        long nowTime = (SystemClock.elapsedRealtime() - getElapsedRealtime());
        return 1800000L
                > getServerTime() + nowTime - getCreateTime();
    }

    /**
     * Refills an existing instance in the same field order as writeToParcel; adding, removing or
     * reordering a field must change this method, writeToParcel and the Parcel constructor
     * together, or every later read lands on the wrong field.
     */
    public void readFromParcel(Parcel in) {
        status = in.readInt();
        // Nested Parcelables are read with their own class's loader; a null written by
        // writeParcelable reads back as null.
        wareDetailInfo = in.readParcelable(WareDetailInfo.class.getClassLoader());
        finishTime = in.readLong();
        discountFee = in.readDouble();
        orderId = in.readString();
        payTime = in.readLong();
        wareSalePrice = in.readDouble();
        wareOriPrice = in.readDouble();
        wareNum = in.readInt();
        wareInfo = in.readParcelable(WareBaseInfo.class.getClassLoader());
        activityInfo = in.readParcelable(WareActivityInfo.class.getClassLoader());
        ware = in.readString();
        wareCost = in.readDouble();
        activityId = in.readLong();
        wareDetail = in.readString();
        payableFee = in.readDouble();
        payFee = in.readDouble();
        createTime = in.readLong();
        serverTime = in.readLong();
        elapsedRealtime = in.readLong();
        id = in.readLong();
        username = in.readString();
        pcode = in.readString();
        extend = in.readParcelable(Extend.class.getClassLoader());
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setActivityInfo(WareActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayableFee(double payableFee) {
        this.payableFee = payableFee;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWare(String ware) {
        this.ware = ware;
    }

    public void setWareCost(double wareCost) {
        this.wareCost = wareCost;
    }

    public void setWareDetail(String wareDetail) {
        this.wareDetail = wareDetail;
    }

    public void setWareDetailInfo(WareDetailInfo wareDetailInfo) {
        this.wareDetailInfo = wareDetailInfo;
    }

    public void setWareInfo(WareBaseInfo wareInfo) {
        this.wareInfo = wareInfo;
    }

    public void setWareNum(int wareNum) {
        this.wareNum = wareNum;
    }

    public void setWareOriPrice(double wareOriPrice) {
        this.wareOriPrice = wareOriPrice;
    }

    public void setWareSalePrice(double wareSalePrice) {
        this.wareSalePrice = wareSalePrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that both read paths follow.
        dest.writeInt(this.status);
        dest.writeParcelable(this.wareDetailInfo, flags);
        dest.writeLong(this.finishTime);
        dest.writeDouble(this.discountFee);
        dest.writeString(this.orderId);
        dest.writeLong(this.payTime);
        dest.writeDouble(this.wareSalePrice);
        dest.writeDouble(this.wareOriPrice);
        dest.writeInt(this.wareNum);
        dest.writeParcelable(this.wareInfo, flags);
        dest.writeParcelable(this.activityInfo, flags);
        dest.writeString(this.ware);
        dest.writeDouble(this.wareCost);
        dest.writeLong(this.activityId);
        dest.writeString(this.wareDetail);
        dest.writeDouble(this.payableFee);
        dest.writeDouble(this.payFee);
        dest.writeLong(this.createTime);
        dest.writeLong(this.serverTime);
        dest.writeLong(this.elapsedRealtime);
        dest.writeLong(this.id);
        dest.writeString(this.username);
        dest.writeString(this.pcode);
        dest.writeParcelable(this.extend, flags);
    }

    /**
     * Called by CREATOR to rebuild a bean; it reads the fields in the same order as
     * readFromParcel.
     */
    protected OrderDetailBean(Parcel in) {
        this.status = in.readInt();
        this.wareDetailInfo = in.readParcelable(WareDetailInfo.class.getClassLoader());
        this.finishTime = in.readLong();
        this.discountFee = in.readDouble();
        this.orderId = in.readString();
        this.payTime = in.readLong();
        this.wareSalePrice = in.readDouble();
        this.wareOriPrice = in.readDouble();
        this.wareNum = in.readInt();
        this.wareInfo = in.readParcelable(WareBaseInfo.class.getClassLoader());
        this.activityInfo = in.readParcelable(WareActivityInfo.class.getClassLoader());
        this.ware = in.readString();
        this.wareCost = in.readDouble();
        this.activityId = in.readLong();
        this.wareDetail = in.readString();
        this.payableFee = in.readDouble();
        this.payFee = in.readDouble();
        this.createTime = in.readLong();
        this.serverTime = in.readLong();
        this.elapsedRealtime = in.readLong();
        this.id = in.readLong();
        this.username = in.readString();
        this.pcode = in.readString();
        this.extend = in.readParcelable(Extend.class.getClassLoader());
    }

    /**
     * Android's unparcelling finds this public static field by its CREATOR name, so the name and
     * type must stay as they are.
     */
    public static final Parcelable.Creator<OrderDetailBean> CREATOR = new Parcelable.Creator<OrderDetailBean>() {
        @Override
        public OrderDetailBean createFromParcel(Parcel source) {
            return new OrderDetailBean(source);
        }

        @Override
        public OrderDetailBean[] newArray(int size) {
            return new OrderDetailBean[size];
        }
    };

    /**
     * Extra order identifiers, parceled as uuid then sn; its CREATOR, Parcel constructor and
     * readFromParcel all follow that two-field order.
     */
    public static class Extend implements Parcelable {
        private String uuid;
        private String sn;

        public Extend() {}

        public String getSn() {
            return sn;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Must read uuid before sn to match writeToParcel.
         */
        public void readFromParcel(Parcel in) {
            uuid = in.readString();
            sn = in.readString();
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uuid);
            dest.writeString(this.sn);
        }

        protected Extend(Parcel in) {
            this.uuid = in.readString();
            this.sn = in.readString();
        }

        public static final Creator<Extend> CREATOR = new Creator<Extend>() {
            @Override
            public Extend createFromParcel(Parcel source) {
                return new Extend(source);
            }

            @Override
            public Extend[] newArray(int size) {
                return new Extend[size];
            }
        };
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
