/*
 * Describes one gold store item and carries it between components as a Parcelable, as well as
 * through Java serialization and Jackson JSON. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: id, name, cover path, prices, prize flag.
 */
package com.bririrex.app.sdk.bz.goodsmgr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** An item of the gold store: name, picture, its prices (prize[0] in gold) and whether it is a lottery prize. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = -2469019922315932466L;

    public long id;
    public String name;
    public String coverPath;
    /**
     * Starts as one zero price, so a new object has a slot at index 0.
     */
    public int[] prize = new int[1];
    /** 1: a lottery prize */
    public int prizeFlag;

    public GoodsInfo() {
    }

    public int[] getPrize() {
        // Never returns null or empty: a null or empty array is replaced by a fresh one-element
        // array holding 0, so getPrize()[0] is always readable.
        return prize == null || prize.length == 0 ? new int[1] : prize;
    }

    @JsonIgnore
    public boolean isPrize() {
        return prizeFlag == 1;
    }

    protected GoodsInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        coverPath = in.readString();
        // A null array written by writeIntArray comes back as null here.
        prize = in.createIntArray();
        prizeFlag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(coverPath);
        dest.writeIntArray(prize);
        dest.writeInt(prizeFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel source) {
            return new GoodsInfo(source);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };
}
