/*
 * Performs a player switch for RtspAndIjkPlayerLib in two steps. doInBackground runs on a pool
 * thread, releases the old playback state and detaches both players' surface callbacks.
 * onPostExecute runs on the main thread, sets curIsLive, reinitialises the active player and
 * starts SetMediaPathRunnable to load the media. Each step first compares requestSeq with
 * owner.mediaRequestSeq and quits once a newer setMediaPath call exists.
 */
package com.bririrex.app.sdk.player;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadPool;

class SetMediaPathTask extends AsyncTask<Object, Object, Void> {
    final boolean prepareAsync;
    final int playType;
    final boolean wantLive;
    final String mediaPath;
    final RtspAndIjkPlayerLib owner;
    final int requestSeq;

    SetMediaPathTask(RtspAndIjkPlayerLib owner, int requestSeq, boolean wantLive, String mediaPath, int playType, boolean prepareAsync) {
        this.owner = owner;
        this.requestSeq = requestSeq;
        this.wantLive = wantLive;
        this.mediaPath = mediaPath;
        this.playType = playType;
        this.prepareAsync = prepareAsync;
    }

    @Override
    protected Void doInBackground(Object... xs) {
        if (requestSeq != owner.mediaRequestSeq) {
            return null;
        }
        VLog.v("RtspAndIjkPlayerLib", "player --curIsLive " + owner.curIsLive);
        // curIsLive still holds the old mode at this point. Leaving playback releases the playback
        // player and, with the proxy on, clears the proxy cache.
        if (!owner.curIsLive) {
            if (owner.isEnableProxy) {
                HttpMediaFileCacheMgr.getInstance().clearCache();
            }
            owner.playbackLib.destory();
        }
        // 删除两个播放器在surface上的回调
        owner.liveLib.mSurfaceView.getHolder().removeCallback(owner.liveLib.liveSurfaceCallback);
        owner.playbackLib.mSurfaceView.getHolder().removeCallback(owner.playbackLib.surfaceCallback);

        return null;
    }

    protected void applyMediaSwitch(Void aVoid) {
        if (requestSeq != owner.mediaRequestSeq) {
            return;
        }
        // Must come before init and playMediaPath, which both route by curIsLive.
        owner.curIsLive = wantLive;
        // 切换期间先隐藏surface，初始化后再显示
        owner.mSurfaceView.setVisibility(View.GONE);
        owner.init();
        owner.mSurfaceView.setVisibility(View.VISIBLE);
        // Media loading runs off the main thread and does not recheck requestSeq.
        VThreadPool.start(new SetMediaPathRunnable(this, "set_media"));
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        applyMediaSwitch(aVoid);
    }
}
