/*
 * Holds one earning rule as the server sends it and carries it between Android components as a
 * Parcel.
 */
package com.bririrex.app.sdk.bz.usermgr.model.grade;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A way to earn experience or gold: its code, texts, the amount per time (rule) and the daily maximum. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddRule implements Parcelable {

    public int code;
    public String des;
    public String detailDes;
    public int rule;
    public int maxNumber;

    /**
     * Jackson builds instances through this no-argument constructor before it sets the public
     * fields.
     */
    public AddRule() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving a line on either side silently swaps
     * the two strings or the three ints.
     */
    protected AddRule(Parcel in) {
        code = in.readInt();
        des = in.readString();
        detailDes = in.readString();
        rule = in.readInt();
        maxNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(des);
        dest.writeString(detailDes);
        dest.writeInt(rule);
        dest.writeInt(maxNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild AddRule objects and arrays from a Parcel.
     */
    public static final Creator<AddRule> CREATOR = new Creator<AddRule>() {
        @Override
        public AddRule createFromParcel(Parcel source) {
            return new AddRule(source);
        }

        @Override
        public AddRule[] newArray(int size) {
            return new AddRule[size];
        }
    };
}
