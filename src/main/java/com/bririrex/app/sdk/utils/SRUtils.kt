/*
 * Classifies an @SRInfo integer by comparing it with fixed codes, where isSrSupportDef rejects 2,
 * -200 and every value that isRideSr accepts.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.contast.SRInfo

object SRUtils {

    @JvmStatic
    fun isSrSupportDef(@SRInfo srInfo: Int): Boolean {
        // For example, 5 and 6 return false here through isRideSr, while 7 returns true.
        return srInfo != 2 &&
                srInfo != -200 &&
                !isRideSr(srInfo)
    }

    @JvmStatic
    fun isRideGsensor6(@SRInfo srInfo: Int): Boolean {
        return srInfo == 7
    }

    @JvmStatic
    fun isRideSr(@SRInfo srInfo: Int): Boolean {
        return srInfo == 5 || srInfo == 6
    }
}
