/*
 * Holds one friend's mileage entry for JSON reading and Parcel transport. The Parcel constructor
 * reads user, rank and mileage in the order writeToParcel writes them, so both must change
 * together.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/** A user's place in the mileage ranking (meters; rank 0: not ranked). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MileageRank implements Parcelable {

    public User user;
    public int rank;
    public long mileage;

    public MileageRank() {
    }

    protected MileageRank(Parcel in) {
        // User's class loader lets the Parcel find User's CREATOR; a user written as null reads
        // back null.
        user = in.readParcelable(User.class.getClassLoader());
        rank = in.readInt();
        // mileage is a long, so readLong must pair with writeLong or every later field would
        // shift.
        mileage = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeInt(rank);
        dest.writeLong(mileage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MileageRank> CREATOR = new Creator<MileageRank>() {
        @Override
        public MileageRank createFromParcel(Parcel source) {
            return new MileageRank(source);
        }

        @Override
        public MileageRank[] newArray(int size) {
            return new MileageRank[size];
        }
    };
}
