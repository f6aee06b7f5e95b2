/*
 * Carries a device model and version string pair and moves it through a Parcel. writeToParcel and
 * readFromParcel handle the two strings in the same order, model then version, and that order must
 * stay matched for the values to land in the right fields.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WareDevConfigBean implements Parcelable {
    private String model;
    private String version;

    public WareDevConfigBean() {
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public static final Creator<WareDevConfigBean> CREATOR = new Creator<WareDevConfigBean>() {
        @Override
        public WareDevConfigBean createFromParcel(Parcel source) {
            return new WareDevConfigBean(source);
        }

        @Override
        public WareDevConfigBean[] newArray(int size) {
            return new WareDevConfigBean[size];
        }
    };

    protected WareDevConfigBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so that an existing instance can be refilled as well as built through CREATOR.
     */
    public void readFromParcel(Parcel in) {
        model = in.readString();
        version = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.model);
        dest.writeString(this.version);
    }
}
