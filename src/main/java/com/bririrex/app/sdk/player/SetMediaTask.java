/*
 * Switches a TcpAndExoPlayerLib between its live and playback players in three stages: onPrepare
 * stops or tears down the outgoing player, doInBackground detaches both players' surface
 * callbacks, and onPostExecute flips curIsLive, reinitialises and starts the new path. Each stage
 * first compares its seq with player.mediaSeq, so a task overtaken by a newer setMediaPath call
 * does nothing from that point on.
 */
package com.bririrex.app.sdk.player;

import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.async.VTask;

class SetMediaTask extends VTask<Void, Void> {
    final TcpAndExoPlayerLib player;
    final int seq;
    final boolean targetLive;
    final String path;
    final int playType;
    final boolean autoPlay;

    SetMediaTask(TcpAndExoPlayerLib player, int seq, boolean targetLive, String path, int playType, boolean autoPlay) {
        super();
        this.player = player;
        this.seq = seq;
        this.targetLive = targetLive;
        this.path = path;
        this.playType = playType;
        this.autoPlay = autoPlay;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // A different mediaSeq means a later setMediaPath call has been made, so this switch is
        // stale and must not touch the players.
        if (seq != player.mediaSeq) {
            return;
        }
        if (player.curIsLive) {
            // A live player using hardware decoding is fully destroyed; otherwise it is only
            // stopped.
            if (player.livePlayer.decoder != null && player.livePlayer.decoder.isHwDecode()) {
                player.livePlayer.destory();
            } else {
                player.livePlayer.stop();
            }
        } else {
            // Leaving playback with the proxy on: the proxy's file cache is emptied.
            if (player.isEnableProxy) {
                HttpMediaFileCacheMgr.getInstance().clearCache();
            }
        }
    }

    @Override
    protected Void doInBackground(Void param) {
        if (seq != player.mediaSeq) {
            return null;
        }
        if (player.livePlayer.mSurfaceView != null && player.livePlayer.mSurfaceView.getHolder() != null) {
            player.livePlayer.mSurfaceView.getHolder().removeCallback(player.livePlayer.surfaceCallback);
        }
        if (player.backPlayer.mSurfaceView != null && player.backPlayer.mSurfaceView.getHolder() != null) {
            player.backPlayer.mSurfaceView.getHolder().removeCallback(player.backPlayer.surfaceCallback);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (seq != player.mediaSeq) {
            return;
        }
        if (!player.curIsLive) {
            player.backPlayer.destory();
        }
        // curIsLive must change before init() so that init() and startMediaPath act on the target
        // player, not the outgoing one.
        player.curIsLive = targetLive;
        if (player.mSurfaceView != null) {
            player.mSurfaceView.setVisibility(View.GONE);
        }
        player.init();
        if (player.mSurfaceView != null) {
            player.mSurfaceView.setVisibility(View.VISIBLE);
        }
        // The live start goes to VThreadPool via SetMediaRunnable; the playback start runs right
        // here.
        if (player.curIsLive) {
            VThreadPool.start(new SetMediaRunnable(this, "set_media"));
        } else {
            try {
                player.startMediaPath(path, playType, autoPlay);
            } catch (UnsupportPlayerException e) {
                VLog.e("TcpAndExoPlayerLib", e);
            }
        }
    }
}
