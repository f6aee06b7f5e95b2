/*
 * Holds one user label for JSON reading, Java serialization and Parcel transport, with its fields
 * private behind getters and setters. User writes its tag list with writeTypedList, so
 * writeToParcel and the Parcel constructor here must keep type, subgroup and name in the same
 * order; User's getUserTag takes the first tag whose getName is not empty.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A label on a user; type 1 marks an official account. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tag implements Serializable, Parcelable {

    /**
     * Changing this value makes copies serialized earlier fail to read back.
     */
    private static final long serialVersionUID = -1180440372113866815L;

    private int type;
    private String subgroup;
    private String name;

    public Tag() {
    }

    protected Tag(Parcel in) {
        type = in.readInt();
        // subgroup and name may be null and then read back null.
        subgroup = in.readString();
        name = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubgroup() {
        return subgroup;
    }

    public void setSubgroup(String subgroup) {
        this.subgroup = subgroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(subgroup);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
