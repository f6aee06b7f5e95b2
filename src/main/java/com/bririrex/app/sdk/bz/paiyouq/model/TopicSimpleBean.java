/*
 * TopicSimpleBean is a topic summary: id, name, view and story counts, and a type code. It parcels
 * topicId, topicName, viewCount, storyCount and type in that order. status is not written, so an
 * unparceled bean has status 0.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicSimpleBean implements Parcelable,Serializable{
    private static final long       serialVersionUID      = -3329697404012761667L;

    public static final Parcelable.Creator<TopicSimpleBean> CREATOR = new Parcelable.Creator<TopicSimpleBean>() {

        @Override
        public TopicSimpleBean createFromParcel(Parcel source) {
            return new TopicSimpleBean(source);
        }

        @Override
        public TopicSimpleBean[] newArray(int size) {
            return new TopicSimpleBean[size];
        }
    };

    public long   topicId = 0;
    public String topicName = "";
    public int viewCount = 0;
    public int storyCount = 0;
    public int type = 0;
    public int status;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the field order that the Parcel constructor reads back: topicId, topicName,
     * viewCount, storyCount, type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.topicId);
        dest.writeString(this.topicName);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.storyCount);
        dest.writeInt(this.type);
    }

    protected TopicSimpleBean(Parcel in) {
        this.topicId = in.readLong();
        this.topicName = in.readString();
        this.viewCount = in.readInt();
        this.storyCount = in.readInt();
        this.type = in.readInt();
    }

    public TopicSimpleBean() {

    }
}
