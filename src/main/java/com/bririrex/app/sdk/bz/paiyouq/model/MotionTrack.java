/*
 * Holds one track in three forms. Jackson reads and writes the public fields, skipping those
 * marked JsonIgnore and any unknown input; Java serialisation stores it without the transient
 * drawing fields; the Parcelable pair copies it between Android components. The address helpers
 * turn the stored position strings into display text through VLocationInfo. getBestPropertyData
 * scans the type 2 key points through TrackPointData.parseCarPropertyData. writeToParcel and the
 * Parcel constructor must list the same fields in the same order, so a new field has to go into
 * both at the same position.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A driving track: its GPS file, start and end addresses ("province/city/district/street/no"),
 * totals (time in seconds, mileage in meters, speeds, elevations), the driving score and the key
 * points (trackPointDatas). bounds and overlays are for drawing only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MotionTrack implements Serializable, Parcelable, Cloneable {
    private static final String TAG = "MotionTrack";
    private static final long serialVersionUID = 5523129870914403118L;

    public long id;
    public long userId;
    public long createTime;
    public String thumbUrl;
    public String averageColor;
    public String startPos;
    public String endPos;
    public String gpsDataPath;
    public String resourcePath;
    public String devBssid;
    public int gpsType;
    /** seconds */
    public long totalTime;
    public int avgSpeed;
    public int peakSpeed;
    /** meters */
    public int totalMileage;
    public int score;
    public double topElevation;
    public double averageElevation;
    public double addElevation;
    /** "sum of elevations/count", to merge the average of two tracks */
    public String totalElevationStr;
    public int accelerationNum;
    public int brakesNum;
    public int turnNum;
    /** 0 when the camera's sensor gave no driving events */
    public int sensorStatus;
    public boolean isDone;
    public List<TrackPointData> trackPointDatas;
    /**
     * bounds and overlays are kept out of JSON by JsonIgnore and out of Java serialisation by
     * transient, so a track read back from either has them null.
     */
    @JsonIgnore
    public transient VLatLngBounds bounds;
    @JsonIgnore
    public transient List<Object> overlays;

    public MotionTrack() {
    }

    /** A track from the server that has no local GPS file, so its points come from the server. */
    @JsonIgnore
    public boolean isNeedQueryFromSvr() {
        // True when the GPS file path is empty or when there are no key points, so a track with a
        // GPS file but no loaded points also counts. isGpsTrack can be true at the same time.
        return StringUtils.isEmpty(gpsDataPath) || trackPointDatas == null || trackPointDatas.isEmpty();
    }

    /** A track recorded from GPS (it has a GPS file), as opposed to one made from pictures. */
    @JsonIgnore
    public boolean isGpsTrack() {
        return !StringUtils.isEmpty(gpsDataPath);
    }

    /** No elevation was recorded. */
    @JsonIgnore
    public boolean isElevationInvidlid() {
        // The comparisons with zero are exact, so any recorded non-zero value, however small,
        // makes the elevation count as valid.
        return topElevation == 0 && averageElevation == 0 && addElevation == 0;
    }

    public String getLocationStart(boolean isShort) {
        return getLocation(startPos, isShort);
    }

    public String getLocationEnd(boolean isShort) {
        return getLocation(endPos, isShort);
    }

    /** "start - end", or the one that is known. */
    public String getLocationAll(boolean isShort) {
        String start = getLocationStart(isShort);
        String end = getLocationEnd(isShort);
        if (StringUtils.isEmpty(start)) return end;
        // Equal start and end are shown once. With both empty the result is the empty string,
        // never null, because getLocation returns "" for a missing position.
        if (StringUtils.isEmpty(end) || start.equals(end)) return start;
        return start + " - " + end;
    }

    private static String getLocation(String pos, boolean isShort) {
        if (StringUtils.isEmpty(pos)) {
            return "";
        }
        VLocationInfo info = new VLocationInfo(pos);
        String addr = isShort ? info.getShortPosition() : info.getAddress();
        // When VLocationInfo yields no address, the raw string is shown with its separators
        // removed, e.g. "a/b/c" becomes "abc".
        return StringUtils.isEmpty(addr) ? pos.replace("/", "") : addr;
    }

    /**
     * The best (shortest) measurement in each capability slot 0..3 among the key points; a slot
     * with no measurement gives an entry with duration Float.MAX_VALUE.
     */
    @JsonIgnore
    public List<TrackPointData.CarPropertyData> getBestPropertyData() {
        // The four placeholders are created first, so the result always has exactly four entries,
        // each at the index equal to its slot.
        List<TrackPointData.CarPropertyData> best = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TrackPointData.CarPropertyData empty = new TrackPointData.CarPropertyData();
            empty.slot = i;
            best.add(empty);
        }
        if (trackPointDatas != null) {
            for (TrackPointData point : trackPointDatas) {
                if (point.type != 2) continue;
                TrackPointData.CarPropertyData p = point.parseCarPropertyData();
                // Slots outside 0..3 and unreadable data are skipped, and only a strictly smaller
                // duration replaces a slot's entry. E.g. 8.2 then 7.5 in slot 1 leaves 7.5, and an
                // equal duration keeps the earlier entry.
                if (p != null && p.slot >= 0 && p.slot < 4 && p.duration < best.get(p.slot).duration) {
                    best.set(p.slot, p);
                }
            }
        }
        return best;
    }

    @Override
    public MotionTrack clone() {
        try {
            // super.clone copies every field by reference, bounds included, and only the two lists
            // are replaced by new ArrayLists. Adding or removing points on the clone leaves the
            // original's lists alone, but the TrackPointData objects stay shared.
            MotionTrack obj = (MotionTrack) super.clone();
            if (trackPointDatas != null) {
                obj.trackPointDatas = new ArrayList<>(trackPointDatas);
            }
            if (overlays != null) {
                obj.overlays = new ArrayList<>(overlays);
            }
            return obj;
        } catch (CloneNotSupportedException e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "MotionTrack{id=" + id + ", createTime=" + createTime + ", devBssid='" + devBssid + "', gpsDataPath='"
                + gpsDataPath + "', totalTime=" + totalTime + ", totalMileage=" + totalMileage + ", score=" + score + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The Parcel constructor reads in this order; the drawing data is not sent. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeLong(createTime);
        dest.writeString(thumbUrl);
        dest.writeString(averageColor);
        dest.writeString(startPos);
        dest.writeString(endPos);
        dest.writeString(gpsDataPath);
        dest.writeString(resourcePath);
        dest.writeString(devBssid);
        dest.writeInt(gpsType);
        dest.writeLong(totalTime);
        dest.writeInt(avgSpeed);
        dest.writeInt(peakSpeed);
        dest.writeInt(totalMileage);
        dest.writeInt(score);
        dest.writeDouble(topElevation);
        dest.writeDouble(averageElevation);
        dest.writeDouble(addElevation);
        dest.writeString(totalElevationStr);
        dest.writeInt(accelerationNum);
        dest.writeInt(brakesNum);
        dest.writeInt(turnNum);
        dest.writeInt(sensorStatus);
        dest.writeByte((byte) (isDone ? 1 : 0));
        // The list is copied into an ArrayList because the List interface is not Serializable,
        // while ArrayList and TrackPointData are. The whole list goes in one call, and null is
        // written as null.
        dest.writeSerializable(trackPointDatas == null ? null : new ArrayList<>(trackPointDatas));
    }

    @SuppressWarnings("unchecked")
    protected MotionTrack(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        createTime = in.readLong();
        thumbUrl = in.readString();
        averageColor = in.readString();
        startPos = in.readString();
        endPos = in.readString();
        gpsDataPath = in.readString();
        resourcePath = in.readString();
        devBssid = in.readString();
        gpsType = in.readInt();
        totalTime = in.readLong();
        avgSpeed = in.readInt();
        peakSpeed = in.readInt();
        totalMileage = in.readInt();
        score = in.readInt();
        topElevation = in.readDouble();
        averageElevation = in.readDouble();
        addElevation = in.readDouble();
        totalElevationStr = in.readString();
        accelerationNum = in.readInt();
        brakesNum = in.readInt();
        turnNum = in.readInt();
        sensorStatus = in.readInt();
        isDone = in.readByte() != 0;
        // The cast is unchecked: the object read is the ArrayList written last, which lines up
        // only if every field before it is read in exactly the write order.
        trackPointDatas = (List<TrackPointData>) in.readSerializable();
    }

    public static final Creator<MotionTrack> CREATOR = new Creator<MotionTrack>() {
        @Override
        public MotionTrack createFromParcel(Parcel source) {
            return new MotionTrack(source);
        }

        @Override
        public MotionTrack[] newArray(int size) {
            return new MotionTrack[size];
        }
    };
}
