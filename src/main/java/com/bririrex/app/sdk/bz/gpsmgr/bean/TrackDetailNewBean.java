package com.bririrex.app.sdk.bz.gpsmgr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.utils.gson.GsonIgnore;

@Entity(tableName = TrackDetailNewBean.TABLE_NAME)
public class TrackDetailNewBean implements Parcelable {
    public static final String TABLE_NAME = "track_detail";

    /**
     * 数据库主键id
     */
    @GsonIgnore
    @PrimaryKey(autoGenerate = true)
    public long dbId;

    /**
     * 服务器id
     */
    public long id;

    /**
     * 云端雨/终端雨uuid
     */
    public String uuid;

    /**
     * 开始时间(1970依赖的秒数)
     */
    public long startTime;

    /**
     * 开始经度
     */
    public double startLng;
    /**
     * 开始纬度
     */
    public double startLat;
    /**
     * 开始地址
     */
    public String startAddr;
    /**
     * 结束时间(1970依赖的秒数)
     */
    public long endTime;
    /**
     * 结束经度
     */
    public double endLng;
    /**
     * 结束纬度
     */
    public double endLat;
    /**
     * 结束地址
     */
    public String endAddr;

    /**
     * 最大海拔
     */
    public int elevationHighest;
    /**
     * 最低海拔
     */
    public int elevationLowest;
    /**
     * 平均海拔
     */
    public int elevationAvg;

    /**
     * 坡度爬升
     */
    @ColumnInfo(defaultValue = "0")
    public int elevationClimb;

    /**
     * 最优弯道
     */
    @ColumnInfo(defaultValue = "0")
    public double optimumBendingAngle;

    /**
     * 总时长(毫秒)
     */
    public long duration;
    /**
     * 总里程 (单位：米)
     */
    public long distance;
    /**
     * 最大速度 (单位：公里/小时)
     */
    public int speedPeak;
    /**
     * 平均速度 (单位：公里/小时)
     */
    public int speedAvg;
    /**
     * 能量消耗
     */
    @Ignore
    public double energyConsumption;
    /**
     * 行驶工具类型
     * 1:骑行  (骑车)
     * 2:摩旅  (行车)
     */
    public int type;
    /**
     * Gps数据
     */
    public String gpsDataPath;
    /**
     * 远端雨缩略图url
     */
    public String localRemoteThumbUrl;
    /**
     * 轨迹地图缩略图
     */
    public String thumbUrl;
    /**
     * 路径完整文件项目
     */
    public String gpxName;

    /**
     * 获取骑行-限制最大角度
     */
    public double getLimitRideAngle() {
        // Returns whatever GpxTrackMappingUtils.limitRideAngle makes of the stored
        // optimumBendingAngle; this bean applies no limit of its own.
        return GpxTrackMappingUtils.limitRideAngle(optimumBendingAngle);
    }

    /**
     * 上传项目信息
     */
    public boolean isUploadTrackDetail() {
        // Only a positive server id counts as uploaded, so the default 0 of a locally created
        // track reads as not yet uploaded.
        return id > 0;
    }

    /**
     * 判断当前数据是否有效
     */
    public boolean isValid() {
        // Any coordinate still unset at 0.0 marks the track invalid; west longitudes and south
        // latitudes are valid.
        return !(startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0);
    }


    /**
     * Refills an existing instance in the same order the parcel constructor reads; Parcel reads
     * are positional, so dropping or reordering one line shifts every later field onto the wrong
     * value.
     */
    public void readFromParcel(Parcel source) {
        this.dbId = source.readLong();
        this.id = source.readLong();
        this.uuid = source.readString();
        this.startTime = source.readLong();
        this.startLng = source.readDouble();
        this.startLat = source.readDouble();
        this.startAddr = source.readString();
        this.endTime = source.readLong();
        this.endLng = source.readDouble();
        this.endLat = source.readDouble();
        this.endAddr = source.readString();
        // thumbUrl is read right after endAddr, not at its declaration spot, because writeToParcel
        // writes it there.
        this.thumbUrl = source.readString();
        this.elevationHighest = source.readInt();
        this.elevationLowest = source.readInt();
        this.elevationAvg = source.readInt();
        this.elevationClimb = source.readInt();
        this.optimumBendingAngle = source.readDouble();
        this.duration = source.readLong();
        this.distance = source.readLong();
        this.speedPeak = source.readInt();
        this.speedAvg = source.readInt();
        this.energyConsumption = source.readDouble();
        this.type = source.readInt();
        this.gpsDataPath = source.readString();
        this.localRemoteThumbUrl = source.readString();
        this.gpxName = source.readString();
    }

    /**
     * Lists every field for logs, including the Room-ignored energyConsumption.
     */
    @Override
    public String toString() {
        return "TrackDetailNewBean{" +
                "dbId=" + dbId +
                ", id=" + id +
                ", uuid='" + uuid + '\'' +
                ", startTime=" + startTime +
                ", startLng=" + startLng +
                ", startLat=" + startLat +
                ", startAddr='" + startAddr + '\'' +
                ", endTime=" + endTime +
                ", endLng=" + endLng +
                ", endLat=" + endLat +
                ", endAddr='" + endAddr + '\'' +
                ", elevationHighest=" + elevationHighest +
                ", elevationLowest=" + elevationLowest +
                ", elevationAvg=" + elevationAvg +
                ", elevationClimb=" + elevationClimb +
                ", optimumBendingAngle=" + optimumBendingAngle +
                ", duration=" + duration +
                ", distance=" + distance +
                ", speedPeak=" + speedPeak +
                ", speedAvg=" + speedAvg +
                ", energyConsumption=" + energyConsumption +
                ", type=" + type +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", gpsDataPath='" + gpsDataPath + '\'' +
                ", localRemoteThumbUrl='" + localRemoteThumbUrl + '\'' +
                ", gpxName='" + gpxName + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order both readers expect; null strings pass through writeString
     * and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dbId);
        dest.writeLong(this.id);
        dest.writeString(this.uuid);
        dest.writeLong(this.startTime);
        dest.writeDouble(this.startLng);
        dest.writeDouble(this.startLat);
        dest.writeString(this.startAddr);
        dest.writeLong(this.endTime);
        dest.writeDouble(this.endLng);
        dest.writeDouble(this.endLat);
        dest.writeString(this.endAddr);
        // Written here, out of declaration order; both readers take it at this same position.
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.elevationHighest);
        dest.writeInt(this.elevationLowest);
        dest.writeInt(this.elevationAvg);
        dest.writeInt(this.elevationClimb);
        dest.writeDouble(this.optimumBendingAngle);
        dest.writeLong(this.duration);
        dest.writeLong(this.distance);
        dest.writeInt(this.speedPeak);
        dest.writeInt(this.speedAvg);
        // Kept in parcels although Room ignores it, so it survives passing between components but
        // is lost after a database round trip.
        dest.writeDouble(this.energyConsumption);
        dest.writeInt(this.type);
        dest.writeString(this.gpsDataPath);
        dest.writeString(this.localRemoteThumbUrl);
        dest.writeString(this.gpxName);
    }

    /**
     * Starts with zero numbers and null strings, which isValid treats as an invalid track and
     * isUploadTrackDetail as not uploaded.
     */
    public TrackDetailNewBean() {
    }

    /**
     * Used by CREATOR; it duplicates readFromParcel line for line, so any change to the parcel
     * layout must be made in both.
     */
    protected TrackDetailNewBean(Parcel in) {
        this.dbId = in.readLong();
        this.id = in.readLong();
        this.uuid = in.readString();
        this.startTime = in.readLong();
        this.startLng = in.readDouble();
        this.startLat = in.readDouble();
        this.startAddr = in.readString();
        this.endTime = in.readLong();
        this.endLng = in.readDouble();
        this.endLat = in.readDouble();
        this.endAddr = in.readString();
        this.thumbUrl = in.readString();
        this.elevationHighest = in.readInt();
        this.elevationLowest = in.readInt();
        this.elevationAvg = in.readInt();
        this.elevationClimb = in.readInt();
        this.optimumBendingAngle = in.readDouble();
        this.duration = in.readLong();
        this.distance = in.readLong();
        this.speedPeak = in.readInt();
        this.speedAvg = in.readInt();
        this.energyConsumption = in.readDouble();
        this.type = in.readInt();
        this.gpsDataPath = in.readString();
        this.localRemoteThumbUrl = in.readString();
        this.gpxName = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild instances; createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<TrackDetailNewBean> CREATOR = new Parcelable.Creator<TrackDetailNewBean>() {
        @Override
        public TrackDetailNewBean createFromParcel(Parcel source) {
            return new TrackDetailNewBean(source);
        }

        @Override
        public TrackDetailNewBean[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new TrackDetailNewBean[size];
        }
    };
}
