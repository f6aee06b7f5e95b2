package com.bririrex.app.sdk.bz.livemgr;

import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;

/**
 * An ILiveStateListener for screens that follow only some of its events; the others are ignored.
 */
public abstract class AbsLiveStateListerner implements ILiveStateListener {

    @Override
    public void liveVideoStarted(int type, int vobNum) {
    }

    @Override
    public void liveVideoEnd(int type, int reason) {
    }

    @Override
    public void playbackListUpdate(int msgType, Object data) {
    }

    @Override
    public void recFrameData(int avChannel, CacheBitmap bitmap) {
    }
}
