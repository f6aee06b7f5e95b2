/*
 * Builds the gallery's album-mode folder list from the local image, video and album tables. A
 * background task rebuilds fresh folder, image, video and album collections, then swaps them into
 * the handler's fields all at once. The order is: a warning folder, one folder per stored album,
 * then an all-images and an all-videos folder. init, reInit, updateFolderList and
 * getFolderList(true) all start that same task. getFolderByDevice is a separate, direct lookup of
 * one device's folder that does not touch the cached collections.
 */
package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VFolder;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.bean.VItemTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图库--相册模式
 */
public class AlbumPhotosModeHandler extends AbsAlbumModeHandler {    
    public static final String TAG = "AlbumPhotosModeHandler";
    /**
     * Synthetic album ids for folders that do not map to a stored album; they step down by 10,
     * giving -10 for images, -20 videos, -30 warnings, -40 favourites and -50 tracks.
     */
    public static final int KEY_ALL_IMAGE = -10;//拍照
    public static final int KEY_ALL_VIDEO = KEY_ALL_IMAGE - 10;
    public static final int KEY_ALL_WARN = KEY_ALL_IMAGE - 20;
    public static final int KEY_ALL_FAVE = KEY_ALL_IMAGE - 30;
    public static final int KEY_ALL_TRACK = KEY_ALL_IMAGE - 40;
    /**
     * Row limit passed to queryTopSizeByAlbumId, so each album's preview list holds at most 9
     * images or 9 videos.
     */
    public static final int IMAGE_NUM_SHOW = 9;//每个文件夹显示的图片数目
    private LocalResService localResSer;
    private List<VFolder> folderList = new ArrayList<>();
    /**
     * Keyed by album devName; when two albums share a devName, the album processed later replaces
     * the earlier entry. The task replaces the whole map rather than editing it.
     */
    public HashMap<String, ArrayList<VBaseFile>> devsImages = new HashMap<>();
    public HashMap<String, ArrayList<VBaseFile>> devsVideos = new HashMap<>();
    public HashMap<Integer, String> devsAlbums = new HashMap<>();//<id,devName>
    public Object fileLock = new Object();

    public AlbumPhotosModeHandler(LocalResService localResSer) {
        this.localResSer = localResSer;
    }

    @Override
    public void init() {
        updateFolderList();
    }
    @Override
    public void destory() {

    }

    @Override
    public synchronized void reInit() {
        updateFolderList();
    }

    /**
     * Only the first album returned for the device's bssid is used. An image cover makes fileNum
     * count images plus videos, while a video-only album counts just videos. With no files at all,
     * an empty VFolder is returned whose albumId and cover are left unset; null comes back only
     * when the device has no album.
     */
    public VFolder getFolderByDevice(Device dev) {
        List<VAlbum> devAlbums = localResSer.albumDao.queryByDevName(dev.bssid);
        if (devAlbums.isEmpty()) {
            return null;
        }

        VAlbum devAlbum = devAlbums.get(0);
        VFolder devFolder = new VFolder();
        VImage coverImg = localResSer.imageDao.queryOneByAlbumId(devAlbum.id);
        if (coverImg != null) {
            devFolder.albumId = devAlbum.id;
            devFolder.coverFile = coverImg;
            devFolder.fileNum = localResSer.videoDao.queryCountByAlbumId(devFolder.albumId)
                    + localResSer.imageDao.queryCountByAlbumId(devAlbum.id);
        } else {
            VVideo coverVideo = localResSer.videoDao.queryOneByAlbumId(devAlbum.id);
            if (coverVideo != null) {
                devFolder.albumId = devAlbum.id;
                devFolder.coverFile = coverVideo;
                devFolder.fileNum = localResSer.videoDao.queryCountByAlbumId(devFolder.albumId);
            }
        }
        return devFolder;
    }

    /**
     * Builds every collection in new local objects and assigns them to the handler only at the
     * end, so readers see either the previous snapshot or the complete new one, never a
     * half-filled list.
     */
    private VItemTask itemTask = new VItemTask(VItemTask.obtainGroupName()) {
        List folders = null;
        HashMap images = null;
        HashMap videos = null;
        HashMap albums = null;
        // Replaces all four handler collections with the task's results. It runs at the end of
        // doBackground and again in doPost, and both calls assign the same objects.
        private void onDobgOk() {
            folderList = folders;
            devsImages = images;
            devsVideos = videos;
            devsAlbums = albums;
        }

        @Override
        protected Object doBackground(Object input) {            
            folders =new ArrayList<>();
            images = new HashMap<>();
            videos = new HashMap<>();
            albums = new HashMap<>();
            // The warning folder is built in every app mode except Custom_NE and Custom_DOD.
            if(GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_NE && GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_DOD){
                // Type 0 is queried for both images and videos. The cover prefers the image, and
                // fileNum sums both counts.
                VBaseFile failedFile = localResSer.imageDao.queryOneExistByType(0);                
                VBaseFile failedVdo = localResSer.videoDao.queryOneExistByType(0);
                if (failedFile != null || failedVdo != null) {
                    VFolder warnFolder = new VFolder();
                    warnFolder.albumId = KEY_ALL_WARN;
                    warnFolder.coverFile = failedFile != null ? failedFile : failedVdo;
                    warnFolder.fileNum = localResSer.imageDao.queryCountExistByType(0);
                    warnFolder.fileNum += localResSer.videoDao.queryCountExistByType(0);
                    if (warnFolder.fileNum > 0) {
                        folders.add(warnFolder);
                    }
                }
            }
            List<VAlbum> resAlbums = localResSer.albumDao.queryAll();
            for (VAlbum resAlbum : resAlbums) {
                List<VBaseFile> deLsts = new ArrayList<>();
                List<VBaseFile> eveLsts = new ArrayList<>();
                VImage coverImg = localResSer.imageDao.queryOneByAlbumId(resAlbum.id);
                // An album with at least one image gets a mixed folder counted as images plus
                // videos, with up to 9 images stored under its devName. Only albums with no image
                // fall to the video-only branch.
                if (coverImg != null) {
                    VFolder resAlbumFolder = new VFolder();
                    resAlbumFolder.albumId = resAlbum.id;
                    resAlbumFolder.coverFile = coverImg;
                    resAlbumFolder.fileNum = localResSer.videoDao.queryCountByAlbumId(resAlbum.id)
                            +localResSer.imageDao.queryCountByAlbumId(resAlbum.id);

                    deLsts.addAll(localResSer.imageDao.queryTopSizeByAlbumId(resAlbum.id,IMAGE_NUM_SHOW));
                    if(resAlbumFolder.fileNum>0) {
                        folders.add(resAlbumFolder);
                    }
                    images.put(resAlbum.devName,deLsts);
                }else {
                    VVideo vdo = localResSer.videoDao.queryOneByAlbumId(resAlbum.id);
                    if(vdo != null) {
                        VFolder dodFolder = new VFolder();
                        dodFolder.albumId = resAlbum.id;
                        dodFolder.coverFile = vdo;
                        dodFolder.fileNum = localResSer.videoDao.queryCountByAlbumId(resAlbum.id);
                        eveLsts.addAll(localResSer.videoDao.queryTopSizeByAlbumId(resAlbum.id,IMAGE_NUM_SHOW));
                        if(dodFolder.fileNum>0) {
                            folders.add(dodFolder);
                        }
                        videos.put(resAlbum.devName, eveLsts);
                    }
                }
               // Recorded for every album, including albums with no files that produced no folder.
               albums.put(resAlbum.id,resAlbum.devName);

            }

            // The all-images folder uses queryOneExist and queryCountExist, which filter on
            // existence rather than on album id, and it is added only when the count is positive.
            VImage allImg = localResSer.imageDao.queryOneExist();
            if (allImg != null) {//拍照
                VFolder takePicFolder = new VFolder();
                takePicFolder.albumId = KEY_ALL_IMAGE;
                takePicFolder.coverFile = allImg;
                takePicFolder.fileNum = localResSer.imageDao.queryCountExist();
                if(takePicFolder.fileNum>0) {
                    folders.add(takePicFolder);
                }
            }else {
                VFolder takePicFolder = new VFolder();
                takePicFolder.albumId = KEY_ALL_IMAGE;
                if(takePicFolder.fileNum>0) {
                    folders.add(takePicFolder);
                }
            }

            VVideo allVideo = localResSer.videoDao.queryOneExist();
            if (allVideo != null) {
                VFolder allAppFolder = new VFolder();
                allAppFolder.albumId = KEY_ALL_VIDEO;
                allAppFolder.coverFile = allVideo;
                allAppFolder.fileNum = localResSer.videoDao.queryCountExist();
                if(allAppFolder.fileNum>0) {
                    folders.add(allAppFolder);
                }
            }else {
                VFolder allAppFolder = new VFolder();
                allAppFolder.albumId = KEY_ALL_VIDEO;
                if(allAppFolder.fileNum>0) {
                    folders.add(allAppFolder);
                }
            }

            onDobgOk();
            return Boolean.TRUE;
        }

        @Override
        protected void doPost(Object result) {
            onDobgOk();
        }
    };

    /**
     * With queryDb false, returns the current snapshot without touching the database.
     */
    public List<VFolder> getFolderList(boolean queryDb) {
        if (queryDb) {
            updateFolderList();
        }
        return folderList;
    }

    /**
     * Returns whatever folderList holds once start() returns, which is the rebuilt list only if
     * the task has already run onDobgOk.
     */
    public List<VFolder> updateFolderList() {
        itemTask.start(null);
        return folderList;
    }
}
