/*
 * Holds one friend's driving-score entry for JSON reading and Parcel transport. The Parcel
 * constructor reads user, rank and score in the order writeToParcel writes them, so both must
 * change together.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/** A user's place in the driving-score ranking (rank 0: not ranked). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreRank implements Parcelable {

    public User user;
    public int rank;
    public int score;

    public ScoreRank() {
    }

    protected ScoreRank(Parcel in) {
        // User's class loader lets the Parcel find User's CREATOR; a user written as null reads
        // back null.
        user = in.readParcelable(User.class.getClassLoader());
        rank = in.readInt();
        // score is an int, read with readInt, unlike the long value fields of the mileage and time
        // entries.
        score = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeInt(rank);
        dest.writeInt(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScoreRank> CREATOR = new Creator<ScoreRank>() {
        @Override
        public ScoreRank createFromParcel(Parcel source) {
            return new ScoreRank(source);
        }

        @Override
        public ScoreRank[] newArray(int size) {
            return new ScoreRank[size];
        }
    };
}
