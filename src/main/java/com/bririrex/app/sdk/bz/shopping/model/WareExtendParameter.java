/*
 * Carries optional extra activity settings, as a Parcelable nested inside WareActivityInfo. Here
 * that is only a deadline duration, which getDiscountDeadlineDuration uses when it is set.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WareExtendParameter implements Parcelable {

    /**
     * A boxed Long, so "not configured" can be null and the caller can fall back to its default.
     */
    private Long duration;

    public WareExtendParameter(){

    }

    public Long getDuration() {
        return duration;
    }

    public void readFromParcel(Parcel in)
    {
        // writeValue tags the value's type, so readValue returns either the boxed Long or null,
        // and a null duration survives the round trip.
        duration = (Long) in.readValue(Long.class.getClassLoader());
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(duration);

    }

    public static final Creator<WareExtendParameter> CREATOR = new Creator<WareExtendParameter>() {
        @Override
        public WareExtendParameter createFromParcel(Parcel in) {
            return new WareExtendParameter(in);
        }

        @Override
        public WareExtendParameter[] newArray(int size) {
            return new WareExtendParameter[size];
        }
    };

    protected WareExtendParameter(Parcel in) {
        duration = (Long) in.readValue(Long.class.getClassLoader());
    }

}
