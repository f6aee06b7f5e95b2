/*
 * Lists two storage kinds for a device: EMMC and TF.
 */
package com.bririrex.app.sdk.contast;

public enum DeviceStorageType {
    EMMC, TF
}
