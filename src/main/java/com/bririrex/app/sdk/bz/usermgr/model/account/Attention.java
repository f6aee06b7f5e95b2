/*
 * Holds one followed or following user as a model that can be sent through Android Parcels, Java
 * serialization and Jackson JSON, where the JSON keys "designation" and "name" map to designation
 * and nickName. Of the public constructors, the id and User ones stamp attentionTime with the
 * current clock. Sorting uses attentionTime, newest first, while equality and hashing use only id,
 * so a sorted list can hold two entries that equals treats as the same user.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Attention implements Serializable, Parcelable, Comparable<Attention> {

    private static final long serialVersionUID = -4473658908102766552L;

    public static final int ATTENTION_TYPE_NULL = 0;//未关注用户 或陌生人

    public static final int ATTENTION_TYPE_FOLLOW_OR_FANS = 1;
    public static final int ATTENTION_TYPE_ALL = 2;

    public long id;

    /**
     * 1：关注, 2: 互相关注
     */
    public int attentionType = ATTENTION_TYPE_NULL;
    public String des;
    public int sex = 0;
    @JsonProperty("designation")
    public List<Designation> designation;
    public String coverPath;
    @JsonProperty("name")
    public String nickName;
    //关注的时间
    public long attentionTime;
    //广告标签
    public List<Tag> tags;

    public Attention() {
    }

    public Attention(long id) {
        this.id = id;
        this.attentionTime = System.currentTimeMillis();
    }

    /**
     * A null user leaves id at 0 and every copied field at its default; tags are never copied from
     * the user in either case.
     */
    public Attention(User user) {
        if (null != user) {
            this.id = user.id;
            attentionType = user.attentionType;
            this.des = user.des;
            this.sex = user.sex;
            this.designation = user.designation;
            this.coverPath = user.coverPath;
            this.nickName = user.nickName;
        }
        this.attentionTime = System.currentTimeMillis();
    }

    @JsonIgnore
    public int getShowDesignationType() {
        // Returns the largest type among the designations, or -1 when the list is null or empty;
        // for types 1, 3, 2 the loop ends with 3.
        int type = -1;
        if (null != designation) {
            for (Designation d : designation) {
                if (d.type > type) {
                    type = d.type;
                }
            }
        }
        return type;
    }

    public String showNickName(){
        return StringUtils.getAnonymousName(nickName,id);
    }

    @Override
    public String toString() {
        return "Attention{" +
                "id=" + id +
                ", attentionType=" + attentionType +
                ", des='" + des + '\'' +
                ", sex=" + sex +
                ", designation=" + designation +
                ", coverPath='" + coverPath + '\'' +
                ", nickName='" + nickName + '\'' +
                ", attentionTime=" + attentionTime +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor field for field,
        // since Parcel values carry no names; moving one line on only one side shifts every later
        // field.
        dest.writeLong(this.id);
        dest.writeInt(this.attentionType);
        dest.writeString(this.des);
        dest.writeInt(this.sex);
        dest.writeString(this.nickName);
        dest.writeList(this.designation);
        dest.writeString(this.coverPath);
        dest.writeLong(this.attentionTime);
        dest.writeTypedList(this.tags);
    }

    protected Attention(Parcel in) {
        this.id = in.readLong();
        this.attentionType = in.readInt();
        this.des = in.readString();
        this.sex = in.readInt();
        this.nickName = in.readString();
        // readArrayList needs the class loader of Designation to rebuild the elements, while tags
        // are rebuilt through Tag.CREATOR.
        this.designation = in.readArrayList(Designation.class.getClassLoader());
        this.coverPath = in.readString();
        this.attentionTime = in.readLong();
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Parcelable.Creator<Attention> CREATOR = new Parcelable.Creator<Attention>() {
        @Override
        public Attention createFromParcel(Parcel source) {
            return new Attention(source);
        }

        @Override
        public Attention[] newArray(int size) {
            return new Attention[size];
        }
    };

    @Override
    public int compareTo(Attention o) {
        // Newer attentionTime sorts first: this at 200 and o at 100 give tempTime 100, so -1 puts
        // this ahead.
        long tempTime = this.attentionTime - o.attentionTime;
        if (tempTime > 0) {
            return -1;
        } else if (tempTime < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attention that = (Attention) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // equals compares only id, so the hash uses only id as well
        return (int) (id ^ (id >>> 32));
    }
}
