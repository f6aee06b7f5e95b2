/*
 * City-level address entry implementing AddrInterface, ordered by the first letter of its name.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 城市级行政单位
 */
public class CityInfo implements AddrInterface,Comparable<CityInfo>{
    //行政区id
    public int    cityId;
    //行政区名称
    public String cityName;
    //城市名称首字母
    public Character  firstLetter;
    //是否为未定位的地址 一般放在最后
    public boolean    isBottomNoFindAddress;
    //是否为索引首字母
    public boolean    isSpellHeader;

    /**
     * The isSpellHead argument sets isSpellHeader; cityId is not set and stays 0.
     */
    public static CityInfo create(String cityName, Character firstLetter, boolean isSpellHead, boolean isBottomNoFindAddress){
        CityInfo cityInfo = new CityInfo();
        cityInfo.cityName = cityName;
        cityInfo.firstLetter = firstLetter;
        cityInfo.isSpellHeader = isSpellHead;
        cityInfo.isBottomNoFindAddress = isBottomNoFindAddress;
        return  cityInfo;
    }

    @Override
    public String getCityName() {
        return cityName;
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
    public int compareTo(CityInfo cityInfo) {
        // Compares firstLetter char codes alone, so two cities sharing a letter tie at 0 and a
        // stable sort keeps their input order. Null letters fail on unboxing. Example: 'C' against
        // 'D' returns -1.
        if (cityInfo.firstLetter > this.firstLetter) {
            return -1;
        } else if (cityInfo.firstLetter < this.firstLetter) {
            return 1;
        } else {
            return 0;
        }
    }
}
