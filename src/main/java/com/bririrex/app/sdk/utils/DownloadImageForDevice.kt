/*
 * Reads the current string held in the Ref at call time and passes it, with the device and save
 * path, to ImgKtUtils.downImgWithDev.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.bz.devmgr.model.Device
import kotlin.jvm.internal.Ref

fun downloadImageForDevice(ref: Ref.ObjectRef<String>, device: Device, savePath: String) {
    ImgKtUtils.downImgWithDev(ref.element, device, savePath)
}
