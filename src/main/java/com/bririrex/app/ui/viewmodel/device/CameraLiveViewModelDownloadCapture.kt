/*
 * Downloads the captured image from url to localPath, then posts the P2P response to
 * ldCaptureResult once downImgSync has returned.
 */
package com.bririrex.app.ui.viewmodel.device

import com.google.gson.JsonObject

import com.bririrex.app.sdk.device.bean.P2PResponse
import com.bririrex.app.sdk.utils.ImgKtUtils

private suspend fun CameraLiveViewModel.downloadCapture(url :String, localPath :String,
                                                        result : P2PResponse<JsonObject>){
    ImgKtUtils.downImgSync(url, localPath)
    ldCaptureResult.postValue(result)
}
