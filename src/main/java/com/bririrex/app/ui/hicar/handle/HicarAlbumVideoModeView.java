/*
 * Sets up an album list display with mode value -20 and a video empty-text, and reloads its data
 * when any of four messages arrives: three from the local resource manager and one from the sports
 * track manager. onDestroy unregisters from both managers, matching the two sources registered in
 * initialize.
 */
package com.bririrex.app.ui.hicar.handle;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

/**
 * 视频模式
 *
 */
public class HicarAlbumVideoModeView extends HicarAlbumListDisplay implements IMsgObserver {

    public HicarAlbumVideoModeView(Context context, int syncEnable) {
        super(context);
        initialize(syncEnable);
    }

    public void initialize(int syncEnable) {
        init(-20, syncEnable);
        AppLib.getInstance().localResMgr.register(0x00030003, this);
        AppLib.getInstance().localResMgr.register(0x00030504, this);
        AppLib.getInstance().localResMgr.register(0x00030801, this);
        AppLib.getInstance().sportsTrackMgr.register(0x01200012, this);

        setEmptyText(getContext().getResources().getString(R.string.hicar_file_no_video));
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Every arriving message is logged, including ids that cause no reload.
        VLog.v(TAG, "msgArrival " + what);
        switch (what) {
            case 0x00030003:
            case 0x00030504:
            case 0x00030801:
            case 0x01200012:
                // All four registered ids share the same reload, and false is returned for every
                // id.
                initData(false);
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().sportsTrackMgr.unRegister(this);
    }
}
