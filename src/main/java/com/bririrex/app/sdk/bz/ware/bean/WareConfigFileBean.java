/*
 * Describes one config file entry: a file path plus an int type restricted by the WareOSType
 * annotation. The bean has no setters, so it is filled only from a Parcel. getFile returns the
 * stored path after it passes through the cloud manager's CDN rewrite, while parceling always
 * carries the raw stored path.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ware.constant.WareOSType;
import com.bririrex.app.sdk.utils.VLog;

public class WareConfigFileBean implements Parcelable {

    /**
     * Raw path as received. It is never rewritten in place.
     */
    private String file;
    @WareOSType
    private int type;

    public String getFile() {
        // Rewrites the path through the cloud manager on every call and logs the result. The value
        // is not cached, so repeated calls repeat the rewrite and the log line.
        String filePath = AppLib.getInstance().cloudMgr.replaceCdnPath(file);
        VLog.v("WareConfigFileBean","cdn file:"+filePath);
        return filePath;
    }

    @WareOSType
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw field rather than getFile(), so the receiving side applies the CDN
        // rewrite itself and the rewrite is never applied twice.
        dest.writeString(this.file);
        dest.writeInt(this.type);
    }

    public WareConfigFileBean() {
    }

    /**
     * Reads the string then the int, matching the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        this.file = in.readString();
        this.type = in.readInt();
    }

    protected WareConfigFileBean(Parcel in) {
        this.file = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<WareConfigFileBean> CREATOR = new Creator<WareConfigFileBean>() {
        @Override
        public WareConfigFileBean createFromParcel(Parcel source) {
            return new WareConfigFileBean(source);
        }

        @Override
        public WareConfigFileBean[] newArray(int size) {
            return new WareConfigFileBean[size];
        }
    };
}
