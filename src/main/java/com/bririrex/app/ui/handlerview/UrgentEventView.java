/*
 * Extends the album list display with handling for a set of numeric message codes and for the
 * remind banner. init subscribes this view to three codes on localResMgr and one on liveMgr before
 * the parent initialises, and onDestroy unsubscribes after the parent tears down. msgArrival
 * answers each code in one of four ways: it reloads the list, prunes stale database records on a
 * background task, removes files from the in-memory lists, or stores a playback flag in VParams.
 * setRemindIconVisibility only moves the banner between VISIBLE and INVISIBLE and never changes a
 * GONE banner.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class UrgentEventView extends AlbumListDisplay {

    public UrgentEventView(Context context) {
        super(context);
    }

    public UrgentEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UrgentEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The urgent list shows its remind inline, as the top tips banner (cl_top_tips), which is
     * both the remind's icon and its popup. As in select mode, hiding puts a showing banner away
     * for now (INVISIBLE) and showing brings back only a banner put away so; a list without
     * tips, or whose tips the user closed, keeps it GONE.
     */
    public void setRemindIconVisibility(int visibility) {
        View remind = findViewById(R.id.cl_top_tips);
        // Layouts without the banner view make this a no-op.
        if (remind == null) return;
        // Acts only on a matching transition: a VISIBLE request needs the banner INVISIBLE, and
        // any other request needs it VISIBLE; with the banner GONE, neither request changes it.
        if (visibility == VISIBLE ? remind.getVisibility() == INVISIBLE : remind.getVisibility() == VISIBLE) {
            ViewUtils.fillVisibleOrInvisible(visibility == VISIBLE, remind);
        }
    }

    /** Puts the remind away for now if it is showing; setRemindIconVisibility(VISIBLE) brings it back. */
    public void dismissRemindPopupWindow() {
        // GONE is only tested against VISIBLE above, so it takes the same hide path as INVISIBLE.
        setRemindIconVisibility(GONE);
    }

    /**
     * Exposes the device field inherited from the parent display.
     */
    public Device getDevice() {
        return device;
    }

    @Override
    public void init(Intent intet) {
        // 注册事件
        AppLib.getInstance().localResMgr.register(197892, this);
        // Each code registered here has a case in msgArrival: 197892 reloads, 197893 and 197894
        // prune files, and 851970 on liveMgr sets the playback flag.
        AppLib.getInstance().localResMgr.register(197894, this);
        AppLib.getInstance().localResMgr.register(197893, this);
        AppLib.getInstance().liveMgr.register(851970, this);

        super.init(intet);
        //设置空文件夹标题
        setEmptyTitle(getContext().getResources().getString(R.string.no_urgent_file_yet));
    }

    @Override
    public boolean msgArrival(int what, Object data) {
        // Returns false whatever the code.
        switch (what){
            // 197635 shares the plain reload path with 197892, though init does not register it on
            // this view.
            case 197635:
            case 197892:
                initData(false);
                break;
            case 197893:
                // data is cast to a Collection of VBaseFile; null or empty data is ignored.
                if(data!=null ){
                    final Collection<VBaseFile> files = (Collection<VBaseFile>) data;
                    final VVideoDao videoDao = AppLib.getInstance().localResMgr.videoDao;
                    final VImageDao imageDao = AppLib.getInstance().localResMgr.imageDao;
                    if(!files.isEmpty()){
                        // Database lookups and deletes run off the UI thread; only onPostExecute
                        // reloads the list.
                        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Object[] params) {
                                boolean update = false;
                                // A file's record, found by localUrl, is deleted if it is not
                                // marked download-finished or its file is missing on disk; files
                                // with no record are skipped.
                                for(VBaseFile file : files){
                                    if(file.isVideoFile()){
                                        VBaseFile video = videoDao.queryByFilePath(file.localUrl);
                                        if (video == null) {
                                            VLog.v("AlbumListDisplay", "videoDao.queryByFilePath(file.localUrl) = null.");
                                            continue;
                                        }
                                        VLog.v("AlbumListDisplay", "video = " + video + ", video.isDownFinish = " + video.isDownFinish + ", new File(video.localUrl).exists() = " + new File(video.localUrl).exists());
                                        // For example, a record with isDownFinish true whose file
                                        // is gone from storage is still deleted and marks the list
                                        // for reload.
                                        if(!video.isDownFinish || !new File(video.localUrl).exists()){
                                            videoDao.deleteVideoByFilePath(file.localUrl);
                                            update = true;
                                        }
                                    }else{
                                        VBaseFile image = imageDao.queryByFilePath(file.localUrl);
                                        if (image == null) {
                                            VLog.v("AlbumListDisplay", "imageDao.queryByFilePath(file.localUrl) = null.");
                                            continue;
                                        }
                                        VLog.v("AlbumListDisplay", "image = " + image + ", image.isDownFinish = " + image.isDownFinish + ", new File(image.localUrl).exists() = " + new File(image.localUrl).exists());
                                        if(!image.isDownFinish || !new File(image.localUrl).exists()){
                                            imageDao.deleteImageByFilePath(file.localUrl);
                                            update = true;
                                        }
                                    }
                                }
                                return update;
                            }

                            @Override
                            protected void onPostExecute(Boolean update) {
                                super.onPostExecute(update);
                                // Reloads only when at least one record was deleted, so a batch of
                                // intact files causes no refresh.
                                if (update) {
                                    initData(false);
                                }
                            }
                        });
                    }
                }
                break;
            case 197894:
                if(data!=null){
                    final Collection<VBaseFile> files = (Collection<VBaseFile>) data;
                    if(!files.isEmpty()){
                        boolean update = false;
                        // Runs on the calling thread and edits the lists under key 0 in place;
                        // removeAll matches entries by equals.
                        List<VBaseFile> localFiles = (List<VBaseFile>) fileListsByType.get(0);
                        if(localFiles!=null && !localFiles.isEmpty()){
                            localFiles.removeAll(files);
                            // update is set whenever the list was non-empty, even if removeAll
                            // matched nothing.
                            update = true;
                        }
                        List localViews = (List) itemViewMap.get(0);
                        if(localViews!=null && !localViews.isEmpty()){
                            localViews.removeAll(files);
                            update = true;
                        }
                        if(update){
                            initData(false);
                        }
                    }
                }
                break;
            case 851970 :
                // Null data gives false, since null never equals the playback constant.
                boolean flag = (ILiveStateListener.PLAYBACK_STATUS)data == ILiveStateListener.PLAYBACK_STATUS.playback;
                VParams.putParam("non_toast_cancel_download_tagboolean",flag);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The parent is torn down first, then this view leaves both managers; liveMgr is given the
        // same code it was registered with.
        super.onDestroy();
        //注销事件
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(851970, this);

    }

}
