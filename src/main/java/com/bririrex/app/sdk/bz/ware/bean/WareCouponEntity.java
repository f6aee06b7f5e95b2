/*
 * Holds one coupon: its amount, descriptive texts, priority, scope and time bounds, status,
 * receive and expiry times, a used flag and pushed text. It moves between Android components as a
 * Parcelable. Values are set through the setters or restored from a Parcel by the protected
 * constructor. Unlike a class with readFromParcel, there is no in-place read: a coupon is only
 * rebuilt as a new instance through CREATOR.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠卷model.单个优惠卷
 */
public class WareCouponEntity implements Parcelable {
    private int amount;
    private String activityName;
    private String explainDes;
    private String timeDes;
    private int priority;
    private String scopeDes;
    private String activityDes;
    private long lastScope;
    private int buyTimeType;
    private String name;
    private long startTime;
    private long id;
    private long endTime;
    private long firstScope;
    private int status;
    private long receiveTime;//获取时间
    private long expireTime;
    /**
     * Sent through the Parcel as one byte.
     */
    private boolean used;//时间是否可以使用
    private String pushContent;//推送过来的描述

    public String getActivityDes() {
        return activityDes;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getAmount() {
        return amount;
    }

    public int getBuyTimeType() {
        return buyTimeType;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExplainDes() {
        return explainDes;
    }

    public long getFirstScope() {
        return firstScope;
    }

    public long getId() {
        return id;
    }

    public long getLastScope() {
        return lastScope;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getPushContent() {
        return pushContent;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getScopeDes() {
        return scopeDes;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeDes() {
        return timeDes;
    }

    public boolean isUsed() {
        return used;
    }

    public void setActivityDes(String activityDes) {
        this.activityDes = activityDes;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuyTimeType(int buyTimeType) {
        this.buyTimeType = buyTimeType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExplainDes(String explainDes) {
        this.explainDes = explainDes;
    }

    public void setFirstScope(long firstScope) {
        this.firstScope = firstScope;
    }

    /**
     * Takes an int that is widened into the long id. Ids beyond int range can only be restored
     * from a Parcel.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLastScope(long lastScope) {
        this.lastScope = lastScope;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setScopeDes(String scopeDes) {
        this.scopeDes = scopeDes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeDes(String timeDes) {
        this.timeDes = timeDes;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 19 values in a fixed order: 4 ints, 7 strings, 7 longs and 1 byte. The Parcel
        // keeps no field names, so the protected constructor must read them back in this exact
        // sequence. Inserting a field in one place only shifts every later read, for example a
        // long being read from where an int was written.
        dest.writeInt(this.amount);
        dest.writeString(this.activityName);
        dest.writeString(this.explainDes);
        dest.writeString(this.timeDes);
        dest.writeInt(this.priority);
        dest.writeString(this.scopeDes);
        dest.writeString(this.activityDes);
        dest.writeLong(this.lastScope);
        dest.writeInt(this.buyTimeType);
        dest.writeString(this.name);
        dest.writeLong(this.startTime);
        dest.writeLong(this.id);
        dest.writeLong(this.endTime);
        dest.writeLong(this.firstScope);
        dest.writeInt(this.status);
        dest.writeLong(this.receiveTime);
        dest.writeLong(this.expireTime);
        // Written as 1 for true and 0 for false.
        dest.writeByte(this.used ? (byte) 1 : (byte) 0);
        dest.writeString(this.pushContent);
    }

    public WareCouponEntity() {
    }

    /**
     * The only reader of the parcelled data. It mirrors writeToParcel field by field, so any
     * change to one must be repeated in the other.
     */
    protected WareCouponEntity(Parcel in) {
        this.amount = in.readInt();
        this.activityName = in.readString();
        this.explainDes = in.readString();
        this.timeDes = in.readString();
        this.priority = in.readInt();
        this.scopeDes = in.readString();
        this.activityDes = in.readString();
        this.lastScope = in.readLong();
        this.buyTimeType = in.readInt();
        this.name = in.readString();
        this.startTime = in.readLong();
        this.id = in.readLong();
        this.endTime = in.readLong();
        this.firstScope = in.readLong();
        this.status = in.readInt();
        this.receiveTime = in.readLong();
        this.expireTime = in.readLong();
        // Any nonzero byte becomes true.
        this.used = in.readByte() != 0;
        this.pushContent = in.readString();
    }

    /**
     * The framework finds this static field by the name CREATOR to unparcel coupons. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<WareCouponEntity> CREATOR = new Creator<WareCouponEntity>() {
        @Override
        public WareCouponEntity createFromParcel(Parcel source) {
            return new WareCouponEntity(source);
        }

        @Override
        public WareCouponEntity[] newArray(int size) {
            return new WareCouponEntity[size];
        }
    };
}
