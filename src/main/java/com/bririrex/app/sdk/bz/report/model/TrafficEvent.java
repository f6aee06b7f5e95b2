package com.bririrex.app.sdk.bz.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * A traffic violation the user reported: the car, the type (with the area in its high bits), the
 * place ("province/city/district/street/no"), the handling status and the story it was sent with.
 * Status 3, 7 and 8: accepted and handled; 4 rejected; others still open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrafficEvent implements Parcelable {

    public long id;
    public String serialNum;
    public int type;
    public int areaCode;
    public String wzdes;
    public ReportCarInfo carInfo;
    public String location;
    public double latitude;
    public double longitude;
    public int gpsType;
    public long commitDate;
    public int status;
    public Resfrag story;

    public TrafficEvent() {
    }

    /** A handling result exists for the status. */
    public static boolean isHandleStatus(int status) {
        return status == 3 || status == 7 || status == 8;
    }

    @JsonIgnore
    public boolean isHandleStatus() {
        return isHandleStatus(status);
    }

    /** The status is one the screens show an icon for. */
    @JsonIgnore
    public boolean isStatusSupportShow() {
        return status > 0;
    }

    /** The place as shown, from a stored location string. */
    public static String getShowAdress(String location) {
        if (StringUtils.isEmpty(location)) {
            return "";
        }
        String addr = new VLocationInfo(location).getAddress();
        return StringUtils.isEmpty(addr) ? location.replace("/", "") : addr;
    }

    @JsonIgnore
    public String getShowAdress() {
        return getShowAdress(location);
    }

    /** A copy without the story, to keep inside that story. */
    public TrafficEvent copyNoStory() {
        TrafficEvent e = new TrafficEvent();
        e.id = id;
        e.serialNum = serialNum;
        e.type = type;
        e.areaCode = areaCode;
        e.wzdes = wzdes;
        e.carInfo = carInfo;
        e.location = location;
        e.latitude = latitude;
        e.longitude = longitude;
        e.gpsType = gpsType;
        e.commitDate = commitDate;
        e.status = status;
        return e;
    }

    protected TrafficEvent(Parcel in) {
        id = in.readLong();
        serialNum = in.readString();
        type = in.readInt();
        areaCode = in.readInt();
        wzdes = in.readString();
        if (in.readByte() != 0) {
            carInfo = new ReportCarInfo();
            carInfo.plate = in.readString();
            carInfo.type = in.readInt();
        }
        location = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        gpsType = in.readInt();
        commitDate = in.readLong();
        status = in.readInt();
    }

    /** The story is not parcelled (it holds this event). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(serialNum);
        dest.writeInt(type);
        dest.writeInt(areaCode);
        dest.writeString(wzdes);
        dest.writeByte((byte) (carInfo != null ? 1 : 0));
        if (carInfo != null) {
            dest.writeString(carInfo.plate);
            dest.writeInt(carInfo.type);
        }
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(gpsType);
        dest.writeLong(commitDate);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrafficEvent> CREATOR = new Creator<TrafficEvent>() {
        @Override
        public TrafficEvent createFromParcel(Parcel source) {
            return new TrafficEvent(source);
        }

        @Override
        public TrafficEvent[] newArray(int size) {
            return new TrafficEvent[size];
        }
    };
}
