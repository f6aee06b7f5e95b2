/*
 * Holds a ware's code, name, description, two URLs and a status, and carries it through Java
 * serialization or as a Parcelable. writeToParcel fixes the field order that the protected Parcel
 * constructor (reached through CREATOR) and readFromParcel must read back.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WareBaseInfo  implements Serializable, Parcelable {
    /**
     * If this value stays the same when fields change, older serialized data still loads; if it
     * changes, such data fails with InvalidClassException.
     */
    private static final long serialVersionUID = -5701190242082316137L;
    private String code;
    private String name;
    private String des;
    private String detailUrl;
    private String simpleUrl;
    /**
     * Parceled with writeDouble and read with readDouble. Reading it with any other type would
     * shift every later read.
     */
    private double status;

    public WareBaseInfo(){

    }

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getName() {
        return name;
    }

    public String getSimpleUrl() {
        return simpleUrl;
    }

    public double getStatus() {
        return status;
    }

    /**
     * Refills an existing instance. The parcel stores no field names, so these reads must match
     * writeToParcel exactly in order and type.
     */
    public void readFromParcel(Parcel in)
    {
        code = in.readString();
        name = in.readString();
        des = in.readString();
        detailUrl = in.readString();
        simpleUrl = in.readString();
        status = in.readDouble();

    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleUrl = simpleUrl;
    }

    public void setStatus(double status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(des);
        dest.writeString(detailUrl);
        dest.writeString(simpleUrl);
        dest.writeDouble(status);



    }

    /**
     * Parcel uses CREATOR to rebuild instances, and typed arrays of them, from parcel data.
     */
    public static final Creator<WareBaseInfo> CREATOR = new Creator<WareBaseInfo>() {
        @Override
        public WareBaseInfo createFromParcel(Parcel in) {
            return new WareBaseInfo(in);
        }

        @Override
        public WareBaseInfo[] newArray(int size) {
            return new WareBaseInfo[size];
        }
    };

    /**
     * Reads the same fields in the same order as readFromParcel.
     */
    protected WareBaseInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
        des = in.readString();
        detailUrl = in.readString();
        simpleUrl = in.readString();
        status = in.readDouble();

    }

}
