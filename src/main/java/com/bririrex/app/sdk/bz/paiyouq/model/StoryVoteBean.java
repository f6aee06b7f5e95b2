/*
 * StoryVoteBean holds a story's vote: a title, an end time, a total count and a list of options.
 * iniData derives the total and each option's percentage from the per-option counts. The bean is
 * parceled as title, endTime, num and then the option array. selectVoteId is not parceled, so an
 * unparceled bean has the constructor default of -2.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.utils.NumUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryVoteBean implements Parcelable,Serializable{
    private static final long       serialVersionUID      = 921045359037085556L;



    public static final Parcelable.Creator<StoryVoteBean> CREATOR = new Parcelable.Creator<StoryVoteBean>(){

        @Override
        public StoryVoteBean createFromParcel(Parcel source) {
            return new StoryVoteBean(source);
        }

        @Override
        public StoryVoteBean[] newArray(int size) {
            return new StoryVoteBean[size];
        }
    };


    public String title;
    public long endTime;
    private int num;

    public List<StoryVoteItemBean> items;
    public long selectVoteId;

    public StoryVoteBean() {
        items = new ArrayList<>();
        // Every constructor starts with an empty list and -2.
        selectVoteId = -2;
    }

    public StoryVoteBean(String title, List<StoryVoteItemBean> infoList) {
        super();
        items = new ArrayList<>();
        selectVoteId = -2;
        // infoList is stored as given, without copying, and replaces the empty list set just
        // before.
        this.items = infoList;
        this.title = title;
    }

    /**
     * Reads in the same order as writeToParcel: title, endTime, num, items.
     */
    protected StoryVoteBean(Parcel in) {
        items = new ArrayList<>();
        selectVoteId = -2;
        ClassLoader cLoader = this.getClass().getClassLoader();
        title = in.readString();
        endTime = in.readLong();
        num = in.readInt();
        Parcelable[] objTmp = in.readParcelableArray(cLoader);
        List<StoryVoteItemBean> objlist = new ArrayList<>();
        objlist.addAll(Arrays.asList(Arrays.asList(objTmp).toArray(new StoryVoteItemBean[objTmp.length])));
        items = objlist;
    }

    public int getNum() {
        return num;
    }

    /**
     * Sums item counts into num, then gives each item NumUtil.getScaleFloat(1, count*100/num).
     * Example: counts 1 and 2 give num 3, and the first item gets the scaled value of 33.33…. When
     * the total is 0 it returns before dividing, so the percentages keep their old values rather
     * than becoming NaN.
     */
    public void iniData() {
        num = 0;
        for (StoryVoteItemBean item : items) {
            num += item.num;
        }
        if (num == 0) {
            return;
        }
        for (StoryVoteItemBean item : items) {
            item.percentage = NumUtil.getScaleFloat(1, item.num * 100f / num);
        }

    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(endTime);
        dest.writeInt(num);
        // Null items become an empty list so that the reader always gets an array.
        if(items == null){
            items = new ArrayList<>();
        }
        dest.writeParcelableArray(items.toArray(new StoryVoteItemBean[items.size()]), 0);
    }



    /**
     * One vote option, parceled as name, id, tag, num and percentage in that order. percentage is
     * set only through StoryVoteBean.iniData or the parcel.
     */
    public static class StoryVoteItemBean implements Parcelable,Serializable{

        private static final long serialVersionUID = 6877982758195750598L;
        public static final Parcelable.Creator<StoryVoteItemBean> CREATOR = new Parcelable.Creator<StoryVoteItemBean>() {

            @Override
            public StoryVoteItemBean createFromParcel(Parcel source) {
                return new StoryVoteItemBean(source);
            }

            @Override
            public StoryVoteItemBean[] newArray(int size) {
                return new StoryVoteItemBean[size];
            }
         };


        public StoryVoteItemBean() {
        }
        public StoryVoteItemBean(String tag, String name) {
            this.tag = tag;
            this.name = name;
        }

        protected StoryVoteItemBean(Parcel in) {
            name = in.readString();
            id = in.readLong();
            tag = in.readString();
            num = in.readInt();
            percentage = in.readFloat();
        }

        public String name;
        public long id;
        public String tag;
        public int num;
        private float percentage;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(id);
            dest.writeString(tag);
            dest.writeInt(num);
            dest.writeFloat(percentage);
        }

        public float getpercentage() {
            return percentage;
        }




    }
}
