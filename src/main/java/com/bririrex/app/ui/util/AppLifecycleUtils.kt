/*
 * Process-wide mutable flags, exposed to Java as static accessors.
 */
package com.bririrex.app.ui.util

object AppLifecycleUtils {
    @JvmStatic
    var showFlowLessThan100 = true
    @JvmStatic
    var showPauseRecord = false
    @JvmStatic
    var showAllowCollectDriveData = false
}
