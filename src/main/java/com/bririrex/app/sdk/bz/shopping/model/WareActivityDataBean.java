/*
 * Bundles one ware's activity data for passing between Android components as a Parcelable: codes,
 * a nullable list of activity infos, base and detail ware info, plus serverTime, elapsedRealtime,
 * bssid and uuid values. getProperActivityInfo chooses the activity to use from that list. Fields
 * are parceled in one fixed order shared by writeToParcel, the Parcel constructor and
 * readFromParcel.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 商品活动数据bean
 */
public class WareActivityDataBean implements Parcelable {
    private static final long serialVersionUID = 3131769883932029822L;
    /** 服务端的商品code */
    private String wareCode;
    /** wareCode的细节code */
    private String wareDetailCode;
    /** wareCode各种活动信息 */
    @Nullable
    private List<WareActivityInfo> activityInfos;
    /** 商品基础信息 */
    private WareBaseInfo wareInfo;
    /** 商品细节信息 */
    private WareDetailInfo wareDetailInfo;
    private long serverTime;
    private String bssid;
    private String uuid;
    private long elapsedRealtime;

    public WareActivityDataBean() {
    }

    public List<WareActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    public String getBssid() {
        return bssid;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    @Nullable
    public WareActivityInfo getProperActivityInfo() {
        // Takes the first entry as stored, with no sorting or filtering: a list [A, B] yields A,
        // and a null or empty list yields null.
        if (activityInfos == null || activityInfos.isEmpty()) {
            return null;
        } else {
            return activityInfos.get(0);
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWareCode() {
        return wareCode;
    }

    public String getWareDetailCode() {
        return wareDetailCode;
    }

    public WareDetailInfo getWareDetailInfo() {
        return wareDetailInfo;
    }

    public WareBaseInfo getWareInfo() {
        return wareInfo;
    }

    /**
     * Refills this instance in the same order as writeToParcel; keep it, writeToParcel and the
     * Parcel constructor in step, or later fields read the wrong data.
     */
    public void readFromParcel(Parcel in) {
        wareCode = in.readString();
        wareDetailCode = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // round-trips as null, not as an empty list.
        activityInfos = in.createTypedArrayList(WareActivityInfo.CREATOR);
        wareInfo = in.readParcelable(WareBaseInfo.class.getClassLoader());
        wareDetailInfo = in.readParcelable(WareDetailInfo.class.getClassLoader());
        serverTime = in.readLong();
        bssid = in.readString();
        uuid = in.readString();
        elapsedRealtime = in.readLong();
    }

    public void setActivityInfos(final List<WareActivityInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    public void setBssid(final String bssid) {
        this.bssid = bssid;
    }

    public void setElapsedRealtime(final long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public void setServerTime(final long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public void setWareCode(final String wareCode) {
        this.wareCode = wareCode;
    }

    public void setWareDetailCode(final String wareDetailCode) {
        this.wareDetailCode = wareDetailCode;
    }

    public void setWareDetailInfo(final WareDetailInfo wareDetailInfo) {
        this.wareDetailInfo = wareDetailInfo;
    }

    public void setWareInfo(final WareBaseInfo wareInfo) {
        this.wareInfo = wareInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wareCode);
        dest.writeString(this.wareDetailCode);
        // A null list is written as a count of -1, which the read side turns back into null.
        dest.writeTypedList(this.activityInfos);
        dest.writeParcelable(this.wareInfo, flags);
        dest.writeParcelable(this.wareDetailInfo, flags);
        dest.writeLong(this.serverTime);
        dest.writeString(this.bssid);
        dest.writeString(this.uuid);
        dest.writeLong(this.elapsedRealtime);
    }

    protected WareActivityDataBean(Parcel in) {
        this.wareCode = in.readString();
        this.wareDetailCode = in.readString();
        this.activityInfos = in.createTypedArrayList(WareActivityInfo.CREATOR);
        this.wareInfo = in.readParcelable(WareBaseInfo.class.getClassLoader());
        this.wareDetailInfo = in.readParcelable(WareDetailInfo.class.getClassLoader());
        this.serverTime = in.readLong();
        this.bssid = in.readString();
        this.uuid = in.readString();
        this.elapsedRealtime = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WareActivityDataBean> CREATOR = new Parcelable.Creator<WareActivityDataBean>() {
        @Override
        public WareActivityDataBean createFromParcel(Parcel source) {
            return new WareActivityDataBean(source);
        }

        @Override
        public WareActivityDataBean[] newArray(int size) {
            return new WareActivityDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
