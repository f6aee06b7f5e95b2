/*
 * Holds one level row from the server and carries it between Android components as a Parcel;
 * Jackson fills the public fields and ignores unknown keys.
 */
package com.bririrex.app.sdk.bz.usermgr.model.grade;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A user level and the experience it spans. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpLevel implements Parcelable {

    public int level;
    public long minExp;
    public long maxExp;
    public String name;

    public ExpLevel() {
    }

    /**
     * Must mirror writeToParcel: int, long, long, string; reading a long where an int was written
     * shifts every later field.
     */
    protected ExpLevel(Parcel in) {
        level = in.readInt();
        minExp = in.readLong();
        maxExp = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeLong(minExp);
        dest.writeLong(maxExp);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when it rebuilds ExpLevel from a Parcel.
     */
    public static final Creator<ExpLevel> CREATOR = new Creator<ExpLevel>() {
        @Override
        public ExpLevel createFromParcel(Parcel source) {
            return new ExpLevel(source);
        }

        @Override
        public ExpLevel[] newArray(int size) {
            return new ExpLevel[size];
        }
    };
}
