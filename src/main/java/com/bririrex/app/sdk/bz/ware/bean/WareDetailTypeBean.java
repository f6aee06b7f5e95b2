/*
 * Holds one selectable ware detail type, made of a detail name and a name, plus selection and
 * inventory flags. Equality and hashing use only the two names, and only those two strings cross a
 * Parcel. An unparceled copy therefore starts unselected and in inventory, because field
 * initializers run before readFromParcel.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.common.bean.IItem;

import java.util.Objects;

public class WareDetailTypeBean implements Parcelable, IItem {
    private String detailName;
    private String name;

    /**
     * These flags never affect equals or hashCode, so an instance can stay in a hash set while it
     * is toggled.
     */
    private boolean isSelect = false;
    private boolean isInventory = true;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDetailName() {
        return detailName;
    }

    public boolean isInventory() {
        return isInventory;
    }

    public void setInventory(boolean inventory) {
        isInventory = inventory;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WareDetailTypeBean that = (WareDetailTypeBean) o;
        // Accepts null detailName or name on either object, as hashCode does.
        return Objects.equals(detailName, that.detailName) &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(detailName, name);
    }

    public WareDetailTypeBean() {
    }

    public static final Creator<WareDetailTypeBean> CREATOR = new Creator<WareDetailTypeBean>() {
        @Override
        public WareDetailTypeBean createFromParcel(Parcel source) {
            return new WareDetailTypeBean(source);
        }

        @Override
        public WareDetailTypeBean[] newArray(int size) {
            return new WareDetailTypeBean[size];
        }
    };

    /**
     * readFromParcel must read detailName and then name, the same order that writeToParcel writes
     * them.
     */
    protected WareDetailTypeBean(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        detailName = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detailName);
        dest.writeString(this.name);
    }
}
