/*
 * Posts a capture response to ldCaptureResult without downloading any image, unlike
 * downloadCapture.
 */
package com.bririrex.app.ui.viewmodel.device

import com.google.gson.JsonObject

import com.bririrex.app.sdk.device.bean.P2PResponse

private fun CameraLiveViewModel.postCaptureResult(result : P2PResponse<JsonObject>){
    ldCaptureResult.postValue(result)
}
