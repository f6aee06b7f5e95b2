/*
 * Immutable event that pairs a receipt address with the kind of change made to it, which is one of
 * the three TYPE_ constants.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;

/**
 * 描述：收货地址更新事件
 */
public class AddressUpdateEvent {

    public static final int TYPE_ADD = 1;

    public static final int TYPE_UPDATE = 2;

    public static final int TYPE_DELETE = 3;

    /**
     * The constructor does not check this against the TYPE_ constants, so any int passed in is
     * kept.
     */
    private final int optionType;

    private final ReceiptAddress address;


    public AddressUpdateEvent(int optionType, ReceiptAddress address) {
        this.optionType = optionType;
        this.address = address;
    }

    public ReceiptAddress getAddress() {
        return address;
    }

    public int getOptionType() {
        return optionType;
    }
}
