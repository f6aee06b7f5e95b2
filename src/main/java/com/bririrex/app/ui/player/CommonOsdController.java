/*
 * Controls an on-screen display's visibility through a self-reposting refresh tick on uiHandler.
 * The handler is registered with libvlc's EventHandler in the constructor, so player events arrive
 * on the same handler. While the display is visible, CMD_UPDATE_CURRPOSITION re-posts itself every
 * refreshDelay ms, counts ticks, and hides the display after maxRefreshCount ticks when hiding is
 * allowed. Every message is also passed to handleAsynMsgExt for subclasses, and
 * unregisterEventHandler detaches from the event source.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

//osd控制基础类：用于向上统一osdcontroller层
public class CommonOsdController {
    /** 周期刷新OSD的消息 */
    public static final int CMD_UPDATE_CURRPOSITION = 2;
    /**
     * This is set in the constructor as 3000 / 20 = 150 ticks.
     */
    protected final int maxRefreshCount;
    protected int refreshCount = 0;
    protected int refreshDelay = 20;
    protected AbsMediaPlayerLib mediaPlayerLib;
    private View osdView;
    protected boolean isRefreshPaused = false;
    protected boolean playEnd;
    private EventHandler mEventHandler;
    private final static String TAG = "CommonOsdController";
    public boolean isSupportHideOsd = true;

    /**
     * Instance field initializers, including uiHandler, run before this body, so the handler
     * exists when it is registered.
     */
    public CommonOsdController(AbsMediaPlayerLib playerLib, View osdView){
        maxRefreshCount = 3000/refreshDelay;
        this.osdView = osdView;
        this.mediaPlayerLib = playerLib;
        registerEventHandler();
    }

    public WeakHandler<CommonOsdController> uiHandler = new WeakHandler<CommonOsdController>(this) {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_UPDATE_CURRPOSITION:
                        // Clears queued ticks so only one refresh loop runs.
                        uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                        refreshCount++;
                        // A hidden display ends the loop, because nothing is re-posted, but
                        // handleAsynMsgExt still runs.
                        if(!isOsdShowing())
                            break;
                        // After about 150 ticks of 20 ms the display hides. The tick below still
                        // re-posts once, and the next tick finds the view hidden and stops.
                        if(refreshCount > maxRefreshCount && isSupportHideOsd){
                            VLog.v(TAG, "mRefreshCount hide OSD.");
                            hideOsd();
                            refreshCount = 0;
                        }
                        // Both branches post the next tick, so the loop continues while the
                        // display is visible.
                        if(mediaPlayerLib != null && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
                            uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, refreshDelay);
                        }else{
                            refreshControlBar();
                        }
                        break;
                    // These player events only restart the refresh tick.
                    case 274:
                        refreshControlBar();
                        break;
                    case 260:
                        refreshControlBar();
                        break;
                    case 265://播放结束
                        // playEnd stays true until setPlayEnd changes it.
                        playEnd = true;
                        refreshControlBar();
                        break;
                    default:
                        break;
                }
                // This runs for every message, including ticks that broke out early.
                handleAsynMsgExt(msg);
        }
    };

    public void handleAsynMsgExt(Message msg){

    }

    private void registerEventHandler(){
        mEventHandler = EventHandler.getInstance();
        if(mEventHandler != null)
        mEventHandler.addHandler(uiHandler);
    }

    //osd隐藏与显示
    public void hideOsd() {
        // Visibility changes only when hiding is supported, but pending ticks are always
        // cancelled.
        if(osdView != null && isSupportHideOsd)
            osdView.setVisibility(View.GONE);
        if(uiHandler != null)
        uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
    }

    public boolean isOsdShowing() {
        return (osdView != null && osdView.getVisibility() == View.VISIBLE);
    }

    public void refreshControlBar() {
        // This posts a single delayed tick, and the removeMessages call in the handler keeps it to
        // one loop.
        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, refreshDelay);
    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    public void setSupportHideOsd(boolean isSupport){
        this.isSupportHideOsd = isSupport;
    }

    public void showOsd() {
        // Resets the count so a newly shown display gets the full period, and starts the loop at
        // once.
        refreshCount = 0;
        if(osdView != null)
            osdView.setVisibility(View.VISIBLE);
        if(uiHandler != null)
            uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
    }

    /**
     * Stops player events from reaching uiHandler through the shared EventHandler instance.
     */
    public void unregisterEventHandler(){
        if(mEventHandler != null)
            mEventHandler.removeHandler(uiHandler);
    }
}
