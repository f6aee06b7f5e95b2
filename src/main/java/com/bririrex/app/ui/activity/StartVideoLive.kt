/*
 * Starts live video on the live activity's camera play view.
 */
package com.bririrex.app.ui.activity

suspend fun RemoteLiveTutkActivity.startVideoLive() {
    binding.cameraLivePlayView.videoLiveStart()
}
