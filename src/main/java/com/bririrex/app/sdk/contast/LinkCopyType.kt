/*
 * Int codes from 20103 to 20108 for data-flow levels and shutdown periods, with 20106 absent.
 */
package com.bririrex.app.sdk.contast

object LinkCopyType {
    const val FLOW_LESS_THAN_300:Int = 20103
    const val FLOW_LESS_THAN_100:Int = 20104
    const val FLOW_EXHAUSTED:Int = 20105
    const val SHUTDOWN_LESS_2_MONTH:Int = 20107
    const val SHUTDOWN_2_6_MONTH:Int = 20108
}
