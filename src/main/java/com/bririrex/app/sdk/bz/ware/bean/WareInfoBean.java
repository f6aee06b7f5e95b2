/*
 * Describes one ware item (prices, points, stock, type codes, description texts and three image
 * lists) and lets it travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor use one fixed field order, and readFromParcel repeats that order to refill an
 * existing instance. All three must therefore change together: a field added to one but not the
 * others shifts every later read. Apart from setCode, the class offers getters only.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.ware.constant.WareModuleType;
import com.bririrex.app.sdk.common.bean.IItem;

import java.util.List;

public class WareInfoBean implements Parcelable,IItem {
    private int label;
    private String name;
    private String des;//描述 订单详情详细描述
    /**
     * type carries the WareModuleType annotation but is parceled as a plain int, with no check on
     * its value.
     */
    @WareModuleType
    private int type;
    /**
     * 配件类型
     */
    private int partsType;
    private String partsTypeDes;
    private String code;
    private int points;//积分价格
    private double oriPrice;//原价
    private double transCost;//运费
    private String recommendLabel;//推荐标签

    /**
     * The three image lists are written with writeStringList and read back with
     * createStringArrayList, which builds a new ArrayList, so the list held before parceling and
     * the one read afterwards are different objects.
     */
    private List<String> resFiles;//图片
    private List<String> configFiles;//参数配置 图片
    private List<String> introduceResFiles;//详情图片

    private long id;
    //售价
    private double salePrice;
    private String backgroundPath;//列表背景图
    private int number;//库存
    private String deliveryDes;//交付描述
    private String ensureDes; //保障描述
    private String videoPath;
    private String adLink;


    public WareInfoBean() {
    }

    public String getAdLink() {
        return adLink;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public String getCode() {
        return code;
    }

    public List<String> getConfigFiles() {
        return configFiles;
    }

    public String getDeliveryDes() {
        return deliveryDes;
    }

    public String getDes() {
        return des;
    }

    public String getEnsureDes() {
        return ensureDes;
    }

    public long getId() {
        return id;
    }

    public List<String> getIntroduceResFiles() {
        return introduceResFiles;
    }

    public int getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public int getPartsType() {
        return partsType;
    }

    public String getPartsTypeDes() {
        return partsTypeDes;
    }

    public int getPoints() {
        return points;
    }

    public String getRecommendLabel() {
        return recommendLabel;
    }

    public List<String> getResFiles() {
        return resFiles;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getTransCost() {
        return transCost;
    }

    public int getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Refills this existing instance in the exact order writeToParcel wrote it, overwriting every
     * field, so a code set through setCode before the call is replaced by the parceled one.
     */
    public void readFromParcel(Parcel source) {
        id = source.readLong();
        code = source.readString();
        name = source.readString();
        des = source.readString();
        backgroundPath = source.readString();
        salePrice = source.readDouble();
        label = source.readInt();
        type = source.readInt();
        partsType = source.readInt();
        partsTypeDes = source.readString();
        points = source.readInt();
        oriPrice = source.readDouble();
        number = source.readInt();
        // resFiles is read between the int number and the double transCost, as on the write side;
        // swapping any two reads here misreads every value after them.
        resFiles = source.createStringArrayList();
        transCost = source.readDouble();
        introduceResFiles = source.createStringArrayList();
        deliveryDes = source.readString();
        ensureDes = source.readString();
        videoPath = source.readString();
        configFiles = source.createStringArrayList();
        adLink = source.readString();
        recommendLabel = source.readString();
    }

    /**
     * The only setter in the class; code is the second value written to a parcel.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values in a fixed order: id first, then strings, doubles and ints interleaved with
     * the three lists, ending with adLink and recommendLabel. flags go unused because no nested
     * Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(des);
        dest.writeString(backgroundPath);
        dest.writeDouble(salePrice);
        dest.writeInt(label);
        dest.writeInt(type);
        dest.writeInt(partsType);
        dest.writeString(partsTypeDes);
        dest.writeInt(points);
        dest.writeDouble(oriPrice);
        dest.writeInt(number);
        dest.writeStringList(resFiles);
        dest.writeDouble(transCost);
        dest.writeStringList(introduceResFiles);
        dest.writeString(deliveryDes);
        dest.writeString(ensureDes);
        dest.writeString(videoPath);
        dest.writeStringList(configFiles);
        dest.writeString(adLink);
        dest.writeString(recommendLabel);
    }

    /**
     * Used by CREATOR; reads the same 22 values in the same order as readFromParcel.
     */
    protected WareInfoBean(Parcel in) {
        id = in.readLong();
        code = in.readString();
        name = in.readString();
        des = in.readString();
        backgroundPath = in.readString();
        salePrice = in.readDouble();
        label = in.readInt();
        type = in.readInt();
        partsType = in.readInt();
        partsTypeDes = in.readString();
        points = in.readInt();
        oriPrice = in.readDouble();
        number = in.readInt();
        resFiles = in.createStringArrayList();
        transCost = in.readDouble();
        introduceResFiles = in.createStringArrayList();
        deliveryDes = in.readString();
        ensureDes = in.readString();
        videoPath = in.readString();
        configFiles = in.createStringArrayList();
        adLink = in.readString();
        recommendLabel = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<WareInfoBean> CREATOR = new Creator<WareInfoBean>() {
        @Override
        public WareInfoBean createFromParcel(Parcel in) {
            return new WareInfoBean(in);
        }

        @Override
        public WareInfoBean[] newArray(int size) {
            return new WareInfoBean[size];
        }
    };
}
