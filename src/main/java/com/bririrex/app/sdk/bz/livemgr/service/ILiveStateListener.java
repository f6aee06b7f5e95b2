package com.bririrex.app.sdk.bz.livemgr.service;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;

/**
 * Registered with LiveVideoService per device id: live start and end, playback list and status
 * changes, and decoded frames.
 */
public interface ILiveStateListener {

    void liveVideoStarted(int type, int vobNum);

    void liveVideoEnd(int type, int reason);

    /** msgType 2 carries a PLAYBACK_STATUS, others the changed file list. */
    void playbackListUpdate(int msgType, Object data);

    void recFrameData(int avChannel, CacheBitmap bitmap);

    /**
     * What the camera's live channel is showing, as its "switch"/"playtime" report says.
     * playtime is the position of a playback, as the camera writes it.
     */
    enum PLAYBACK_STATUS {
        live, playback, unknown;

        public String playtime;

        public static PLAYBACK_STATUS getPlaybackStatus(String switchStatus, String playTime, Device dev) {
            PLAYBACK_STATUS status;
            if ("on".equals(switchStatus) || "1".equals(switchStatus)) {
                status = playback;
                status.playtime = playTime;
            } else if ("off".equals(switchStatus) || "0".equals(switchStatus)) {
                status = live;
                status.playtime = null;
            } else {
                status = unknown;
            }
            return status;
        }
    }
}
