/*
 * StoryVoteRecord pairs a story id with the vote id chosen for it. It parcels both longs in a
 * fixed order, stroyId then voteId, and the Parcel constructor reads them back in that same order.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StoryVoteRecord implements Parcelable,Serializable{
    private static final long       serialVersionUID      = -5863624197475560519L;

    public static final Parcelable.Creator<StoryVoteRecord> CREATOR = new Parcelable.Creator<StoryVoteRecord>() {

        @Override
        public StoryVoteRecord createFromParcel(Parcel source) {
            return new StoryVoteRecord(source);
        }

        @Override
        public StoryVoteRecord[] newArray(int size) {
            return new StoryVoteRecord[size];
        }
    };

    public long stroyId;
    public long voteId;


    @Override
    public int describeContents() {
        return 0;
    }

    public StoryVoteRecord() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.stroyId);
        dest.writeLong(this.voteId);
    }

    /**
     * The read order must stay stroyId, then voteId, as written above.
     */
    protected StoryVoteRecord(Parcel in) {
        this.stroyId = in.readLong();
        this.voteId = in.readLong();
    }
}
