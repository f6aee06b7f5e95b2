package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * Rules that depend on what the device reports about itself, read by the storage screens.
 */
public class DevVerConst {

    /**
     * Whether the device's SD card has to be formatted before it can be used again: the storage screens then show
     * the card's error and skip the per-kind counts and sizes, which such a card can't answer.
     */
    public static boolean isUpdateFormatSDCard(Device device) {
        return device != null && device.sdcardState == Device.SDCARD_DAMAGE_NEEDFORMATE;
    }
}
