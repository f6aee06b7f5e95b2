/*
 * Drives an on-screen overlay's auto-hide and refresh tick from a message handler that also
 * receives media player events. A self-repeating CMD_UPDATE_CURRPOSITION message runs every
 * refreshInterval milliseconds while the overlay is visible, counting ticks and hiding the overlay
 * after about three seconds unless hiding is turned off. showOsd starts the tick and hideOsd
 * cancels pending ticks. The handler is added to the shared EventHandler in the constructor and
 * must be removed with unregisterEventHandler. Subclasses see every message through
 * handleAsynMsgExt.
 */
package com.bririrex.app.ui.hicar.handle;

import android.os.Message;
import android.view.View;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

/**
 * OSD控制器
 */
public class HicarOsdController {
    private static final String TAG = "HicarOsdController";

    public static final int CMD_UPDATE_CURRPOSITION = 2;

    protected AbsMediaPlayerLib mediaPlayer;
    public WeakHandler<HicarOsdController> uiHandler;
    private View osdView;
    private EventHandler mEventHandler;

    protected boolean playEnd;

    protected int refreshInterval = 33;
    /**
     * Computed once at construction with integer math: 3000 / 33 = 90 ticks, about three seconds;
     * changing refreshInterval later leaves it unchanged.
     */
    protected final int refreshCountLimit = 3 * 1000 / refreshInterval;
    protected int refreshCount = 0;
    protected boolean refreshPaused = false;
    public boolean isSupportHideOsd = true;

    public HicarOsdController(AbsMediaPlayerLib player, View osdView) {
        this.osdView = osdView;
        this.mediaPlayer = player;

        uiHandler = new WeakHandler<HicarOsdController>(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_UPDATE_CURRPOSITION:
                        // Dropping any queued tick first keeps at most one pending, since showOsd,
                        // refreshControlBar and this handler can each queue one.
                        uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                        refreshCount++;
                        // While the overlay is hidden no new tick is queued, which ends the loop.
                        if (isOsdShowing()) {
                            // The counter resets only when the OSD is hidden or shown again, so
                            // reaching the limit with hiding disabled keeps the count growing.
                            if (refreshCount > refreshCountLimit && isSupportHideOsd) {
                                VLog.v(TAG, "mRefreshCount hide OSD.");
                                hideOsd();
                                refreshCount = 0;
                            }
                            // Either branch queues the next tick after refreshInterval. Right
                            // after an auto-hide this queues one last tick, which finds the
                            // overlay hidden and stops.
                            if (mediaPlayer != null && mediaPlayer.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
                                uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, refreshInterval);
                            } else {
                                refreshControlBar();
                            }
                        }
                        break;
                    case 260:
                    case 274:
                        refreshControlBar();
                        break;
                    // 265 sets playEnd before restarting the tick, while 260 and 274 only restart
                    // it.
                    case 265:
                        playEnd = true;
                        refreshControlBar();
                        break;
                }

                // Runs after the built-in handling for every message, including player events and
                // unrecognised ids.
                handleAsynMsgExt(msg);
            }
        };
        registerEventHandler();
    }

    private void registerEventHandler() {
        mEventHandler = EventHandler.getInstance();
        // 设置播放Handle
        if (mEventHandler != null) {
            mEventHandler.addHandler(uiHandler);
        }
    }

    public void hideOsd() {
        if (osdView != null && isSupportHideOsd) {
            osdView.setVisibility(View.GONE);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        }
    }

    public boolean isOsdShowing() {
        return osdView != null && osdView.getVisibility() == View.VISIBLE;
    }

    public void refreshControlBar() {
        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, refreshInterval);
    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    public void setSupportHideOsd(boolean isSupportHideOsd) {
        this.isSupportHideOsd = isSupportHideOsd;
    }

    /**
     * Resetting the count gives the full interval before the next auto-hide, and the first tick is
     * sent at once rather than delayed.
     */
    public void showOsd() {
        refreshCount = 0;
        if (osdView != null) {
            osdView.setVisibility(View.VISIBLE);
        }
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
        }
    }

    public void unregisterEventHandler() {
        if (mEventHandler != null) {
            mEventHandler.removeHandler(uiHandler);
        }
    }

    public void handleAsynMsgExt(Message msg) {
    }
}
