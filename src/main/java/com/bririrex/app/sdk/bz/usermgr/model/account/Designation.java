/*
 * Holds one title for JSON reading, Java serialization and Parcel transport. User keeps a list of
 * these in its Parcel, and its getShowDesignationType compares their type fields. The Parcel
 * constructor reads id, type and des in writeToParcel's order.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A title the community gives a user; the highest type is the one shown. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Designation implements Serializable, Parcelable {

    /**
     * Changing this value makes copies serialized earlier fail to read back.
     */
    private static final long serialVersionUID = 2163771542851937790L;

    public int id;
    public int type;
    public String des;

    public Designation() {
    }

    protected Designation(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        // des may be null; a null written with writeString reads back null.
        des = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(des);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Designation{id=" + id + ", type=" + type + ", des='" + des + "'}";
    }

    public static final Creator<Designation> CREATOR = new Creator<Designation>() {
        @Override
        public Designation createFromParcel(Parcel source) {
            return new Designation(source);
        }

        @Override
        public Designation[] newArray(int size) {
            return new Designation[size];
        }
    };
}
