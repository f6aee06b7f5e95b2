/*
 * Holds ware extension data: a category, a priority, a type and a list of items stored as one JSON
 * string. getItem parses that string with Gson on each call, so only the plain string is parceled.
 * Parcel order is category, priority, item, type, in both directions.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc :扩展类
 */
public class WareExtendBean implements Parcelable {

    /**
     * category : lock
     * priority : 1
     * item : ["zh-CN","en-US"]
     * type : 127
     */
    private String category;
    private int priority;
    private String item;
    @SRInfo
    private int type;


    public WareExtendBean() {
    }

    public String getCategory() {
        return category;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Parses item into a new list on each call and returns null if parsing throws, so callers must
     * handle null. Example: item ["zh-CN","en-US"] gives a list of two strings.
     */
    @Nullable
    public List<String> getItem() {
        try {
            return (List<String>) GsonUtils.fromJson(item, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    @SRInfo
    public int getType() {
        return type;
    }

    public static final Creator<WareExtendBean> CREATOR = new Creator<WareExtendBean>() {
        @Override
        public WareExtendBean createFromParcel(Parcel source) {
            return new WareExtendBean(source);
        }

        @Override
        public WareExtendBean[] newArray(int size) {
            return new WareExtendBean[size];
        }
    };

    protected WareExtendBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must read the same order that writeToParcel writes, or priority and type swap meaning with
     * the strings.
     */
    public void readFromParcel(Parcel in) {
        category = in.readString();
        priority = in.readInt();
        item = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeInt(this.priority);
        dest.writeString(this.item);
        dest.writeInt(this.type);
    }
}
