/*
 * Shows a device's snapshot-event files through HicarAlbumListDisplay. initialize packs the device
 * keys and flags into an Intent, hands it with the category to init, then subscribes to four
 * local-resource message ids. Three of the ids reload the list. The fourth removes deleted files
 * from the cached lists and reloads only if it pruned something. onDestroy unsubscribes.
 */
package com.bririrex.app.ui.hicar.handle;

import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.vcameraclient.R;

import java.util.Collection;
import java.util.List;

public class HicarSnapshotEventView extends HicarAlbumListDisplay implements IMsgObserver {

    public HicarSnapshotEventView(Context context, Device device,int category) {
        super(context);
        initialize(device,category);
    }

    public void initialize(Device device,int category) {
        Intent intent = new Intent();
        intent.putExtra("file_list_key", VAlbum.getIdByDevice(device));
        // A null device gives empty strings for devUuid and bssid, while getIdByDevice still
        // receives the null.
        intent.putExtra("devUuid", device != null ? device.devUuid : "");
        intent.putExtra("bssid", device != null ? device.bssid : "");
        intent.putExtra("is_from_live", true);
        intent.putExtra("is_snapshot_event", true);
        init(intent,category);
        // These four ids are exactly the ones msgArrival handles; any other message falls through
        // to default.
        AppLib.getInstance().localResMgr.register(196611, this);
        AppLib.getInstance().localResMgr.register(197892, this);
        AppLib.getInstance().localResMgr.register(197635, this);
        AppLib.getInstance().localResMgr.register(197894, this);
        setEmptyText(getContext().getResources().getString(R.string.no_image_file_yet));
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 196611:
            case 197635:
            case 197892:
                // 重新加载列表
                initData(false);
                break;
            case 197894:
                // 从列表中移除已删除的文件
                if (obj != null) {
                    // The payload is cast to a raw Collection of deleted items, and removeAll
                    // drops matching entries from each list by equals.
                    Collection dfiles = (Collection) obj;
                    if (!dfiles.isEmpty()) {
                        boolean needInit = false;
                        // Only key 0 of each map is pruned. If both lists are null or empty,
                        // needInit stays false and no reload happens.
                        List dataList = (List) downloadedImageMap.get(0);
                        if (dataList != null && !dataList.isEmpty()) {
                            dataList.removeAll(dfiles);
                            needInit = true;
                        }
                        dataList = (List) downloadedVideoMap.get(0);
                        if (dataList != null && !dataList.isEmpty()) {
                            dataList.removeAll(dfiles);
                            needInit = true;
                        }

                        if (needInit) {
                            initData(false);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Returns false for every message, whichever case ran.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent teardown, dropping this observer from all four ids.
        AppLib.getInstance().localResMgr.unRegister(this);
    }

}
