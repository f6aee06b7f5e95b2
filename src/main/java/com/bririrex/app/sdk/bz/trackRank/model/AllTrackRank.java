/*
 * Carries the friend rankings from the JSON reply (unknown keys are skipped) to other screens as a
 * Parcelable. The Parcel constructor reads back exactly what writeToParcel writes, in the same
 * order: a flag byte, then the score, mileage and time lists, each element rebuilt by its own
 * class's CREATOR.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** The three track rankings among the user's friends; isNoFriend when the user follows nobody. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllTrackRank implements Parcelable {

    public boolean isNoFriend;
    public List<ScoreRank> scoreRank;
    public List<MileageRank> mileageRank;
    public List<TimeRank> timeRank;

    public AllTrackRank() {
    }

    protected AllTrackRank(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        isNoFriend = in.readByte() != 0;
        // A list written as null comes back null, not empty, so readers must check each list
        // before use.
        scoreRank = in.createTypedArrayList(ScoreRank.CREATOR);
        mileageRank = in.createTypedArrayList(MileageRank.CREATOR);
        timeRank = in.createTypedArrayList(TimeRank.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isNoFriend ? 1 : 0));
        dest.writeTypedList(scoreRank);
        dest.writeTypedList(mileageRank);
        dest.writeTypedList(timeRank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllTrackRank> CREATOR = new Creator<AllTrackRank>() {
        @Override
        public AllTrackRank createFromParcel(Parcel source) {
            return new AllTrackRank(source);
        }

        @Override
        public AllTrackRank[] newArray(int size) {
            return new AllTrackRank[size];
        }
    };
}
