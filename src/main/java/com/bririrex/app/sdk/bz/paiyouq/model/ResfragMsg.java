/*
 * Message record bound by Jackson and carried between components as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, so both must change
 * together. compareTo sets the sort order by id.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

/**
 * A message about one of the user's stories (a like, favourite or comment by occurUser); newest first.
 * Parcelable: the story list hands its messages to MsgListActivity as a Parcelable array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResfragMsg implements Serializable, Parcelable, Comparable<ResfragMsg> {

    private static final long serialVersionUID = -8026511440616993345L;

    public long id;
    public long fragId;
    public String fragTitle;
    public String msg;
    public int type;
    public long createTime;
    public User occurUser;

    public ResfragMsg() {
    }

    protected ResfragMsg(Parcel in) {
        id = in.readLong();
        fragId = in.readLong();
        fragTitle = in.readString();
        msg = in.readString();
        type = in.readInt();
        createTime = in.readLong();
        // The User class loader is passed so the nested Parcelable can be rebuilt. A null
        // occurUser written by writeParcelable comes back as null here.
        occurUser = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<ResfragMsg> CREATOR = new Creator<ResfragMsg>() {
        @Override
        public ResfragMsg createFromParcel(Parcel source) {
            return new ResfragMsg(source);
        }

        @Override
        public ResfragMsg[] newArray(int size) {
            return new ResfragMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(fragId);
        dest.writeString(fragTitle);
        dest.writeString(msg);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeParcelable(occurUser, flags);
    }

    @Override
    public int compareTo(ResfragMsg o) {
        // The arguments are swapped so larger ids sort first. The order uses id only, not
        // createTime, and Long.compare avoids the overflow a subtraction could give.
        return Long.compare(o.id, id);
    }
}
