/*
 * Province-level address entry implementing AddrInterface, sortable by the first letter of its
 * name.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 省级行政单位
 */
public class ProvinceInfo implements AddrInterface,Comparable<ProvinceInfo>{
    //省级行政单位id
    public int provinceId;
    //省级行政单位名称（中文）
    public String provinceName;
    //省份名称首字母
    public Character  firstLetter;
    //是否为未定位的地址 一般放在最后
    public boolean    isBottomNoFindAddress;
    //是否为索引首字母
    public boolean    isSpellHeader;

    /**
     * Sets name, letter and flags; provinceId is left at 0.
     */
    public static ProvinceInfo create(String provinceName, Character firstLetter, boolean isSpellHeader, boolean isBottomNoFindAddress){
        ProvinceInfo provinceInfo = new ProvinceInfo();
        provinceInfo.provinceName = provinceName;
        provinceInfo.firstLetter = firstLetter;
        provinceInfo.isSpellHeader = isSpellHeader;
        provinceInfo.isBottomNoFindAddress = isBottomNoFindAddress;
        return  provinceInfo;
    }

    @Override
    public String getCityName() {
        // Returns the province name through the shared getCityName accessor, so lists can show
        // every level the same way.
        return provinceName;
    }

    @Override
    public Character getFirstName() {
        return firstLetter;
    }

    @Override
    public boolean isBottomNoFindAddress() {
        return isBottomNoFindAddress;
    }

    @Override
    public boolean isSpellHeader() {
        return isSpellHeader;
    }


    @Override
    public int compareTo(ProvinceInfo provinceInfo) {
        // Ordering uses firstLetter alone: equal letters return 0, and null letters throw on
        // unboxing. Example: 'G' against 'H' returns -1.
        if (provinceInfo.firstLetter > this.firstLetter) {
            return -1;
        } else if (provinceInfo.firstLetter < this.firstLetter) {
            return 1;
        } else {
            return 0;
        }
    }
}
