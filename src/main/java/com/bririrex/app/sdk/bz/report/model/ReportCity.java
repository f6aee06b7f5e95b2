/*
 * Moves between Android components as a Parcel, and Jackson builds it from JSON with unknown
 * fields skipped. writeToParcel writes id, cityname and provinceid, and the Parcel constructor
 * reads them back in that same order. equals and hashCode look only at id, so two cities with the
 * same id but different names count as one in sets and lists.
 */
package com.bririrex.app.sdk.bz.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A city where violations can be queried; equal by id. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportCity implements Parcelable {

    public long id;
    public String cityname;
    public long provinceid;

    public ReportCity() {
    }

    /**
     * The reads must stay in the exact order and types of writeToParcel; a change to one side
     * without the other shifts every later field.
     */
    protected ReportCity(Parcel in) {
        id = in.readLong();
        cityname = in.readString();
        provinceid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cityname);
        dest.writeLong(provinceid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportCity && ((ReportCity) o).id == id;
    }

    @Override
    public int hashCode() {
        // This folds the 64-bit id into an int the same way Long.hashCode does, which matches
        // equals on id.
        return (int) (id ^ (id >>> 32));
    }

    public static final Creator<ReportCity> CREATOR = new Creator<ReportCity>() {
        @Override
        public ReportCity createFromParcel(Parcel source) {
            return new ReportCity(source);
        }

        @Override
        public ReportCity[] newArray(int size) {
            return new ReportCity[size];
        }
    };
}
