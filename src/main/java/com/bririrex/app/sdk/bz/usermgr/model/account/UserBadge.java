/*
 * Holds one badge of a user, with its type matching WARRANTY or YEAR_CELEBRATE, a level and a year
 * limit, and moves through Java serialization or an Android Parcel. A Parcel can be read either
 * into a new object through CREATOR and the protected constructor or into an existing one with
 * readFromParcel.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户勋章
 */
public class UserBadge implements Serializable, Parcelable {

    private static final long serialVersionUID = 5115258771713019146L;

    public static final int WARRANTY = 1;
    public static final int YEAR_CELEBRATE = 2;
    /**
     * 主键id
     */
    public int id;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 名称
     */
    public String name;

    /**
     * 勋章类型(1.WARRANTY 2.周年庆)
     */
    public int type;

    /**
     * 级别
     */
    public int level;
    public int yearLimit;

    /**
     * Reads fields in the same order writeToParcel writes them and the protected constructor reads
     * them, so all three must change together.
     */
    public void readFromParcel(Parcel p) {
        id = p.readInt();
        userId = p.readInt();
        name = p.readString();
        type = p.readInt();
        level = p.readInt();
        this.yearLimit = p.readInt();
    }

    public UserBadge() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.level);
        dest.writeInt(this.yearLimit);
    }

    protected UserBadge(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.level = in.readInt();
        this.yearLimit = in.readInt();
    }

    public static final Creator<UserBadge> CREATOR = new Creator<UserBadge>() {
        @Override
        public UserBadge createFromParcel(Parcel source) {
            return new UserBadge(source);
        }

        @Override
        public UserBadge[] newArray(int size) {
            return new UserBadge[size];
        }
    };
}
