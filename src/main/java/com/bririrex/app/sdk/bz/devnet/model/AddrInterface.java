/*
 * Read accessors shared by the province, city and county address entries.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 地址信息接口（国省市县区）
 */
public interface AddrInterface {

    String getCityName();

    Character getFirstName();

    boolean isBottomNoFindAddress();

    boolean isSpellHeader();
}
