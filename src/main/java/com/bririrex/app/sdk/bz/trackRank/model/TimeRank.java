/*
 * Holds one friend's driving-time entry for JSON reading and Parcel transport. The Parcel
 * constructor reads user, rank and time in the order writeToParcel writes them, so both must
 * change together.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/** A user's place in the driving-time ranking (seconds; rank 0: not ranked). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeRank implements Parcelable {

    public User user;
    public int rank;
    public long time;

    public TimeRank() {
    }

    protected TimeRank(Parcel in) {
        // User's class loader lets the Parcel find User's CREATOR; a user written as null reads
        // back null.
        user = in.readParcelable(User.class.getClassLoader());
        rank = in.readInt();
        // time is a long, so readLong must pair with writeLong or every later field would shift.
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeInt(rank);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeRank> CREATOR = new Creator<TimeRank>() {
        @Override
        public TimeRank createFromParcel(Parcel source) {
            return new TimeRank(source);
        }

        @Override
        public TimeRank[] newArray(int size) {
            return new TimeRank[size];
        }
    };
}
