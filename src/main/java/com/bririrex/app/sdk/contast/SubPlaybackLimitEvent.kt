/*
 * Carries a uuid and a limit stage, both as plain strings.
 */
package com.bririrex.app.sdk.contast

class SubPlaybackLimitEvent(
    val uuid: String,
    val limitStage: String,
)
