/*
 * Builds a RefreshCarResult and assigns it to refreshCarResult.value directly, whereas
 * refreshLocation first switches to the main dispatcher before assigning it.
 */
package com.bririrex.app.ui.viewmodel.device

import com.bririrex.app.ui.bean.QueryStatus
import com.bririrex.app.ui.bean.RefreshCarResult

private fun CameraLiveViewModel.postRefreshResult(status: QueryStatus.Status?, carStatus :Int, updateTime :Long){
    refreshCarResult.value = RefreshCarResult(status, carStatus, updateTime)
}
