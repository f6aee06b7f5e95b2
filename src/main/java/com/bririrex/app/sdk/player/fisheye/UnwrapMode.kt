package com.bririrex.app.sdk.player.fisheye

/**
 * Fisheye display mode
 * - NORMAL: Normal fisheye (full hemisphere view)
 * - FB: Front & Back split view (2-way)
 * - LR: Left & Right split view (2-way)
 * - SPHERICAL: Fully spherical panorama (equirectangular projection)
 */
enum class UnwrapMode { NORMAL, FB, LR, SPHERICAL }
