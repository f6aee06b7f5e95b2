/*
 * Value holder for one video folder that can be passed through a Parcel or through Java
 * serialization; the parcel form carries name, cover path and count.
 */
package com.bririrex.app.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 本地视频文件夹
 */
public class LocalVideoFolderBean implements  Serializable, Parcelable {

    /**
     * 名称
     */
    public String name;

    /**
     * 封面
     */
    public String coverPath;

    /**
     * 数量
     */
    public int count;

    public LocalVideoFolderBean(String name, String coverPath, int count) {
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
    }

    @Override
    public String toString() {
        return "LocalVideoFolderBean{" +
                "name='" + name + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", count=" + count +
                '}';
    }

    /**
     * Rebuilds beans through the protected Parcel constructor, as Parcelable requires for
     * unparceling.
     */
    public static final Creator<LocalVideoFolderBean> CREATOR = new Creator<LocalVideoFolderBean>() {
        @Override
        public LocalVideoFolderBean createFromParcel(Parcel in) {
            return new LocalVideoFolderBean(in);
        }

        @Override
        public LocalVideoFolderBean[] newArray(int size) {
            return new LocalVideoFolderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in the Parcel constructor; swapping the two strings
        // on one side would mix up name and coverPath.
        parcel.writeString(this.name);
        parcel.writeString(this.coverPath);
        parcel.writeInt(this.count);
    }

    /**
     * Reads in the same order writeToParcel wrote: name, coverPath, count.
     */
    protected LocalVideoFolderBean(Parcel in) {
        this.name = in.readString();
        this.coverPath = in.readString();
        this.count = in.readInt();
    }
}
