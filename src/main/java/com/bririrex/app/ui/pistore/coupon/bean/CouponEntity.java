/*
 * A coupon record that can be passed between Android components as a Parcelable. Plain getters and
 * setters expose each field. writeToParcel flattens all 21 fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Instances fill
 * CouponListResponse.data and AvailableCouponResponse.couponList, and MineCouponViewModel collects
 * them for the coupon list screen.
 */
package com.bririrex.app.ui.pistore.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponEntity implements Parcelable {
    private int amount;/**金额*/
    private String activityName;/**活动名称*/
    private String explainDes;/**使用说明*/
    private String timeDes;/**过期提示*/
    private int priority;/**优先级*/
    private String scopeDes;/**作用域描述*/
    private String activityDes;/**重点描述*/
    private long lastScope;
    private int buyTimeType;/**购买时长条件*/
    private String name;/**券标题*/
    private long startTime;/**发放开始时间*/
    private long id;
    private long endTime;/**发放结束时间*/
    private long firstScope;
    private int status;/**状态*/
    private long receiveTime;/**领取时间*/
    private long expireTime;/**过期时间*/
    private boolean used;
    private String pushContent;/**推送内容*/
    private String adLink;/**广告连接*/
    private String des;/**券描述*/


    public String getActivityDes() {
        return activityDes;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAdLink() {
        return adLink;
    }

    public int getAmount() {
        return amount;
    }

    public int getBuyTimeType() {
        return buyTimeType;
    }

    public String getDes() {
        return des;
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

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuyTimeType(int buyTimeType) {
        this.buyTimeType = buyTimeType;
    }

    public void setDes(String des) {
        this.des = des;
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
     * The int argument is widened into the long id field, so ids outside the int range cannot be
     * set through this method.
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

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, so the Parcel constructor must read the same types in
     * exactly this order. One mismatch shifts every later read. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        // writeString accepts null and readString gives null back, so unset text fields survive
        // the round trip.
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
        // The boolean is sent as one byte: 1 for true, 0 for false.
        dest.writeByte(this.used ? (byte) 1 : (byte) 0);
        dest.writeString(this.pushContent);
        dest.writeString(this.adLink);
        dest.writeString(this.des);
    }

    /**
     * Leaves numbers at 0, strings null and used false until the setters fill them in.
     */
    public CouponEntity() {
    }

    /**
     * Only CREATOR calls this constructor. Each read must match the type and position of the
     * matching write in writeToParcel.
     */
    protected CouponEntity(Parcel in) {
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
        // Any non-zero byte counts as true.
        this.used = in.readByte() != 0;
        this.pushContent = in.readString();
        this.adLink = in.readString();
        this.des = in.readString();
    }

    /**
     * Parcel lookups need a public static field with exactly this name to rebuild CouponEntity
     * instances and arrays.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel source) {
            return new CouponEntity(source);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new CouponEntity[size];
        }
    };
}
