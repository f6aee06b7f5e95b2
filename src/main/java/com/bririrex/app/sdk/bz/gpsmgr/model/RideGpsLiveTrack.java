/*
 * Keeps a list of live ride telemetry samples and drops any sample equal to the one stored just
 * before it. Equality is decided by the nested bean's equals, which compares all fourteen raw
 * string fields. addGpsData returns the stored sample, or null when the input was null or a
 * back-to-back repeat. clearAll resets both the list and the last-seen sample. getGpsDataList
 * hands out the live synchronized list itself, so callers see later additions and must lock on the
 * list while iterating it.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RideGpsLiveTrack {
    /**
     * Wrapped with Collections.synchronizedList so single adds and clears from different threads
     * do not corrupt it; compound actions still need outside locking.
     */
    private final List<RideGpsLiveBean> cacheList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only the most recently stored sample is kept, so only consecutive duplicates are dropped:
     * adding A, A, B, A stores A, B, A.
     */
    private RideGpsLiveBean lastGpsData;

    /**
     * Returns the same reference it was given when stored, so a caller can tell "new point" from
     * "ignored" by checking for null.
     */
    @Nullable
    public RideGpsLiveBean addGpsData(@Nullable RideGpsLiveBean bean) {
        if (bean == null) return null;
        // Two distinct objects with identical field values count as a duplicate, because the
        // bean's equals compares values rather than identity.
        if (!Objects.equals(lastGpsData, bean)) {
            cacheList.add(bean);
            this.lastGpsData = bean;
        } else {
            return null;
        }
        return bean;
    }

    public void clearAll() {
        // lastGpsData is reset too, so the first sample after a clear is stored even if it equals
        // the last sample from before.
        cacheList.clear();
        lastGpsData = null;
    }

    /**
     * The list returned is the internal one, not a copy, so changes made through it affect this
     * track.
     */
    public List<RideGpsLiveBean> getGpsDataList() {
        return cacheList;
    }


    /**
     * Holds every value as the raw string it was given; only getDipangle, getCalorie and
     * getVLatLng convert on read.
     */
    public static class RideGpsLiveBean {

        /**
         * longitude
         */
        private String lng;
        /**
         * latitude
         */
        private String lat;
        /**
         * speed
         */
        private String speed;
        /**
         * average_speed
         */
        private String averageSpeed;
        /**
         * 里程
         */
        private String mileage;
        /**
         * temperature
         */
        private String temperature;
        /**
         * Angles_yaw
         */
        private String Angles_yaw;
        /**
         * pressure
         */
        private String pressure;
        /**
         * altitude
         */
        private String altitude;
        /**
         * dipangle
         */
        private String dipangle;
        /**
         * grade
         */
        private String grade;
        /**
         * aspeed
         */
        private String aspeed;
        /**
         * traveltime
         */
        private String traveltime;

        /**
         * calorie
         */
        private String calorie;


        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getSpeed() {
            return speed;
        }

        public String getAverageSpeed() {
            return averageSpeed;
        }

        public String getMileage() {
            return mileage;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getAngles_yaw() {
            return Angles_yaw;
        }

        public String getPressure() {
            return pressure;
        }

        public String getAltitude() {
            return altitude;
        }

        /**
         * The string is parsed as an integer before GpxTrackMappingUtils.limitRideAngle clamps it,
         * so any fractional part is not kept.
         */
        public double getDipangle() {
            return GpxTrackMappingUtils.limitRideAngle(NumberUtil.str2Integer(dipangle));
        }

        public String getGrade() {
            return grade;
        }

        public String getAspeed() {
            return aspeed;
        }

        public String getTraveltime() {
            return traveltime;
        }


        public double getCalorie() {
            return NumberUtil.str2Double(calorie);
        }


        /**
         * Lazily built cache of the coordinate; it is left out of equals and hashCode.
         */
        private VLatLng vLatLng;


        /**
         * Once built, the cached point is returned without re-reading lng and lat.
         */
        @Nullable
        public VLatLng getVLatLng() {
            if (vLatLng != null) {
                return vLatLng;
            }
            // Example: lng "113.9" and lat "22.5" give VLatLng(22.5, 113.9, 0), with latitude
            // first and coordinate type 0.
            double lon = NumberUtil.str2Double(lng);
            double lati = NumberUtil.str2Double(lat);
            // Only strictly positive longitude and latitude produce a point; otherwise null is
            // returned and parsing is tried again on the next call.
            if (lon > 0 && lati > 0) {
                vLatLng = new VLatLng(lati, lon, 0);
            }
            return vLatLng;
        }


        /**
         * Compares the same fourteen fields that hashCode hashes, so equal beans always hash
         * alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RideGpsLiveBean that = (RideGpsLiveBean) o;
            return Objects.equals(lng, that.lng)
                    && Objects.equals(lat, that.lat)
                    && Objects.equals(speed, that.speed)
                    && Objects.equals(averageSpeed, that.averageSpeed)
                    && Objects.equals(mileage, that.mileage)
                    && Objects.equals(temperature, that.temperature)
                    && Objects.equals(Angles_yaw, that.Angles_yaw)
                    && Objects.equals(pressure, that.pressure)
                    && Objects.equals(altitude, that.altitude)
                    && Objects.equals(dipangle, that.dipangle)
                    && Objects.equals(grade, that.grade)
                    && Objects.equals(aspeed, that.aspeed)
                    && Objects.equals(traveltime, that.traveltime)
                    && Objects.equals(calorie, that.calorie);
        }

        @Override
        public int hashCode() {
            return Objects.hash(lng, lat,
                    speed, averageSpeed, mileage, temperature, Angles_yaw,
                    pressure, altitude, dipangle,
                    grade, aspeed, traveltime, calorie);
        }
    }
}
