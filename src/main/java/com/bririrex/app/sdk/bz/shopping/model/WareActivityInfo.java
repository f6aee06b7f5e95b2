/*
 * Holds one shopping activity's timing, pricing, points, display text and extension settings, and
 * carries it between Android components through Java serialization or as a Parcelable.
 * writeToParcel fixes the field order. The protected Parcel constructor, reached through CREATOR,
 * reads the fields back in that same order, and so does readFromParcel on an existing instance.
 * WareActivityRule reads the type, the end time, the payable fee, the points, the point discount
 * fees and the deadline duration to choose the rule type, end time and prices it shows.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品活动信息
 */
public class WareActivityInfo  implements Serializable, Parcelable {
    /**
     * If this value stays the same when fields are added or removed, older serialized data still
     * loads, with the missing fields left at their defaults. If it changes, such data fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4039810957966847807L;
    private int id;
    private String  name;
    private long createTime;
    private long startTime;//活动开始时间
    private long endTime;//活动结束时间
    private long activeTime;//活动当前系统时间
    private double discount;

    private int close;
    private long closeTime;

    /**
     * WareActivityRule treats 2 here as big promotion and 1 as discount. These codes differ from
     * the WareActivityRuleType constants, where discount is 2 and big promotion is 3.
     */
    private @ActivityType int type; //详见活动类型
    /**
     * WareActivityRule shows this as the real price, in place of the ware's sale price, only while
     * the rule type is discount or big promotion.
     */
    private double payableFee;  //应付金额
    private double discountFee;//优惠金额

    private String prefixDes;
    private String suffixDes;

    private String coverPath;

    private String label;

    /**
     * May be null; getDiscountDeadlineDuration then falls back to its default.
     */
    private WareExtendParameter extend;

    /**
     * point and the two fees below replace WareDetailInfo's matching values under the same
     * discount or big-promotion condition as payableFee.
     */
    private int point;

    private double pointDisCountFee;
    private double salePointDisCountFee;


    public WareActivityInfo() {

    }

    public long getActiveTime() {
        return activeTime;
    }

    public int getClose() {
        return close;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Returns extend's duration when both extend and its duration are set, and otherwise the fixed
     * negative default. WareActivityRule adds this result to the repair's match time and also
     * compares the repair's match day against it. With the negative default, no non-negative match
     * day passes that comparison, so a type-1 activity stays normal sale.
     */
    public long getDiscountDeadlineDuration(){
        if (extend != null && extend.getDuration()!=null) {
            return extend.getDuration().longValue();
        }
        // 未配置截止时长时的默认值
        return -813934592L;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public long getEndTime() {
        return endTime;
    }

    public WareExtendParameter getExtend() {
        return extend;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public double getPayableFee() {
        return payableFee;
    }

    public int getPoint() {
        return point;
    }

    public double getPointDisCountFee() {
        return pointDisCountFee;
    }

    public String getPrefixDes() {
        // A null value comes back as an empty string, so concatenating it never yields the text
        // "null". getSuffixDes does the same.
        return prefixDes == null ? "" : prefixDes;
    }

    public double getSalePointDisCountFee() {
        return salePointDisCountFee;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSuffixDes() {
        return suffixDes == null ? "" : suffixDes;
    }

    public @ActivityType int getType() {
        return type;
    }


    /**
     * Refills an existing instance from a parcel. Parcel values carry no field names, so these
     * reads must match writeToParcel exactly in order and type. Any new field must be added at the
     * same position here, in writeToParcel and in the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        createTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        activeTime = in.readLong();
        discount = in.readDouble();
        close = in.readInt();
        closeTime = in.readLong();
        type = in.readInt();
        payableFee = in.readDouble();
        discountFee = in.readDouble();
        prefixDes = in.readString();
        suffixDes = in.readString();
        coverPath = in.readString();
        label = in.readString();
        // Uses WareExtendParameter's class loader so its CREATOR can be found. When null was
        // written, null comes back.
        extend = in.readParcelable(WareExtendParameter.class.getClassLoader());
        point = in.readInt();
        pointDisCountFee = in.readDouble();
        salePointDisCountFee = in.readDouble();
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtend(WareExtendParameter extend) {
        this.extend = extend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayableFee(double payableFee) {
        this.payableFee = payableFee;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointDisCountFee(double pointDisCountFee) {
        this.pointDisCountFee = pointDisCountFee;
    }

    public void setPrefixDes(String prefixDes) {
        this.prefixDes = prefixDes;
    }

    public void setSalePointDisCountFee(double salePointDisCountFee) {
        this.salePointDisCountFee = salePointDisCountFee;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSuffixDes(String suffixDes) {
        this.suffixDes = suffixDes;
    }

    public void setType(@ActivityType int type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the format that readFromParcel and the Parcel
        // constructor depend on.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(activeTime);
        dest.writeDouble(discount);
        dest.writeInt(close);
        dest.writeLong(closeTime);
        dest.writeInt(type);
        dest.writeDouble(payableFee);
        dest.writeDouble(discountFee);

        dest.writeString(prefixDes);
        dest.writeString(suffixDes);
        dest.writeString(coverPath);
        dest.writeString(label);
        // writeParcelable writes the class name and then the object's own data, or a null marker
        // when extend is null.
        dest.writeParcelable(extend,flags);

        dest.writeInt(point);
        dest.writeDouble(pointDisCountFee);
        dest.writeDouble(salePointDisCountFee);



    }

    /**
     * Parcel uses CREATOR to rebuild instances, and typed arrays of them, for example when they
     * are passed in an Intent or a Bundle.
     */
    public static final Creator<WareActivityInfo> CREATOR = new Creator<WareActivityInfo>() {
        @Override
        public WareActivityInfo createFromParcel(Parcel in) {
            return new WareActivityInfo(in);
        }

        @Override
        public WareActivityInfo[] newArray(int size) {
            return new WareActivityInfo[size];
        }
    };

    /**
     * Reads the same fields in the same order as readFromParcel.
     */
    protected WareActivityInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        createTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        activeTime = in.readLong();
        discount = in.readDouble();
        close = in.readInt();
        closeTime = in.readLong();
        type = in.readInt();
        payableFee = in.readDouble();
        discountFee = in.readDouble();

        prefixDes = in.readString();
        suffixDes = in.readString();
        coverPath = in.readString();
        label = in.readString();

        extend = in.readParcelable(WareExtendParameter.class.getClassLoader());



        point = in.readInt();
        pointDisCountFee = in.readDouble();
        salePointDisCountFee = in.readDouble();

    }
}
