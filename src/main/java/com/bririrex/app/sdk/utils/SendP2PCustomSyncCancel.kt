/*
 * Logs the msgId and action whose listening stops, then cancels the given job.
 */
package com.bririrex.app.sdk.utils

import kotlinx.coroutines.Job

private fun cancel(
    msgId: String,
    action: String,
    job: Job,
    e: Throwable
) {
    VLog.d("tutkDebug", "sendP2PCustom -> 取消监听，msgId = $msgId，action = $action")
    job.cancel()
}
