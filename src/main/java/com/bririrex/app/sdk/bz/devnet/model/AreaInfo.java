/*
 * County-level address entry. It exposes its name, index letter and list-row flags through
 * AddrInterface and sorts by first letter.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 区县级行政单位
 *
 */
public class AreaInfo implements AddrInterface,Comparable<AreaInfo>{
    //县级行政单位id
    public int countyId;
    //县级行政单位名称（中文）
    public String countyName;
    //区县名称首字母
    public Character  firstLetter;
    //是否为未定位的地址 一般放在最后
    public boolean    isBottomNoFindAddress;
    //是否为索引首字母
    public boolean    isSpellHeader;

    /**
     * Leaves countyId at 0; callers that need an id set it afterwards.
     */
    public static AreaInfo create(String countyName, Character firstLetter, boolean isSpellHeader, boolean isBottomNoFindAddress){
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.countyName = countyName;
        areaInfo.firstLetter = firstLetter;
        areaInfo.isSpellHeader = isSpellHeader;
        areaInfo.isBottomNoFindAddress = isBottomNoFindAddress;
        return  areaInfo;
    }

    @Override
    public String getCityName() {
        return countyName;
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
    public int compareTo(AreaInfo areaInfo) {
        // Orders by firstLetter only, by char code, so entries with the same letter compare equal.
        // Both letters must be non-null because the comparison unboxes them. Example: 'B' against
        // 'A' returns 1.
        if (areaInfo.firstLetter > this.firstLetter) {
            return -1;
        } else if (areaInfo.firstLetter < this.firstLetter) {
            return 1;
        } else {
            return 0;
        }
    }
}
