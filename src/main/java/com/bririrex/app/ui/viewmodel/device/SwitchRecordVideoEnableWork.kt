/*
 * Starts or stops video recording through the onResult callback and publishes the resulting state.
 * Stopping calls onResult(false, null) and then saves the recording. Starting replaces the temp
 * path, gives the callback 10 s to accept it, and on success prepares a final path.
 */
package com.bririrex.app.ui.viewmodel.device

import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FilePathUtils
import com.bririrex.vcameraclient.R
import java.io.File
import kotlinx.coroutines.withTimeoutOrNull

suspend fun switchRecordVideoEnableWork(
    vm: CameraLiveViewModel, // 传入整个 ViewModel 实例
    enable: Boolean,
    onResult: (success: Boolean, finalPath: String?) -> Boolean,
) {
    var result = false
    if (!enable) {
        result = onResult(false, null)
        vm.saveRecordVideo()
    } else {
        vm.showProgress(15000)  //超时时间
        vm.tempVideoPath?.let { File(it).delete() }
        vm.tempVideoPath = FilePathUtils.getRecordVideoDir(vm.getIsFront())
        VLog.d(vm.logTag(), "开始录制，产生 tempVideoPath = ${vm.tempVideoPath}")

        // A timeout gives null and counts as failure; the 15 s progress dialog outlasts it.
        result = withTimeoutOrNull(10000) {
            onResult(true, vm.tempVideoPath)
        } ?: false

        vm.hideProgress()

        if (result) {
            vm.finalTempVideoPath?.let { File(it).delete() }
            vm.finalTempVideoPath = FilePathUtils.getRecordVideoDir(vm.getIsFront())
            VLog.d(vm.logTag(), "开始录制成功，产生 finalTempVideoPath = ${vm.finalTempVideoPath}")
        } else {
            onResult(false, null)
            vm.showToast(R.string.recoding_fail_plz_retry)
        }
    }
    val finalEnable = result && enable
    vm.recordVideoEnable.postValue(finalEnable)
    vm.handleRecordDuration(finalEnable)
    // When stopping, a false return from onResult shows the retry toast.
    if (!result && !enable) {
        vm.showToast(R.string.recoding_fail_plz_retry)
    }
}
