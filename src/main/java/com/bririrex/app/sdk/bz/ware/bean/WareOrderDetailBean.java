/*
 * Holds one ware order with its fees, points, status, timestamps and nested address, activity,
 * detail, ware and coupon objects, and moves it between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel share one field order, so a new field
 * must go into all three at the same position. The payment-window checks estimate the current
 * server time from serverTime plus the device uptime passed since elapsedRealtime, so
 * elapsedRealtime has to be recorded when serverTime is received. The price helpers turn fee
 * doubles into integer cents through BigDecimal.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;

import java.math.BigDecimal;

public class WareOrderDetailBean implements Parcelable {

    private ReceiptAddress address;//下单创建地址
    /**
     * Order-level Extend, the nested Parcelable defined at the end of this class, holding uuid and
     * sn.
     */
    private Extend extend;
    private String afterSalesCode;//售后编码
    private String channel;//支付渠道
    private String orderId;//订单号
    private String username;//用户信息
    private String ware;//装备Code
    private String wareDetail;//装备详情Code
    private WareCouponEntity wareCoupon;//优惠券
    /**
     * afterSales and repair are parceled as one byte each, 1 for true and 0 for false.
     */
    private boolean afterSales;
    private boolean repair;
    private double discountFee;//优惠金额
    private double payFee;//实付金额
    private double payableFee;//应付金额
    private double pointDisCountFee;//积分抵扣金额
    private double spaceAmount;//关联存储空间
    private double transCost;//运费
    private double wareCost;//装备成本
    private double wareOriPrice;//装备原价
    private double wareSalePrice;//装备售价
    private double noUsePointPayableFee;//不使用积分 应付价格
    private int givePoints;//实际获取积分
    private int status;//0初始化 1未支付 2成功支付 10取消订单 11取消支付 20 支付成功待确认
    private int usePoints;//实际消耗积分
    private int wareNum;//购买数量
    private int wareStatus;
    private long activityId;//购买活动ID
    private long createTime;//下单时间
    private long effectiveTime;//有效时间截止时间(支付截止时间)
    private long finishTime;//完结时间
    private long id;//主键
    private long leftTime;//剩余时间
    private long payTime;//支付时间
    /**
     * serverTime is a server clock reading in milliseconds; the payment-window methods move it
     * forward by the uptime passed since elapsedRealtime was recorded.
     */
    private long serverTime;//服务器的时间
    private WareActivityInfo activityInfo;

    private WareDetailInfoBean wareDetailInfo;
    private WareInfoBean wareInfo;

    private long elapsedRealtime;//获取时间时开机运行的毫秒数

    public long getActivityId() {
        return activityId;
    }

    public WareActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public ReceiptAddress getAddress() {
        return address;
    }

    public String getAfterSalesCode() {
        return afterSalesCode;
    }

    public String getChannel() {
        return channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public long getEffectiveTime() {
        return effectiveTime;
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

    public int getGivePoints() {
        return givePoints;
    }

    public long getId() {
        return id;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public double getNoUsePointPayableFee() {
        return noUsePointPayableFee;
    }

    /**
     * Same conversion as getPriceInCent, applied to noUsePointPayableFee, the amount due without
     * spending points.
     */
    public int getNoUsePointPriceInCent() {
        return new BigDecimal(String.valueOf(noUsePointPayableFee)).multiply(new BigDecimal("100")).intValue();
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

    public double getPointDisCountFee() {
        return pointDisCountFee;
    }

    /**
     * Converts payableFee to integer cents through its decimal string: 19.99 becomes "19.99",
     * times 100 gives 1999.00 and intValue gives 1999, while multiplying the raw double could land
     * just under 1999 and truncate to 1998. intValue drops any fraction, so 0.005 gives 0.
     */
    public int getPriceInCent() {
        return new BigDecimal(String.valueOf(payableFee)).multiply(new BigDecimal("100")).intValue();
    }

    /**
     * Returns the milliseconds left in the 1800000 ms (30 minute) payment window: it estimates the
     * current server time, then subtracts the time passed since createTime from the window.
     */
    public long getRemainingTimeOfOrder() {
        //订单取消时间
        long interval = 1800000;
        // Example: createTime 1000000, serverTime 1600000 and 60000 ms of uptime since
        // elapsedRealtime give realTime 1660000; 660000 ms have passed, so 1140000 ms remain. If
        // elapsedRealtime was never set it stays 0 and the whole device uptime is added.
        long realTime = getServerTime() + (SystemClock.elapsedRealtime() - getElapsedRealtime());

        // Not clamped, so the result goes negative once more than 1800000 ms have passed since
        // createTime.
        return interval - (realTime - getCreateTime());//下单时间
    }

    public long getServerTime() {
        return serverTime;
    }

    public double getSpaceAmount() {
        return spaceAmount;
    }

    public int getStatus() {
        return status;
    }

    public double getTransCost() {
        return transCost;
    }

    public int getUsePoints() {
        return usePoints;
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

    public WareCouponEntity getWareCoupon() {
        return wareCoupon;
    }

    public String getWareDetail() {
        return wareDetail;
    }

    public WareDetailInfoBean getWareDetailInfo() {
        return wareDetailInfo;
    }

    public WareInfoBean getWareInfo() {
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

    public int getWareStatus() {
        return wareStatus;
    }

    public boolean isAfterSales() {
        return afterSales;
    }

    /**
     * expand is never written to or read from a parcel, so an unparceled copy always starts with
     * false.
     */
    public boolean isExpand() {
        return expand;
    }

    /**
     * Only statuses 2 and 20 count as paid; 0, 1, 10, 11 and any other value give false.
     */
    public boolean isPaid() {
        //2成功支付 20支付成功待确认
        return status == 2 || status == 20;
    }

    public boolean isRepair() {
        return repair;
    }

    /**
     * Uses the same server-time estimate as getRemainingTimeOfOrder and, for the same moment,
     * returns true exactly when that method would return a positive value.
     */
    public boolean isVisiblePayOrder() {
        //订单取消时间
        long interval = 1800000;
        long realTime = getServerTime() + (SystemClock.elapsedRealtime() - getElapsedRealtime());
        // Strict comparison: at exactly 1800000 ms after createTime this already returns false.
        if (interval > realTime - getCreateTime()) {
            return true;
        }
        return false;
    }

    /**
     * Refills an existing instance in the order writeToParcel uses; it must stay identical to the
     * Parcel constructor below, since one field out of place shifts every later read.
     */
    public void readFromParcel(Parcel source) {
        id = source.readLong();
        orderId = source.readString();
        status = source.readInt();
        createTime = source.readLong();
        payTime = source.readLong();
        finishTime = source.readLong();
        ware = source.readString();
        wareDetail = source.readString();
        wareNum = source.readInt();
        wareOriPrice = source.readDouble();
        wareSalePrice = source.readDouble();
        wareCost = source.readDouble();
        activityId = source.readLong();
        discountFee = source.readDouble();
        payableFee = source.readDouble();
        payFee = source.readDouble();
        channel = source.readString();
        username = source.readString();
        // Nested objects are read with their own class loader; writeParcelable marks a null object
        // and readParcelable returns null for it, so absent nested objects come back as null.
        extend = source.readParcelable(Extend.class.getClassLoader());
        serverTime = source.readLong();
        leftTime = source.readLong();
        spaceAmount = source.readDouble();
        address = source.readParcelable(ReceiptAddress.class.getClassLoader());

        usePoints = source.readInt();
        givePoints = source.readInt();
        wareStatus = source.readInt();
        pointDisCountFee = source.readDouble();
        transCost = source.readDouble();
        afterSalesCode = source.readString();
        effectiveTime = source.readLong();

        // Any byte other than 1 reads as false.
        afterSales = source.readByte() == 1;
        repair = source.readByte() == 1;

        noUsePointPayableFee = source.readDouble();
        activityInfo = source.readParcelable(WareActivityInfo.class.getClassLoader());
        wareDetailInfo = source.readParcelable(WareDetailInfoBean.class.getClassLoader());
        wareInfo = source.readParcelable(WareInfoBean.class.getClassLoader());
        wareCoupon = source.readParcelable(WareCouponEntity.class.getClassLoader());

        // elapsedRealtime is the last value, so the uptime snapshot travels with the order and the
        // remaining-time methods keep working on the receiving side within the same boot, since
        // SystemClock.elapsedRealtime restarts at boot.
        elapsedRealtime = source.readLong();


    }

    public void setAfterSales(boolean afterSales) {
        this.afterSales = afterSales;
    }

    /**
     * Pass the SystemClock.elapsedRealtime() reading taken when serverTime was received; any gap
     * between the two readings shifts every remaining-time estimate by that amount.
     */
    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRepair(boolean repair) {
        this.repair = repair;
    }


    /**
     * expand is kept only in memory, outside the parcel format.
     */
    private boolean expand;

    public WareOrderDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes values in the order the Parcel constructor and readFromParcel read them; nested
        // objects go through writeParcelable with the caller's flags.
        dest.writeLong(id);
        dest.writeString(orderId);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeLong(payTime);
        dest.writeLong(finishTime);
        dest.writeString(ware);

        dest.writeString(wareDetail);
        dest.writeInt(wareNum);
        dest.writeDouble(wareOriPrice);
        dest.writeDouble(wareSalePrice);
        dest.writeDouble(wareCost);
        dest.writeLong(activityId);
        dest.writeDouble(discountFee);
        dest.writeDouble(payableFee);
        dest.writeDouble(payFee);
        dest.writeString(channel);
        dest.writeString(username);
        dest.writeParcelable(extend, flags);
        dest.writeLong(serverTime);
        dest.writeLong(leftTime);
        dest.writeDouble(spaceAmount);
        dest.writeParcelable(address, flags);

        dest.writeInt(usePoints);
        dest.writeInt(givePoints);
        dest.writeInt(wareStatus);
        dest.writeDouble(pointDisCountFee);
        dest.writeDouble(transCost);
        dest.writeString(afterSalesCode);
        dest.writeLong(effectiveTime);
        dest.writeByte((byte) (afterSales ? 1 : 0));
        dest.writeByte((byte) (repair ? 1 : 0));

        dest.writeDouble(noUsePointPayableFee);
        dest.writeParcelable(activityInfo, flags);
        dest.writeParcelable(wareDetailInfo, flags);
        dest.writeParcelable(wareInfo, flags);
        dest.writeParcelable(wareCoupon, flags);

        dest.writeLong(elapsedRealtime);
    }

    /**
     * Called by CREATOR; mirrors readFromParcel step for step.
     */
    protected WareOrderDetailBean(Parcel in) {
        id = in.readLong();
        orderId = in.readString();
        status = in.readInt();
        createTime = in.readLong();
        payTime = in.readLong();
        finishTime = in.readLong();
        ware = in.readString();
        wareDetail = in.readString();
        wareNum = in.readInt();
        wareOriPrice = in.readDouble();
        wareSalePrice = in.readDouble();
        wareCost = in.readDouble();
        activityId = in.readLong();
        discountFee = in.readDouble();
        payableFee = in.readDouble();
        payFee = in.readDouble();
        channel = in.readString();
        username = in.readString();
        extend = in.readParcelable(Extend.class.getClassLoader());
        serverTime = in.readLong();
        leftTime = in.readLong();
        spaceAmount = in.readDouble();
        address = in.readParcelable(ReceiptAddress.class.getClassLoader());

        usePoints = in.readInt();
        givePoints = in.readInt();
        wareStatus = in.readInt();
        pointDisCountFee = in.readDouble();
        transCost = in.readDouble();
        afterSalesCode = in.readString();
        effectiveTime = in.readLong();
        afterSales = in.readByte() == 1;
        repair = in.readByte() == 1;

        noUsePointPayableFee = in.readDouble();
        activityInfo = in.readParcelable(WareActivityInfo.class.getClassLoader());

        wareDetailInfo = in.readParcelable(WareDetailInfoBean.class.getClassLoader());
        wareInfo = in.readParcelable(WareInfoBean.class.getClassLoader());
        wareCoupon = in.readParcelable(WareCouponEntity.class.getClassLoader());
        elapsedRealtime = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild orders from a parcel; newArray returns
     * null-filled arrays.
     */
    public static final Creator<WareOrderDetailBean> CREATOR = new Creator<WareOrderDetailBean>() {
        @Override
        public WareOrderDetailBean createFromParcel(Parcel in) {
            return new WareOrderDetailBean(in);
        }

        @Override
        public WareOrderDetailBean[] newArray(int size) {
            return new WareOrderDetailBean[size];
        }
    };

    /**
     * Order-level extra data holding uuid and sn, parceled as two strings with uuid first; it has
     * no setters, so the class itself fills them only from a parcel.
     */
    public static class Extend implements Parcelable {
        private String uuid;
        private String sn;
        public Extend() {
        }

        public String getSn() {
            return sn;
        }
        public String getUuid() {
            return uuid;
        }
        /**
         * Refills uuid then sn, matching writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            uuid = source.readString();
            sn = source.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(sn);
        }

        /**
         * Used by Extend.CREATOR and so by readParcelable in the outer class.
         */
        protected Extend(Parcel in) {
            uuid = in.readString();
            sn = in.readString();
        }

        public static final Creator<Extend> CREATOR = new Creator<Extend>() {
            @Override
            public Extend createFromParcel(Parcel in) {
                return new Extend(in);
            }

            @Override
            public Extend[] newArray(int size) {
                return new Extend[size];
            }
        };
    }
}
