/*
 * Immutable holder for one integer, keepAlive, with data-class equality and copy.
 */
package com.bririrex.app.sdk.device.bean

data class FileChannel(
    val keepAlive: Int
)
