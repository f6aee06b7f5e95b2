/*
 * Album list display set up for device storage files. Before the base initialisation runs it turns
 * on storage-file moving and default selection, then sets the empty-state title. It reloads its
 * data when message code 197892 arrives, and it unregisters from the local resource manager on
 * destroy.
 */
package com.bririrex.app.ui.handlerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.vcameraclient.R;

/**
 * 设备存储文件视图
 */
public class DeviceStorageFileView extends AlbumListDisplay {

    public DeviceStorageFileView(Context context) {
        super(context);
    }

    public DeviceStorageFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStorageFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Intent intent) {
        // These flags are set before super.init(intent) so they are already in place while the
        // base initialisation runs.
        setStorageFileMove(true);
        setDefaultSelectStatus(true);
        super.init(intent);

        setEmptyTitle(getContext().getResources().getString(R.string.title_ips_no_data));

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean msgArrival(int what, Object object) {
        switch (what) {
            // This code triggers initData(false); every other code is ignored. The method returns
            // false for every message.
            case 197892:
                initData(false);
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // The view leaves the local resource manager's listeners before the base teardown runs.
        AppLib.getInstance().localResMgr.unRegister(this);
        super.onDestroy();
    }

}
