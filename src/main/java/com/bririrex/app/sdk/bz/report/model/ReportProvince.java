/*
 * Parcelled like ReportCity: id, province and prepro, then the city list written with
 * writeTypedList and read back with ReportCity.CREATOR. Sorting compares only prepro, so two
 * provinces with the same prefix compare as equal.
 */
package com.bririrex.app.sdk.bz.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A province where violations can be queried: its name, its plate prefix (prepro, e.g. "粤") and
 * the supported cities; sorted by prefix.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportProvince implements Parcelable, Comparable<ReportProvince> {

    public long id;
    public String province;
    public String prepro;
    /**
     * Starts as an empty list, so a province built without cities has no null list; the Parcel
     * constructor replaces it with the list read back.
     */
    public List<ReportCity> childCitys = new ArrayList<>();

    public ReportProvince() {
    }

    protected ReportProvince(Parcel in) {
        id = in.readLong();
        province = in.readString();
        prepro = in.readString();
        // This must come last, to match writeTypedList at the end of writeToParcel.
        childCitys = in.createTypedArrayList(ReportCity.CREATOR);
    }

    @Override
    public int compareTo(ReportProvince o) {
        // A null prefix is compared as "", so provinces without one sort first.
        String a = prepro == null ? "" : prepro;
        String b = o.prepro == null ? "" : o.prepro;
        // String.compareTo orders by UTF-16 code units. For Chinese prefixes this is
        // character-code order, not pinyin or stroke order.
        return a.compareTo(b);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(province);
        dest.writeString(prepro);
        dest.writeTypedList(childCitys);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportProvince> CREATOR = new Creator<ReportProvince>() {
        @Override
        public ReportProvince createFromParcel(Parcel source) {
            return new ReportProvince(source);
        }

        @Override
        public ReportProvince[] newArray(int size) {
            return new ReportProvince[size];
        }
    };
}
