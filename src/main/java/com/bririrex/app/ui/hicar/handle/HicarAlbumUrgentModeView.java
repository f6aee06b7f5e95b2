/*
 * Sets up an album list display with mode value -30 and the urgent-file empty-text, and reloads
 * its data whenever either of two local resource messages arrives. initialize registers for both
 * ids and onDestroy unregisters, so no reload can be triggered after the view is destroyed.
 */
package com.bririrex.app.ui.hicar.handle;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.vcameraclient.R;

/**
 * 视频媒体信息列表显示控件 Video media information list display control
 */
public class HicarAlbumUrgentModeView extends HicarAlbumListDisplay implements IMsgObserver {

    public HicarAlbumUrgentModeView(Context context, int syncEnable) {
        super(context);
        initialize(syncEnable);
    }

    public void initialize(int syncEnable) {
        init(-30, syncEnable);
        AppLib.getInstance().localResMgr.register(0x00030003, this);
        AppLib.getInstance().localResMgr.register(0x00030504, this);

        setEmptyText(getContext().getResources().getString(R.string.hicar_file_no_urgent));
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 0x00030003:
            case 0x00030504:
                // Both ids share one reload, other ids are ignored, and false is returned whatever
                // the id.
                initData(false);
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().localResMgr.unRegister(this);
    }
}
