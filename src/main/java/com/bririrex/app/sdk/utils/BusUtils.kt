/*
 * Helpers around LiveEventBus: one posts activity names to the close_activity channel, the other
 * builds per-device event keys.
 */
package com.bririrex.app.sdk.utils

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

object BusUtils {


    @JvmStatic
    fun closeActivities(vararg nameList: String) {
        val observable: Observable<String> = LiveEventBus.get("close_activity")
        for (s in nameList) {
            observable.post(s)
        }
    }

    /**
     * Joins uuid and msgId with a hyphen, so "abc" and "7" give "abc-7"; ImgWithDevImageListener
     * posts the saved path on this key.
     */
    fun getRemoteCaptureFhdKey(uuid: String, msgId: String): String {
        return "$uuid-$msgId"
    }
}
