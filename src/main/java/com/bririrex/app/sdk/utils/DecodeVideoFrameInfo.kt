/*
 * Reports video stream statistics for a channel. When a uid is given, a speed bean goes to
 * speedListener. Every parameter is then formatted as multi-line text for debugInfoListener. Each
 * listener is skipped when it is null.
 */
package com.bririrex.app.sdk.utils

suspend fun KYCameraMgr.decodeNormal(
    uid: String?,
    connectType: Int,
    channel: Int,
    videoWidth: Int,
    videoHeight: Int,
    videoFPS: Int,
    videoBPS: Int,
    audioBPS: Int,
    onlineNm: Int,
    frameCount: Int,
    incompleteFrameCount: Int,
    isHwdecode: Boolean,
    sessionID: Int,
    avChannelIndex: Int,
    cmdNm: Int
) {
    if (uid != null) {
        // The rate argument divides videoBPS by 8 in Int arithmetic before widening to Long, so
        // videoBPS 803 gives 100 * 1000 = 100000.
        speedListener?.invoke(
            KYCameraMgr.TransferSpeedBean(
                uid,
                channel,
                videoFPS,
                speedOf(videoBPS / 8 * 1000L),
                videoBPS
            )
        )
    }
    // Any connectType outside 0..2 is shown as None.
    val connectMode = when (connectType) {
        0 -> "P2P"
        1 -> "Relay"
        2 -> "LAN"
        else -> "None"
    }

    val strMsg = "channel:$channel connectMode:$connectMode\n" +
            "videoWidth:${videoWidth} videoHeight:$videoHeight\n" +
            "videoFPS:$videoFPS videoBPS:$videoBPS\n" +
            "audioBps:${audioBPS} onlineNm:$onlineNm\n" +
            "frameCount:$frameCount incompleteFrameCount:$incompleteFrameCount\n" +
            "isHwdecode:$isHwdecode sessionID:${sessionID}\n" +
            "avChannelIndex:$avChannelIndex\ncmdNum:$cmdNm"
    debugInfoListener?.invoke(channel, strMsg)
}
