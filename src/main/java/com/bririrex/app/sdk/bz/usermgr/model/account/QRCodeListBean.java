/*
 * Describes one bound code entry, with content, binding flag, bind time, phone number and car
 * plate and series, and can be sent through a Parcel. Lists of these sort newest bindTime first
 * through compareTo, while equals and hashCode look only at id. The raw Comparable type means
 * compareTo accepts any Object and casts it.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class QRCodeListBean implements Parcelable, Comparable {
    private long id;
    private String content;
    private boolean isBinded;
    private long bindTime;
    private String phoneNo;
    private String carPlate;
    private String carSeries;

    public QRCodeListBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side shifts every later field.
     */
    protected QRCodeListBean(Parcel in) {
        id = in.readLong();
        content = in.readString();
        isBinded = in.readByte() != 0;
        bindTime = in.readLong();
        phoneNo = in.readString();
        carPlate = in.readString();
        carSeries = in.readString();
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int that is widened into the long id, so only values within int range can be set
     * this way, though getId and the Parcel carry the full long.
     */
    public void setId(int i) {
        this.id = i;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIsBinded() {
        return isBinded;
    }

    public void setIsBinded(boolean binded) {
        isBinded = binded;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    @Override
    public String toString() {
        return "QRCodeList{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", isBinded=" + isBinded +
                ", bindTime=" + bindTime +
                ", phoneNo='" + phoneNo + '\'' +
                ", carPlate='" + carPlate + '\'' +
                ", carSeries='" + carSeries + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeByte((byte) (isBinded ? 1 : 0));
        dest.writeLong(bindTime);
        dest.writeString(phoneNo);
        dest.writeString(carPlate);
        dest.writeString(carSeries);
    }

    public static final Creator<QRCodeListBean> CREATOR = new Creator<QRCodeListBean>() {
        @Override
        public QRCodeListBean createFromParcel(Parcel in) {
            return new QRCodeListBean(in);
        }

        @Override
        public QRCodeListBean[] newArray(int size) {
            return new QRCodeListBean[size];
        }
    };

    /**
     * Puts the later bindTime first. A null argument gives 0. For two non-null entries, equal
     * bindTimes compare as 0.
     */
    @Override
    public int compareTo(Object o) {
        if (o == null) return 0;
        // Arguments are swapped to sort descending: this at 100 and the other at 200 give
        // Long.compare(200, 100) = 1, so this sorts after. A non-null argument of another class
        // throws ClassCastException.
        return Long.compare(((QRCodeListBean)o).bindTime, this.bindTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QRCodeListBean that = (QRCodeListBean) o;

        // Entries with the same id are equal even if bindTime differs, so equal entries may still
        // compare as nonzero.
        return id == that.id;
    }

    @Override
    public int hashCode() {

        return Objects.hash(id);
    }
}
