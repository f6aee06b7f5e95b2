/*
 * Shows a device's playback video list. It reloads the list when local resource messages arrive or
 * the live manager reports a playback list change, and refreshes thumbnails when the device's
 * playback manager reports new ones. initialize builds the intent passed to the parent's init,
 * then registers with these three sources, and onDestroy unregisters from each. The thumbnail
 * listener exists only when a device was given and its playback manager was found.
 */
package com.bririrex.app.ui.hicar.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 视频媒体信息列表显示控件 Video media information list display control
 */
public class HicarPlayBackListView extends HicarAlbumListDisplay implements IMsgObserver, PlaybackMgr.UpdateThumbListener {
    /**
     * Null when no device was given or the live manager returned none; onDestroy checks this
     * before unregistering.
     */
    PlaybackMgr playbackMgr;
    public HicarPlayBackListView(Context context, Device dev, int syncEnable) {
        super(context);
        initialize(dev, syncEnable);
    }
    
    public void initialize(Device dev, int syncEnable) {
        Intent intent = new Intent();
        intent.putExtra("file_list_key", VAlbum.getIdByDevice(dev));
        // A null device yields empty uuid and bssid extras rather than null values.
        intent.putExtra("devUuid", dev != null ? dev.devUuid : "");
        intent.putExtra("bssid", dev != null ? dev.bssid : "");
        intent.putExtra("play_back_list", true);
        init(intent, syncEnable);
        AppLib.getInstance().localResMgr.register(0x00030003, this);
        AppLib.getInstance().localResMgr.register(0x00030504, this);
        setEmptyText(getContext().getResources().getString(R.string.no_video_file_yet));
        // The listener is held under slot 3, which onDestroy releases. Only a playback list update
        // with code 0 reloads; the other callbacks do nothing.
        AppLib.getInstance().liveMgr.registeLiveListener(3, new ILiveStateListener() {
            @Override
            public void playbackListUpdate(int code, Object data) {
                if (code == 0) {
                    VLog.v(TAG, "receive playback video list changed");
                    initData(false);
                }
            }

            @Override
            public void recFrameData(int msgId, CacheBitmap data) {}

            @Override
            public void liveVideoStarted(int msgId, int code) {}

            @Override
            public void liveVideoEnd(int msgId, int code) {}
        });
        if(dev != null) {
            playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
            if(playbackMgr != null) {
                playbackMgr.registerUpdateThumbListener(this, true);
            }
        }
    }
    
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 0x00030003:
            case 0x00030504:
                initData(false);
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().liveMgr.unRegisteLiveListener(3);
        if(playbackMgr != null) {
            playbackMgr.unRegisterUpdateThumbListener(this);
        }
    }

    @Override
    public void updateThumb(List<PlaybackMgr.ThumbInfo> thumbList) {
        VLog.v(TAG, "updateThumb notify");
        // Refreshing thumbnails needs an Activity to reach the UI thread, so a non-Activity
        // context or a finishing Activity skips the update.
        if(!(context instanceof Activity)){
            return;
        }
        Activity activity = (Activity)context;
        if(activity.isFinishing()) {
            return;
        }
        // notifyUpdateThumb is posted through runOnUiThread, so it runs on the Activity's UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                notifyUpdateThumb();
            }
        });
    }
}
