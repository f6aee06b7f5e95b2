/*
 * Sets up an album list display with mode value -10 and an image empty-text, and reloads its data
 * whenever either of two local resource messages arrives. Registration happens in initialize and
 * is undone in onDestroy, so the view stops receiving these messages once destroyed.
 */
package com.bririrex.app.ui.hicar.handle;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.vcameraclient.R;

/**
 * 图片模式
 *
 */
public class HicarAlbumImageModeView extends HicarAlbumListDisplay implements IMsgObserver {

    public HicarAlbumImageModeView(Context context, int syncEnable) {
        super(context);
        initialize(syncEnable);
    }

    public void initialize(int syncEnable) {
        init(-10, syncEnable);
        AppLib.getInstance().localResMgr.register(0x00030003, this);
        AppLib.getInstance().localResMgr.register(0x00030504, this);

        setEmptyText(getContext().getResources().getString(R.string.hicar_file_no_image));
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 0x00030003:
            case 0x00030504:
                // Both ids trigger the same reload, unlisted ids are ignored, and false is
                // returned in every case.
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
