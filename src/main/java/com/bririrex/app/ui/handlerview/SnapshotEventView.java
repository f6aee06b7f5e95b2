/*
 * Snapshot album list that keeps itself in step with local file changes and playback state by
 * listening to messages from localResMgr and liveMgr. init registers the listeners before the
 * parent's init runs and then sets the empty-list title. msgArrival reloads or prunes the cached
 * file lists, and onDestroy drops the registrations. Playback-state messages are turned into a
 * global VParams flag.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.vcameraclient.R;

import java.util.Collection;
import java.util.List;

public class SnapshotEventView extends AlbumListDisplay {
    @Override
    public void init(Intent intent) {
        // 本地资源新增、删除以及回放状态变化的消息
        AppLib.getInstance().localResMgr.register(197892, this);
        AppLib.getInstance().localResMgr.register(197894, this);
        AppLib.getInstance().liveMgr.register(851970, this);
        super.init(intent);
        setEmptyTitle(getContext().getResources().getString(R.string.title_no_snapshot_file));
    }


    @Override
    public boolean msgArrival(int what, Object arg2) {
        // Every branch returns false, including the early return for an empty deletion set.
        switch (what) {
            // Both messages just reload the list with initData(false).
            case 197635:
            case 197892:
                initData(false);
                break;
            // The payload is the collection of deleted file entries; they are removed from the
            // cached group-1 lists of fileListsByType and itemViewMap before reloading. A null
            // payload leaves everything as it is.
            case 197894:
            {
                if (null == arg2) break;
                Collection<String> delFiles = (Collection<String>)arg2;
                // An empty set ends here without reloading.
                if (delFiles.isEmpty()) return false;
                boolean needRefresh = false;
                List fileShows = (List) fileListsByType.get(1);
                if (fileShows != null && !fileShows.isEmpty()) {
                    fileShows.removeAll(delFiles);
                    // needRefresh turns true whenever a list was non-empty, even if none of its
                    // entries was among the deleted ones.
                    needRefresh = true;
                }
                List lapseFiles = (List) itemViewMap.get(1);
                if (lapseFiles != null && !lapseFiles.isEmpty()) {
                    lapseFiles.removeAll(delFiles);
                    needRefresh = true;
                }

                if (needRefresh) {
                    initData(false);
                }
                break;
            }
            case 851970:
                // Stores true only while the payload is PLAYBACK_STATUS.playback; any other
                // status, or a null payload, stores false.
                VParams.putParam("non_toast_cancel_download_tagboolean",
                        (ILiveStateListener.PLAYBACK_STATUS) arg2 == ILiveStateListener.PLAYBACK_STATUS.playback ? true : false);
                break;
        }
        return false;
    }
    
    /**
     * The remind title is the list's top tips banner (cl_top_tips). As in select mode, hiding puts
     * a showing banner away for now (INVISIBLE) and showing brings back only a banner put away
     * so; a list without tips, or whose tips the user closed, keeps it GONE.
     */
    public void setRemindTitleVisibility(int visibility) {
        View remindTitle = findViewById(R.id.cl_top_tips);
        if (remindTitle == null) return;
        // Any value other than VISIBLE counts as a hide request, so passing GONE acts like passing
        // INVISIBLE: only a visible banner is put away.
        if (visibility == VISIBLE ? remindTitle.getVisibility() == INVISIBLE : remindTitle.getVisibility() == VISIBLE) {
            ViewUtils.fillVisibleOrInvisible(visibility == VISIBLE, remindTitle);
        }
    }

    public Device getDevice() {
        return device;
    }
    
    public SnapshotEventView(Context context) {
        super(context);
    }

    public SnapshotEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapshotEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // localResMgr drops every registration of this view in one call, while liveMgr is
        // unregistered per message id.
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(851970, this);
    }
}
