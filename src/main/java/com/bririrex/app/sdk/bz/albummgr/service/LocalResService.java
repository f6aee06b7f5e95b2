/*
 * Keeps the local album library in step across three places: the album, video and image DAOs, the
 * in-memory maps and set of VBaseFile records, and the media files in storage. preInit builds the
 * DAOs, maps and the three mode handlers and passes saved albums to VAlbum.putAlbum; init starts
 * the handlers; initData copies a default video asset and then runs scanLocalAlbums. That scan
 * moves misplaced files, rebuilds the maps through scanLocalFile, syncs bundled music and
 * watermark assets, clears temp folders and queues video thumbnails. Downloads enter through the
 * saveDownFile family and deletions through deleteFiles and deleteFilesNew, which also cancel
 * pending device downloads. Message 196611, broadcast after most changes, makes every mode handler
 * reInit in msgArrival.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.handler.AbsAlbumModeHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumMapModeHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumPhotosModeHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumTimeModeHandler;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoComposer;
import com.bririrex.app.sdk.bz.video.VideoConcatUtil;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.sdk.utils.thumb.ThumbnailerUtils;
import com.bririrex.beltetix.app.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地资源服务<p/>
 * 扫描本地资源动作：<br/>
 *     1.应用程序启动后，扫描目录一次<br/>
 */
public class LocalResService extends AbsService implements IDeviceStateListener, IMsgObserver {

    /**
     * Created in preInit, and every record read and write in this class goes through these three
     * DAOs, so none of the methods below works before preInit has run.
     */
    public VAlbumDao albumDao;
    public VVideoDao videoDao;
    public VImageDao imageDao;
    /**
     * Holds one download manager per device: connected creates it, disconnected destroys it, and
     * the delete methods send pending-download cancellations through it.
     */
    public DownloadMgr downMgr;
    //所有视频、图片文件map集合 key-localUrl
    public HashMap<String, VBaseFile> allVideoMap, allImageMap;
    //所有文件集合
    private HashSet<VBaseFile> allResSet;
    //缩略图工具类
    public ThumbnailerUtils thumbUtil;
    
    //相册照片模式操作类
    public AlbumPhotosModeHandler photosModeHandler;
    //相册地图模式操作类
    public AlbumMapModeHandler mapModeHandler;
    //相册时间模式操作类
    public AlbumTimeModeHandler timeModeHandler;

    //所有模式操作handler集合
    public List<AbsAlbumModeHandler> handlerList;
    /**
     * Loaded in preInit from the VParams key sr_style_tagint, and 0 when nothing has been saved.
     */
    public int SRStyle;//用于缓存 “分辨率策略”
    /**
     * The saveDownFile overloads that take no srStyle read this field through
     * AppLib.getInstance().localResMgr and store it in the video's srInfo. It holds -200 until
     * something assigns it.
     */
    public int SRStyleTemporary = -200;//用于缓存 “临时分辨率策略”

    public final Object fileLock = new Object();

    public LocalResService(Context context) {
        super(context);
    }

    /**
     * Builds all shared state in a fixed order: download manager, DAOs, maps and set, then the
     * three mode handlers, added to handlerList in photos, map, time order. init and reInit visit
     * the handlers in that order. Saved albums reach VAlbum.putAlbum before any method asks VAlbum
     * for an album by device or path. The method ends by registering for message 196611 and, with
     * devMgr, for 265220, both handled in msgArrival.
     */
    @Override
    public void preInit() {
        downMgr = new DownloadMgr();
        albumDao = new VAlbumDao(mContext);
        videoDao = new VVideoDao(mContext);
        imageDao = new VImageDao(mContext);
        allVideoMap = new HashMap<>();
        allImageMap = new HashMap<>();
        allResSet = new HashSet<>();
        //根据显示类型，创建类型事件处理器
        handlerList = new ArrayList<AbsAlbumModeHandler>();
        photosModeHandler = new AlbumPhotosModeHandler(this);
        handlerList.add(photosModeHandler);
        mapModeHandler = new AlbumMapModeHandler(this);
        handlerList.add(mapModeHandler);
        timeModeHandler = new AlbumTimeModeHandler(this);
        handlerList.add(timeModeHandler);
        SRStyle = (Integer) VParams.getParam("sr_style_tagint", 0);

        // The background task below reads this same list to find album folders that have no album
        // record yet.
        List<VAlbum> albums = albumDao.queryAll();
        for (VAlbum album : albums) {
            VAlbum.putAlbum(album);
        }

        //相册目录重名整理
        new VTask<Object, Integer>() {
            // For each album folder on storage, looks for an album whose devName, trimmed by
            // FileUtils.forceTrimFileName, equals the folder name. Only a folder with no such
            // album gets a new record and a trunk path.
            @Override
            protected Integer doBackground(Object senderData) {
                //为还没有相册记录的相册目录创建相册
                for (String albumName : StorageMgr.getAlbumFolderNames()) {
                    VAlbum album = null;
                    for (VAlbum va : albums) {
                        if(FileUtils.forceTrimFileName(va.devName).equals(albumName)){
                            album = va;
                            break;
                        }
                    }
                    if(album == null){
                        album = new VAlbum();
                        album.name = albumName;
                        // devName is rebuilt from the folder name. A name that StringUtils can
                        // read as a BSSID is converted whole. A name ending in _ddp_rear has its
                        // prefix converted and the suffix kept. A name containing "__" has the
                        // part before the first "__" converted and the rest appended, "__"
                        // included, so "A__B" becomes toWifiBssid("A") + "__B". Any other name is
                        // used unchanged.
                        if (StringUtils.isAbleToWifiBssid(albumName)) {
                            album.devName = StringUtils.toWifiBssid(albumName);
                        } else if (albumName.endsWith("_ddp_rear")) {
                            album.devName = StringUtils.toWifiBssid(albumName.substring(0, albumName.indexOf("_ddp_rear"))) + "_ddp_rear";
                        } else if (albumName.contains("__")) {
                            album.devName = StringUtils.toWifiBssid(albumName.substring(0, albumName.indexOf("__")))
                                    + albumName.substring(albumName.indexOf("__"));
                        } else {
                            album.devName = albumName;
                        }
                        album.createTime = System.currentTimeMillis();
                        albumDao.insert(album);
                        StorageMgr.createTrunkPathByName(albumName);
                    }
                }
                return null;
            }

            @Override
            protected void doPost(Integer result) {
            }
        };

        // In msgArrival, 196611 makes every mode handler reInit. 265220 from devMgr carries a
        // Device whose associated devices are then connected or disconnected one by one.
        register(196611, 1000, this);
        AppLib.getInstance().devMgr.register(265220, this);
    }

    /**
     * Runs after preInit: first each mode handler's init in handlerList order, then this service
     * joins devMgr's device-state listeners so that connected and disconnected get called.
     */
    @Override
    public void init() {
        for (AbsAlbumModeHandler modeHandler : handlerList) {
            modeHandler.init();
        }
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    /**
     * Synchronized on this service, which is the same monitor used by thumbUtilRun and the delete
     * methods, so a scan never overlaps them.
     */
    @Override
    public synchronized void initData() {
        VLog.v("local_album", "LocalResService initData，进行本地文件扫描");
        // The default video is copied before the album scan, and neither step runs before preInit
        // has created the DAOs and maps. The app's start and StorageMgr.createDir each start a scan:
        // one at a time, or both find a new file unlisted and insert it twice.
        scanDefVideoFile();
        scanLocalAlbums();
    }

    /**
     * Returns false on every path. For 265220, a null device or a null association list is
     * ignored. Only devices in the carried device's association list are handled, each by its
     * isConnected flag; the carried device itself is not handled unless it appears in that list.
     */
    @Override
    public boolean msgArrival(int commond, Object data) {
        if (commond == 196611) {
            for (AbsAlbumModeHandler histHandler : handlerList) {
                histHandler.reInit();
            }
            return false;
        } else if (commond == 265220) {
            Device connectedDev = (Device) data;
            if (connectedDev != null) {
                List<Device> devices = connectedDev.getAssociationDevList();
                if(devices != null) {
                    for (Device dev : devices) {
                        if (dev.isConnected) {
                            connected(dev);
                        } else {
                            disconnected(dev);
                        }
                    }
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Looks up the device's album and, when there is none, inserts one named by
     * VerConstant.getShowWifiName with the device's bssid as devName. Whether or not the album was
     * new, it then makes sure the device's trunk folder and download manager exist. The same
     * create-if-missing album block appears in saveDownload2UrgentFile and in the private
     * saveDownFile.
     */
    @Override
    public void connected(Device device) {
        VAlbum album = VAlbum.getAlbum(device);
        if(album == null){
            album = new VAlbum();
            album.name = VerConstant.getShowWifiName(device.ssid, device);
            album.devName = device.bssid;
            album.createTime = System.currentTimeMillis();
            albumDao.insert(album);
        }

        StorageMgr.createTrunkPathByDevice(device);
        downMgr.createDeviceDownloadMgr(device);
    }

    /**
     * Only tears down the device's download manager; its album, records and files stay.
     */
    @Override
    public void disconnected(Device device) {
        downMgr.destoryDeviceDownloadMgr(device);
    }

    /**
     * Copies the bundled h265.mp4 asset into the video cache folder in 7168-byte chunks. Any
     * exception is caught and printed, including the one rethrown after a partial copy is deleted,
     * so a failed copy never stops initData from going on to scanLocalAlbums.
     */
    private void scanDefVideoFile(){
        String path = StorageMgr.CACHE_PATH_VIDEO+"h265.mp4";
        try {;
            // The asset is copied only when no file exists at the path; a copy that fails is
            // removed, so the next scan copies it again.
            if(!new File(path).exists()) {
                VLog.v(TAG,"scanDefVideoFile :" + path);
                try (InputStream is = mContext.getResources().getAssets().open("h265.mp4");
                     FileOutputStream fos = new FileOutputStream(path)) {
                    byte[] buffer = new byte[7168];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    new File(path).delete();
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描本地默认水印
     */
    private void scanDefWaterFile() {
        // Makes the watermark cache folder match the waterdefault asset folder. Each asset that is
        // missing from the cache, or whose size differs, is copied, and then each cached file
        // whose name matches no asset is deleted. Only files that pass FileUtils.isAudio count as
        // cached, so other files in the folder are neither compared nor deleted.
        VLog.v(TAG, "scanDefWaterFile: ");
        try {
            File f = new File(StorageMgr.CACHE_PATH_WATER);
            String[] musicList = f.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return FileUtils.isAudio(filename);
                }
            });

            boolean flage = false;
            AssetManager am = mContext.getAssets();
            String[] fileNames = am.list("waterdefault");
            for (int i = 0; i < fileNames.length; i++) {
                VLog.v(TAG, ": " + fileNames[i]);
                flage = false;
                for (int j = 0; j < musicList.length; j++) {

                    if (fileNames[i].equals(musicList[j])) {
                        flage = true;
                        break;
                    }
                }

                //已存在时比较大小，不一致则重新复制
                if (flage) {
                    // An existing copy counts as current only when its length equals the asset
                    // length reported by openFd. For example, a 10240-byte file against a
                    // 10240-byte asset is kept, and a 9000-byte file against it is replaced.
                    AssetFileDescriptor afd = am.openFd("waterdefault/" + fileNames[i]);
                    flage = new File(StorageMgr.CACHE_PATH_WATER + fileNames[i]).length() == afd.getLength();
                    afd.close();
                }

                if (!flage) {
                    VLog.v(TAG, "copy: " + fileNames[i]);
                    // The old file is removed first, and the asset is then streamed in 1 KB chunks
                    // until read returns -1.
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(StorageMgr.CACHE_PATH_WATER + fileNames[i]);
                    InputStream istream = am.open("waterdefault/" + fileNames[i]);
                    FileOutputStream fos = new FileOutputStream(new File(StorageMgr.CACHE_PATH_WATER + fileNames[i]));
                    int len = 0;
                    byte buf[] = new byte[1024];
                    while (true) {
                        len = istream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buf, 0, len);
                    }

                    istream.close();
                    fos.close();
                }
            }

            //删除多余文件
            for (int i = 0; i < musicList.length; i++) {
                // Second pass: each cached audio file whose name matches no asset is deleted, so
                // the audio files left over carry exactly the asset names.
                flage = false;
                for (int j = 0; j < fileNames.length; j++) {

                    if (musicList[i].equals(fileNames[j])) {
                        flage = true;
                        break;
                    }
                }

                if (!flage) {
                    VLog.v(TAG, "deleteFile: " + musicList[i]);
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(StorageMgr.CACHE_PATH_WATER + musicList[i]);
                }

            }
        } catch (IOException e) {

            VLog.e(TAG, e);
        }
    }

    private void scanMusicFile() {
        // Compares the music asset folder with the audio files in the music cache by exact name,
        // and copies each asset that is missing or whose cached length differs from the asset
        // length.
        VLog.v(TAG, "scanMusicFile: ");
        try {
            File f = new File(StorageMgr.CACHE_PATH_MUSIC);
            String[] musicList = f.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return FileUtils.isAudio(filename);
                }
            });

            boolean flage = false;
            AssetManager am = mContext.getAssets();
            String[] fileNames = am.list("music");
            for (int i = 0; i < fileNames.length; i++) {
                VLog.v(TAG, ": " + fileNames[i]);
                flage = false;
                for (int j = 0; j < musicList.length; j++) {

                    if (fileNames[i].equals(musicList[j])) {
                        flage = true;
                        break;
                    }
                }

                //已存在时比较大小，不一致则重新复制
                if (flage) {
                    AssetFileDescriptor afd = am.openFd("music/" + fileNames[i]);
                    flage = new File(StorageMgr.CACHE_PATH_MUSIC + fileNames[i]).length() == afd.getLength();
                    afd.close();
                }

                if (!flage) {
                    VLog.v(TAG, "copy: " + fileNames[i]);
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(StorageMgr.CACHE_PATH_MUSIC + fileNames[i]);
                    InputStream istream = am.open("music/" + fileNames[i]);
                    FileOutputStream fos = new FileOutputStream(new File(StorageMgr.CACHE_PATH_MUSIC + fileNames[i]));
                    int len = 0;
                    byte buf[] = new byte[1024];
                    while (true) {
                        len = istream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buf, 0, len);
                    }

                    istream.close();
                    fos.close();
                }
            }

            for (int i = 0; i < musicList.length; i++) {
                flage = false;
                for (int j = 0; j < fileNames.length; j++) {

                    if (musicList[i].equals(fileNames[j])) {
                        flage = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {

            VLog.e(TAG, e);
        }
    }

    /**
     * 删除临时文件夹
     */
    private void deleteTempFile(){
        // Removes each crop temp folder under the temp cache (a name containing _vyoucrop_temp)
        // unless VideoOperateService reports it in use. A failure on one folder is logged and the
        // rest are still removed. The compress cache folder is then passed to DeleteFolder with
        // .nomedia in its second argument, where the crop folders get null.
        File file = new File(StorageMgr.CACHE_PATH_TEMP);
        String names[] = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains("_vyoucrop_temp");
            }
        });
        // File.list returns null when the temp folder is missing or unreadable; in that case only
        // the compress cleanup runs.
        if(names != null){
            for(String dir : names){
                if(VideoOperateService.isCropDirInUse(dir)){
                    VLog.v(TAG, "skip in-use crop temp dir:" + dir);
                    continue;
                }
                try{
                    FileUtils.DeleteFolder(StorageMgr.CACHE_PATH_TEMP + dir, null);
                }catch (Exception e){
                    VLog.e(TAG,"DeleteFolder error:" + StorageMgr.CACHE_PATH_TEMP + dir+"-"+e);
                }
            }
        }
        FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_COMPRESS, new String[]{".nomedia"});
    }

    /**
     * Marks a video as fish-eye (isFishEye true, sensorType 3) when the frame size read through
     * VideoConcatUtil is square: 1920x1920 is marked, 1920x1080 is not. A video that already
     * carries both marks returns early, so its file is not read again. A null side counts as 0,
     * and a width or height of 0 never marks.
     */
    private void markFishEyeIfSquareVideo(VVideo video) {
        if (video == null || StringUtils.isEmpty(video.localUrl)) {
            return;
        }
        if (video.isFishEye && video.sensorType == 3) {
            return;
        }
        Pair<Integer, Integer> wh = VideoConcatUtil.getVideoWidthAndHeight(video.localUrl);
        int w = wh.first == null ? 0 : wh.first;
        int h = wh.second == null ? 0 : wh.second;
        if (w > 0 && h > 0 && w == h) {
            video.isFishEye = true;
            video.sensorType = 3;
            VLog.d(TAG, "扫描本地视频，按 1:1 分辨率标记为 360 视频: " + video.localUrl + ", size=" + w + "x" + h);
        }
    }

    /**
     * 扫描sd卡的文件
     */
    public void scanLocalFile() {
        // Reconciles the video and image tables with the files storage returns. Records are read
        // into maps keyed by localUrl and copied into allVideoMap and allImageMap. Each file on
        // storage is matched by absolute path: new files become records, known files are checked
        // against their recorded size, and records whose files are gone are flagged. It ends by
        // broadcasting 196609 and adding both maps' values to allResSet.
        HashMap<String, VVideo> videoMap = new HashMap<>();
        HashMap<String, VImage> imageMap = new HashMap<>();

        List<VVideo> videoList = videoDao.queryAll(false);
        for (VVideo tmpVideo : videoList) {
            videoMap.put(tmpVideo.localUrl, tmpVideo);
        }
        List<VImage> imageList = imageDao.queryAll(false);
        for (VImage tmpImage : imageList) {
            imageMap.put(tmpImage.localUrl, tmpImage);
        }

        //设置初始化数据
        allVideoMap.putAll(videoMap);
        allImageMap.putAll(imageMap);

        // Paths of files that survive this scan; any record whose path is not in these sets at the
        // end counts as missing.
        HashSet<String> tempVideoPathSet = new HashSet<>();
        HashSet<String> tempImagePathSet = new HashSet<>();

        //扫描sd卡视频目录
        List<File> paths = StorageMgr.getAllVideos();
        // Thumbnail entries present before the scan. Each entry not found in curVideoThumbNameList
        // after the video pass is deleted.
        List<String> existStoryThumbUrls = StorageMgr.getThumbVideoPaths();
        List<String> curVideoThumbNameList = new ArrayList<>();

        for (File f : paths) {
            if (!f.isFile()) {//不是文件跳过
                continue;
            }

            String tmpStr = f.getAbsolutePath();
            tempVideoPathSet.add(tmpStr);
            if (!videoMap.containsKey(tmpStr)) {
                //缓存文件小于1k,直接删除
                if (f.length() < 1000){
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(tmpStr);
                    VLog.v(TAG, "FileUtils.deleteFile(url):" + tmpStr);
                    tempVideoPathSet.remove(tmpStr);
                    continue;
                }
                // A new video gets its thumbnail cache URL, GPS when readGpsByVideoFile returns
                // latitude and longitude, an album id from its folder path, and the square-frame
                // fish-eye check, all before the insert so the stored row carries them.
                VVideo video = new VVideo(f);
                video.updateCacheImgUrl();

                String[] gpsInfo = MapUtils.readGpsByVideoFile(video.localUrl);
                if (gpsInfo != null) {
                    video.latitude = gpsInfo[0];
                    video.longitude = gpsInfo[1];
                }

                video.albumsId = VAlbum.getIdByPath(video.localUrl);
                video.isDownFinish = true;

                markFishEyeIfSquareVideo(video);

                allVideoMap.put(video.localUrl, video);

                videoDao.insert(video);
                videoDao.scanFileByPath(video.localUrl);

                //记录存在缩略图
                curVideoThumbNameList.add(FileUtils.getFileName(video.getThubmVideoPath()));
            } else {
                // A known file shorter than its recorded fileSize, or whose record says the
                // download never finished, counts as partial. The file is deleted, and the record
                // is reset to unfinished, not deleted and not favourite. For example, a record of
                // 5000000 bytes with 3000000 bytes on disk is deleted. Only intact files add their
                // thumbnail name to the list, and the row is updated either way.
                VVideo tempVideo = videoMap.get(tmpStr);
                if (f.length() < tempVideo.fileSize || !tempVideo.isDownFinish) {
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(tmpStr);
                    VLog.v(TAG, "FileUtils.deleteFile(url)2:" + tmpStr + "  file.length():" + f.length() + "  mVideo.fileSize:" + tempVideo.fileSize + "  !mVideo.isDownFinish:" + (!tempVideo.isDownFinish) + " file.exists:" + f.exists());
                    tempVideoPathSet.remove(tmpStr);
                    tempVideo.isDownFinish = false;
                    tempVideo.isDeleted = false;
                    tempVideo.isFave = false;
                } else {
                    curVideoThumbNameList.add(FileUtils.getFileName(tempVideo.getThubmVideoPath()));
                }
                videoDao.update(tempVideo);
            }
        }

        //删除不存在的缩略图
        for (int i = 0; i < existStoryThumbUrls.size(); i ++) {
            // Each pre-scan entry is checked with contains against the collected names, and each
            // entry not found is deleted from disk.
            if (!curVideoThumbNameList.contains(existStoryThumbUrls.get(i))) {
                com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(existStoryThumbUrls.get(i));
                VLog.v(TAG, "FileUtils.deleteFile(url)3:" + existStoryThumbUrls.get(i));
            }
        }

        //扫描图片
        List<File> imagePaths = StorageMgr.getAllImages();
        // When getAllImages returns null, the image pass is skipped and tempImagePathSet stays
        // empty, so every image record with a finished download is then flagged deleted below.
        if (imagePaths != null){
            for (File f : imagePaths) {
                if (!f.isFile()) {//不是文件跳过
                    continue;
                }

                String tmpStr = f.getAbsolutePath();
                tempImagePathSet.add(tmpStr);
                if (!imageMap.containsKey(tmpStr)) {
                    //缓存文件小于1k,直接删除
                    if (f.length() < 1000){
                        com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(tmpStr);
                        VLog.v(TAG, "FileUtils.deleteFile(url)3:" + tmpStr);
                        tempImagePathSet.remove(tmpStr);
                        continue;
                    }
                    VImage image = new VImage(f);
                    image.updateCacheImgUrl();
                    image.albumsId = VAlbum.getIdByPath(image.localUrl);

                    MediaGpsInfo mediaInfo = MapUtils.readGpsFromMediaFile(f.getAbsolutePath());
                    if (mediaInfo != null){
                        image.latitude = mediaInfo.latitude;
                        image.longitude = mediaInfo.longitude;
                    }

                    // The attached video is searched within ±5000 ms of the image's createTime, in
                    // the video folder paired with the image's parent folder; createTime 100000
                    // searches 95000 to 105000. Whatever queryOneByCreateDate returns, null
                    // included, becomes attachVideoUrl.
                    long attachTime = image.createTime;
                    String attachUrl = videoDao.queryOneByCreateDate(
                            attachTime - 5000, attachTime + 5000,
                            StorageMgr.getImageAttachVideoFolderPath(f.getParentFile().getName()));
                    image.attachVideoUrl = attachUrl;
                    image.isDownFinish = true;

                    allImageMap.put(image.localUrl, image);

                    imageDao.insert(image);
                    imageDao.scanFileByPath(image.localUrl);
                } else {
                    VImage tempImage = imageMap.get(tmpStr);
                    // Same partial-file rule as for videos: a file shorter than the recorded
                    // fileSize, or an unfinished record, means the file is deleted and the record
                    // reset. The row is updated either way.
                    if (f.length() < tempImage.fileSize || !tempImage.isDownFinish) {
                        com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(tmpStr);
                        VLog.v(TAG, "FileUtils.deleteFile(url)4:" + tmpStr + "  file.length():" + f.length() + "  mVideo.fileSize:" + tempImage.fileSize + "  !mVideo.isDownFinish:" + (!tempImage.isDownFinish));
                        tempImagePathSet.remove(tmpStr);
                        tempImage.isDownFinish = false;
                        tempImage.isDeleted = false;
                        tempImage.isFave = false;
                    }

                    imageDao.update(tempImage);
                }
            }
        }

        //更新被删除的文件标志
        Set<String> videoKeySet = videoMap.keySet();
        // The flag pass walks only keys read from the database, so records inserted during this
        // scan are not revisited. A key missing from the surviving path set is removed from
        // allVideoMap. If its record had a finished download, it is marked deleted, loses
        // favourite and is saved. Records reset as partial above already have isDownFinish false,
        // so they leave the map with no second update.
        Set<String> imageKeySet = imageMap.keySet();
        for (String tmpKey : videoKeySet) {
            VBaseFile videoTemp;
            if (tempVideoPathSet.contains(tmpKey)) {
                videoTemp = allVideoMap.get(tmpKey);
            } else {
                videoTemp = allVideoMap.remove(tmpKey);
            }

            if (videoTemp != null && videoTemp.isDownFinish) {
                videoTemp.isDeleted = !tempVideoPathSet.contains(tmpKey);
                if (!tempVideoPathSet.contains(tmpKey)) {
                    videoTemp.isFave = false;
                }

                videoDao.update((VVideo)videoTemp);
            }
        }
        // Images follow the same rule, except that a missing image keeps its isFave value.
        for (String tmpKey : imageKeySet) {
            VBaseFile imageTemp;
            if (tempImagePathSet.contains(tmpKey)) {
                imageTemp = allImageMap.get(tmpKey);
            } else {
                imageTemp = allImageMap.remove(tmpKey);
            }

            if (imageTemp != null && imageTemp.isDownFinish) {
                imageTemp.isDeleted = !tempImagePathSet.contains(tmpKey);
                imageDao.update((VImage)imageTemp);
            }
        }

        notifyMessage(196609, null);
        // Both maps now hold only files that are present, plus the new ones. Their values are
        // merged into allResSet, and addResSet broadcasts 198913 with null.
        addResSet(allImageMap.values());
        addResSet(allVideoMap.values());
    }

    /**
     * 删除文件夹,包括文件夹本身
     * @param file
     */
    public void deleteDirWithFile(File file) {
        // Works depth-first: files in each folder are deleted, sub-folders are recursed into, and
        // the folder itself is deleted last, because File.delete does not remove a non-empty
        // folder. A null, missing or non-folder argument does nothing.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        for (File item : file.listFiles()) {
            if (item.isFile()) {
                com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(item);
            } else if (item.isDirectory()) {
                deleteDirWithFile(item);
            }
        }
        file.delete();
    }

    /**
     * The full rescan, run from initData. Each album's files are first moved into the folder named
     * after its devName. A fresh thumbnail worker is then started and the maps are emptied and
     * rebuilt by scanLocalFile. Bundled assets and temp folders are tidied, and thumbnail jobs are
     * queued for each video not flagged deleted or still favourite. Finally 196611 is broadcast
     * and thumbnail images with no matching record are removed.
     */
    private void scanLocalAlbums(){
        //移动不匹配相册名的文件夹里面的文件
        List<VAlbum> albums = albumDao.queryAll();
        for (VAlbum va : albums) {
            // The folder name uses forceTrimFileName(devName), the same rule that preInit's task
            // uses to match folders to albums.
            String albumFolderName = FileUtils.forceTrimFileName(va.devName);
            StorageMgr.createTrunkPathByName(albumFolderName);

            List<String> images = imageDao.queryNotLikeAlbumPaths(va.id, albumFolderName);
            for (String url : images) {
                // These are records of this album whose path is not under its folder, as
                // queryNotLikeAlbumPaths reports them. A path outside the external image folder is
                // looked up by file name in the default trunk folder (name null, kind 0); a path
                // inside it is moved from where it is. The stored path changes only when renameTo
                // succeeds, so a failed move leaves the record at its old path.
                String source = !url.contains(StorageMgr.getExtImageDir()) ? StorageMgr.getTrunkPathByName(null, 0) + FileUtils.getFileName(url) : url;
                String destination = StorageMgr.getTrunkPathByName(albumFolderName, 0) + FileUtils.getFileName(url);

                if (new File(source).renameTo(new File(destination))) {
                    imageDao.updatePath(url, destination);
                }
            }

            // Same move for videos, using the external video folder and trunk kind 1.
            List<String> videos = videoDao.queryNotLikeAlbumPaths(va.id, albumFolderName);
            for (String url : videos) {
                String source = !url.contains(StorageMgr.getExtVideoDir()) ? StorageMgr.getTrunkPathByName(null, 1) + FileUtils.getFileName(url) : url;
                String destination = StorageMgr.getTrunkPathByName(albumFolderName, 1) + FileUtils.getFileName(url);
                if (new File(source).renameTo(new File(destination))) {
                    videoDao.updatePath(url, destination);
                }
            }
        }
        // thumbUtil is first assigned here, and each later full scan replaces it with a new
        // worker.
        thumbUtil = new ThumbnailerUtils(mContext);
        thumbUtil.start();
        // Thumbnail files are listed before scanLocalFile changes the tables, and they are checked
        // against the tables only at the end.
        List<File> thumbFilePaths = StorageMgr.getThumbFiles(false);

        // Cleared so that scanLocalFile rebuilds both maps from the database alone. Without this,
        // entries from an earlier scan whose records are gone would stay in the maps.
        allVideoMap.clear();
        allImageMap.clear();

        scanLocalFile();//查询数据库和sdcard文件并更新
        scanMusicFile();
        scanDefWaterFile();
        deleteTempFile();

        ArrayList<VVideo> vVideos = new ArrayList<>();
        Iterator<Map.Entry<String,VBaseFile>> videoEntry = allVideoMap.entrySet().iterator();
        while (videoEntry.hasNext()) {
            Map.Entry<String,VBaseFile> entry = videoEntry.next();
            VVideo video = (VVideo)entry.getValue();

            // A video flagged deleted is skipped unless it is a favourite, which is the same
            // filter thumbUtilRun uses.
            if(video.isDeleted && !video.isFave){
                continue;
            }
            vVideos.add(video);
        }
        thumbUtil.addJobs(vVideos);

        notifyMessage(196611, null);

        String tempUrl = "";
        for (File f : thumbFilePaths) {
            try {
                // A thumbnail maps back to "parentDir/baseName"; when neither suffix matches,
                // the file is skipped and left in place.
                if(f.getName().endsWith("_thumb.JPG")){
                    // For example, /x/CAM1/ABC_thumb.JPG maps to "CAM1/ABC", which is then looked
                    // up in both tables.
                    tempUrl = f.getParentFile().getName() +"/"+ f.getName().replace("_thumb.JPG", "");
                }else if(f.getName().endsWith("_thumb_phone.JPG")){
                    tempUrl = f.getParentFile().getName() +"/"+ f.getName().replace("_thumb_phone.JPG", "");
                }else {
                    continue;
                }
                // A thumbnail that neither table contains is deleted. An error on one file is
                // logged and the loop goes on.
                if (!videoDao.isContainPath(tempUrl) && !imageDao.isContainPath(tempUrl)) {
                    f.delete();
                }
            }catch (Exception e){
                VLog.e(TAG,"",e);
            }

        }
    }

    /**
     * Restarts thumbnail work. When no worker exists or the current one is stopping, a new one is
     * started and the old worker's pending queue is carried over; a running worker is reused. Jobs
     * are added for each video in allVideoMap that is not deleted or is still a favourite, then
     * for the carried queue. The method is synchronized with initData, so allVideoMap is not
     * rebuilt meanwhile.
     */
    private synchronized void thumbUtilRun(){
        Queue<VVideo> queueTempData = null;
        boolean stopping = true;
        if(thumbUtil != null){
            queueTempData = thumbUtil.getQueue();
            stopping = thumbUtil.isStopping;
        }

        if(stopping) {
            thumbUtil = new ThumbnailerUtils(mContext);
            thumbUtil.start();
        }

        List<VVideo> vVideos = new ArrayList<>();
        Iterator<Map.Entry<String,VBaseFile>> videoEntry = allVideoMap.entrySet().iterator();
        while (videoEntry.hasNext()) {
            Map.Entry<String,VBaseFile> entry = videoEntry.next();
            VVideo video = (VVideo)entry.getValue();

            if(video.isDeleted && !video.isFave){
                continue;
            }
            vVideos.add(video);
        }

        if(thumbUtil != null) {
            thumbUtil.addJobs(vVideos);
            if (queueTempData != null) {
                thumbUtil.addJobs(queueTempData);
            }
        }
    }

    /**
     * Runs thumbUtilRun on a VThreadPool thread named redothumbUtil, and logs any exception
     * instead of letting it reach the pool.
     */
    public void redothumbUtil(){
        VThreadPool.start(new VRunnable("redothumbUtil") {
            @Override
            public void vrun() {
                try {
                    thumbUtilRun();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Adds one record to allResSet and broadcasts 198913 with it. A null record is ignored, with
     * no broadcast.
     */
    public void addRes(VBaseFile res) {
        if (res == null) {
            return;
        }
        allResSet.add(res);
        notifyMessage(198913, res);
    }

    /**
     * Returns the live set, not a copy, so callers see later changes and any change they make
     * reaches this service.
     */
    public HashSet<VBaseFile> getAllResSet(){
       return allResSet;
    }

    /**
     * Bulk add; the broadcast carries null, not the collection.
     */
    public void addResSet(Collection<VBaseFile> res) {
        if (res == null) {
            return;
        }
        allResSet.addAll(res);
        notifyMessage(198913, null);
    }

    /**
     * Removes the given records and broadcasts twice, 198913 then 197894, both carrying the
     * collection.
     */
    public void removeResSet(Collection<VBaseFile> res) {
        if (res == null) {
            return;
        }
        allResSet.removeAll(res);
        notifyMessage(198913, res);
        notifyMessage(197894, res);
    }

    /**
     * 将前景图居中绘制到背景图上，再叠加边框
     */
    public Bitmap compoundBitmp(Bitmap foreground, Bitmap background, Bitmap frame) {
        // Returns null when the foreground or background is missing or recycled. The result has
        // the background's size. The foreground is drawn at the top, centred horizontally, and the
        // frame is drawn at the same x offset, which is computed from the foreground's width. With
        // a background 1000 wide and a foreground 600 wide, x = 200; integer division rounds an
        // odd gap down.
        if (foreground == null || foreground.isRecycled() || background == null || background.isRecycled()) {
            Log.e("", "compose ERROR: Bitmap is not valuable");
            return null;
        }
        Bitmap composedBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        if (composedBitmap == null || composedBitmap.isRecycled()) {
            Log.e("", "compose ERROR: composedBitmap is not valuable");
            return null;
        }
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawBitmap(background, 0.0F, 0.0F, null);
        canvas.drawBitmap(foreground, (background.getWidth() - foreground.getWidth()) / 2, 0.0F, null);
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, (background.getWidth() - foreground.getWidth()) / 2, 0.0F, null);
        }
        canvas.save();
        canvas.restore();
        return composedBitmap;
    }

    /**
     * 用后视镜遮罩裁剪图片，并与背景、边框合成
     */
    public Bitmap maskingAndCompoundBitmap(Bitmap source, Bitmap background) {
        // Both drawables are decoded again on each call.
        Bitmap maskBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rearview_mirror_compound_mask);
        Bitmap frameBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rearview_mirror_compound_frame);
        VLog.v(TAG, "frameBitmap=" + frameBitmap.getWidth() + " " + frameBitmap.getHeight());
        //按边框宽高比从原图中间截取，再缩放到遮罩大小
        int cropHeight = source.getWidth() * frameBitmap.getHeight() / frameBitmap.getWidth();
        // The crop keeps the source's full width and the frame's aspect ratio, centred vertically,
        // and is then scaled to the mask's size without filtering. A 1920x1080 source with an
        // 800x400 frame gives cropHeight 960, taken from y = 60.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, 0, (source.getHeight() - cropHeight) / 2,
                source.getWidth(), cropHeight), maskBitmap.getWidth(), maskBitmap.getHeight(), false);
        int width = maskBitmap.getWidth();
        int height = maskBitmap.getHeight();
        Bitmap maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Pixels are handled as packed ARGB ints, one per position. The scaled image and the mask
        // share the mask's width and height.
        int size = width * height;
        int[] pixels = new int[size];
        int[] maskPixels = new int[size];
        scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        maskBitmap.getPixels(maskPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < size; i++) {
            int maskPixel = maskPixels[i];
            // Mask rules: opaque black clears the pixel; fully transparent (0) leaves it
            // unchanged; any other value keeps the pixel's colour and sets its alpha to 255 minus
            // the mask's alpha. A mask of 0x80FFFFFF gives the pixel alpha 0x7F, and any opaque
            // mask colour other than black gives alpha 0.
            if (maskPixel == 0xFF000000) {
                pixels[i] = 0;
            } else if (maskPixel != 0) {
                //遮罩透明度取反后作为像素透明度
                maskPixels[i] = maskPixel & 0xFF000000;
                maskPixels[i] = 0xFF000000 - maskPixels[i];
                pixels[i] = (pixels[i] & 0xFFFFFF) | maskPixels[i];
            }
        }
        maskedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The masked image becomes the foreground and is composed onto the background together
        // with the frame drawable.
        return compoundBitmp(maskedBitmap, background, frameBitmap);
    }

    /**
     * 递归复制assets中的文件或目录
     */
    public void copyFiles2Assets(Context context, String assetPath, String destPath) {
        // Copies an asset path to destPath. An asset that lists children is treated as a folder:
        // its destination folders are created first and the method recurses into each child. A
        // path with no listed children is copied as a file. Every exception is caught and printed,
        // so a failure part way leaves the files copied so far in place and the method returns
        // normally.
        try {
            String[] children = context.getAssets().list(assetPath);
            if (children.length > 0) {
                new File(destPath).mkdirs();
                for (String child : children) {
                    copyFiles2Assets(context, assetPath + "/" + child, destPath + "/" + child);
                }
            } else {
                try (InputStream is = context.getAssets().open(assetPath);
                     FileOutputStream fos = new FileOutputStream(new File(destPath))) {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a downloaded file. With a device, its album is found or created and its id used;
     * without one, the file goes to VAlbum.getOtherId(). An existing record keeps its album when
     * the resolved id is that other album, and moves to the device's album otherwise. New records
     * are added to allResSet through addRes and updated ones are not. Videos also get a thumbnail
     * job, and the method ends with 196611.
     */
    public void saveDownload2UrgentFile(File file, boolean isVideo, Device device, boolean isAssociateFile) {
        //如果没有设备，将固定添加到默认相机
        int albumId = VAlbum.getOtherId();
        if(device != null){
            VAlbum album = VAlbum.getAlbum(device);
            if(album == null){
                album = new VAlbum();
                album.name = VerConstant.getShowWifiName(device.ssid, device);
                album.devName = device.bssid;
                album.createTime = System.currentTimeMillis();
                albumDao.insert(album);
            }
            albumId = album.id;
        }

        if(isVideo){
            VVideo video = videoDao.queryByFilePath(file.getAbsolutePath());
            if (video != null) {
                video.isDeleted = false;
                if(albumId != VAlbum.getOtherId()){
                    video.albumsId = albumId;
                }
                video.isAssociateFile = isAssociateFile;
                // Duration is read again from the file on each save, and type is reset to 0 along
                // with the finished flag and the size.
                video.duration = VideoOperateService.getVideoDuration(file.getAbsolutePath());
                video.isDownFinish = true;
                video.fileSize = file.length();
                video.type = 0;

                video.updateByDev(device);
                videoDao.update(video);
            } else {
                video = new VVideo(file);
                video.isDownFinish = true;
                video.fileSize = file.length();
                video.albumsId = albumId;

                video.type = 0;
                video.isAssociateFile = isAssociateFile;

                video.duration = VideoOperateService.getVideoDuration(file.getAbsolutePath());
                video.updateByDev(device);
                String[] gpsInfo = MapUtils.readGpsByVideoFile(video.localUrl);
                if (gpsInfo != null) {
                    video.latitude = gpsInfo[0];
                    video.longitude = gpsInfo[1];
                }
                videoDao.insert(video);
                addRes(video);
            }
            videoDao.scanFileByPath(new String[]{video.localUrl});
            thumbUtil.addJob(video);
        } else {
            VImage image = imageDao.queryByFilePath(file.getAbsolutePath());
            if (image != null) {
                image.isDeleted = false;
                if(albumId != VAlbum.getOtherId()){
                    image.albumsId = albumId;
                }
                image.isDownFinish = true;
                // For images, isAssociateFile comes from VerConstant.isSupportPostCam(device), not
                // from the isAssociateFile argument, which only videos use.
                image.isAssociateFile = VerConstant.isSupportPostCam(device);
                image.fileSize = file.length();
                image.updateByDev(device);
                imageDao.update(image);
            } else {
                image = new VImage(file);
                image.isDownFinish = true;
                image.fileSize = file.length();
                image.albumsId = albumId;

                image.isAssociateFile =  VerConstant.isSupportPostCam(device);
                image.updateByDev(device);
                MediaGpsInfo mediaInfo = MapUtils.readGpsFromMediaFile(file.getAbsolutePath());
                if (mediaInfo != null){
                    image.latitude = mediaInfo.latitude;
                    image.longitude = mediaInfo.longitude;
                }
                imageDao.insert(image);
                addRes(image);
            }
            imageDao.scanFileByPath(new String[]{image.localUrl});
        }
        notifyMessage(196611, null);
    }

    /**
     * The same flow as saveDownload2UrgentFile but without a device. A new record always gets
     * VAlbum.getOtherId(), and an existing record keeps its album. There is no updateByDev call
     * and type is left as it is. Here isAssociateFile applies to both videos and images.
     */
    public void saveDownFile(File file, boolean isVideo, boolean isAssociateFile) {
        int albumId = VAlbum.getOtherId();

        if(isVideo){
            VVideo video = videoDao.queryByFilePath(file.getAbsolutePath());
            if (video != null) {
                video.isDeleted = false;
                if(albumId != VAlbum.getOtherId()){
                    video.albumsId = albumId;
                }
                video.isAssociateFile = isAssociateFile;
                video.duration = VideoOperateService.getVideoDuration(file.getAbsolutePath());
                video.isDownFinish = true;
                video.fileSize = file.length();
                videoDao.update(video);
            } else {
                video = new VVideo(file);
                video.isDownFinish = true;
                video.fileSize = file.length();
                video.albumsId = albumId;

                video.isAssociateFile = isAssociateFile;

                video.duration = VideoOperateService.getVideoDuration(file.getAbsolutePath());

                String[] gpsInfo = MapUtils.readGpsByVideoFile(video.localUrl);
                if (gpsInfo != null) {
                    video.latitude = gpsInfo[0];
                    video.longitude = gpsInfo[1];
                }
                videoDao.insert(video);
                addRes(video);
            }
            videoDao.scanFileByPath(new String[]{video.localUrl});
            thumbUtil.addJob(video);
        } else {
            VImage image = imageDao.queryByFilePath(file.getAbsolutePath());
            if (image != null) {
                image.isDeleted = false;
                if(albumId != VAlbum.getOtherId()){
                    image.albumsId = albumId;
                }
                image.isDownFinish = true;
                image.isAssociateFile = isAssociateFile;
                image.fileSize = file.length();
                imageDao.update(image);
            } else {
                image = new VImage(file);
                image.isDownFinish = true;
                image.fileSize = file.length();
                image.albumsId = albumId;

                image.isAssociateFile = isAssociateFile;

                MediaGpsInfo mediaInfo = MapUtils.readGpsFromMediaFile(file.getAbsolutePath());
                if (mediaInfo != null){
                    image.latitude = mediaInfo.latitude;
                    image.longitude = mediaInfo.longitude;
                }
                imageDao.insert(image);
                addRes(image);
            }
            imageDao.scanFileByPath(new String[]{image.localUrl});
        }
        notifyMessage(196611, null);
    }

    /**
     * Uses SRStyleTemporary, read through AppLib.getInstance().localResMgr, and an empty model.
     */
    public VBaseFile saveDownFile(File file, boolean isVideo, Device device){
        int srStyle = AppLib.getInstance().localResMgr.SRStyleTemporary;
        return saveDownFile(file, isVideo, srStyle, device);
    }

    /**
     * Same as the overload below; only the order of srStyle and isVideo in the parameters differs.
     */
    public VBaseFile saveDownFile(File file,int srStyle, boolean isVideo, Device device){
        return saveDownFile(file, isVideo, srStyle, device);
    }

    /**
     * Passes an empty model string.
     */
    public VBaseFile saveDownFile(File file, boolean isVideo,int srStyle, Device device){
        return saveDownFile(file, "", isVideo, srStyle, device);
    }

    public VBaseFile saveDownFile(File file, String model, boolean isVideo, Device device){
        int srStyle = AppLib.getInstance().localResMgr.SRStyleTemporary;
        return saveDownFile(file, model, isVideo, srStyle, device);
    }

    public VImage saveFlatCaptureFile(File file, Device device) {
        return saveFlatCaptureFile(file, "", device);
    }

    /**
     * Saves an image with the temporary srStyle and the flat-capture mark. The cast to VImage
     * holds because isVideo is false, so the image branch builds the result.
     */
    public VImage saveFlatCaptureFile(File file, String model, Device device) {
        int srStyle = AppLib.getInstance().localResMgr.SRStyleTemporary;
        return (VImage) saveDownFile(file, model, false, srStyle, device, true);
    }

    /**
     * 保存设备下载到本地的文件
     *@param file
     * @param model 相机型号
     * @param srStyle 视频分辨率风格
     * @param isVideo 是否为视频
     */
    public VBaseFile saveDownFile(File file, String model, boolean isVideo,int srStyle, Device device){
        // The public entry for ordinary saves, with flatCapture false.
        return saveDownFile(file, model, isVideo, srStyle, device, false);
    }

    /**
     * 保存设备下载到本地的文件
     *@param file
     * @param model 相机型号
     * @param srInfo 视频分辨率风格
     * @param isVideo 是否为视频
     * @param flatCapture 是否将图片标记为flat capture
     */
    private VBaseFile saveDownFile(File file, String model, boolean isVideo,int srInfo, Device device, boolean flatCapture){
        // Common path of the saveDownFile overloads and saveFlatCaptureFile. The album is resolved
        // as in connected. An existing record gets its finished flag, size, duration or srInfo,
        // and device and model fields refreshed, and keeps its album when no device was given. A
        // new record also gets GPS read from the file and is added to allResSet. Videos are queued
        // for thumbnails. After broadcasting 196611, the saved record is returned.
        VLog.d(TAG, "准备保存下载的文件，并更新数据库，targetFile = " + file.getAbsolutePath()
                + "，model = " + model
                + "，isVideo = " + isVideo
                + "，srInfo = " + srInfo);
        //如果没有设备，将固定添加到默认相机
        int albumId = VAlbum.getOtherId();
        if(device != null){
            VAlbum album = VAlbum.getAlbum(device);
            if(album == null){
                album = new VAlbum();
                album.name = VerConstant.getShowWifiName(device.ssid, device);
                album.devName = device.bssid;
                album.createTime = System.currentTimeMillis();
                albumDao.insert(album);
            }
            albumId = album.id;
        }

        VBaseFile baseFile;
        if(isVideo){
            VVideo video = videoDao.queryByFilePath(file.getAbsolutePath());
            baseFile = video;
            if (baseFile != null) {
                baseFile.isDeleted = false;
                if(albumId != VAlbum.getOtherId()){
                    baseFile.albumsId = albumId;
                }
                // In this path, both videos and images take isAssociateFile from
                // VerConstant.isSupportPostCam(device).
                baseFile.isAssociateFile = VerConstant.isSupportPostCam(device);
                video.duration = VideoOperateService.getVideoDuration(file.getAbsolutePath());
                baseFile.isDownFinish = true;
                baseFile.fileSize = file.length();
                video.srInfo = srInfo;

                video.updateByDev(device == null ? null: device, model);
                videoDao.update(video);
                VLog.d(TAG, "数据库中已经存在，更新文件，video = " + baseFile);
            } else {
                video = new VVideo(file);
                baseFile = video;

                baseFile.isDownFinish = true;
                baseFile.fileSize = file.length();
                baseFile.albumsId = albumId;
                video.srInfo = srInfo;

                baseFile.isAssociateFile = VerConstant.isSupportPostCam(device);

                video.duration = VideoOperateService.getVideoDuration(file.getAbsolutePath());
                video.updateByDev(device == null ? null: device, model);
                String[] gpsInfo = MapUtils.readGpsByVideoFile(baseFile.localUrl);
                if (gpsInfo != null) {
                    baseFile.latitude = gpsInfo[0];
                    baseFile.longitude = gpsInfo[1];
                }
                videoDao.insert(video);
                addRes(baseFile);
                VLog.d(TAG, "数据库中不存在，插入文件，video = " + baseFile);
            }
            videoDao.scanFileByPath(new String[]{baseFile.localUrl});
            thumbUtil.addJob(video);
        } else {
            VImage image = imageDao.queryByFilePath(file.getAbsolutePath());
            baseFile = image;
            if (baseFile != null) {
                baseFile.isDeleted = false;
                if(albumId != VAlbum.getOtherId()){
                    baseFile.albumsId = albumId;
                }
                baseFile.isDownFinish = true;
                baseFile.isAssociateFile = VerConstant.isSupportPostCam(device);
                baseFile.fileSize = file.length();
                baseFile.updateByDev(device == null ? null: device, model);
                // The flat-capture mark is applied only to images, and after updateByDev, so it is
                // the last change before the row is written.
                if (flatCapture) {
                    baseFile.markAsFlatCapture();
                }
                imageDao.update(image);
                VLog.d(TAG, "数据库中存在，更新文件，image = " + baseFile);
            } else {
                image = new VImage(file);
                baseFile = image;

                baseFile.isDownFinish = true;
                baseFile.fileSize = file.length();
                baseFile.albumsId = albumId;

                baseFile.isAssociateFile = VerConstant.isSupportPostCam(device);

                MediaGpsInfo mediaInfo = MapUtils.readGpsFromMediaFile(file.getAbsolutePath());
                if (mediaInfo != null){
                    baseFile.latitude = mediaInfo.latitude;
                    baseFile.longitude = mediaInfo.longitude;
                }
                baseFile.updateByDev(device == null ? null: device, model);
                if (flatCapture) {
                    baseFile.markAsFlatCapture();
                }
                imageDao.insert(image);
                addRes(baseFile);
                VLog.d(TAG, "数据库中不存在，插入文件，image = " + baseFile);
            }
            imageDao.scanFileByPath(new String[]{baseFile.localUrl});
        }
        notifyMessage(196611, null);
        return baseFile;
    }

    /**
     * 处理行程掠影视频
     * @return 待下载列表还有剩余时返回false，否则返回true
     */
    public boolean handleTripVideo(List<VBaseFile> downloadPathList, VVideo curVideo, FileLoadInfo fileLoadInfo, VoidAction invoke){
        // Returns true when curVideo is null or does not support trip videos. Otherwise the part
        // whose localUrl equals fileLoadInfo.localPath, whether curVideo itself or one of its
        // tripVideo entries, is removed from downloadPathList, and false is returned while parts
        // remain. Once the list is empty, the parts are combined as below and true is returned
        // whatever the outcome.
        if (curVideo == null || !curVideo.isSupportTripVideo()) {
            VLog.v(TAG,"isSupportTripVideo = false ");
            return true;
        }
        VLog.d(TAG, "进行行程掠影的处理，curVideo.id = " + curVideo.id);
        if(Objects.equals(fileLoadInfo.localPath,curVideo.localUrl )){
            downloadPathList.remove(curVideo);
        }else {
            for(VVideo video1: curVideo.tripVideo){
                if(Objects.equals(fileLoadInfo.localPath,video1.localUrl)){
                    downloadPathList.remove(video1);
                }
            }
        }
        if(!downloadPathList.isEmpty()) {
            return false;
        }

        List<String> allVideoTempPaths = curVideo.getTripVideoTempPaths();
        String realVideoId =  curVideo.localUrl;
        AppLib.getInstance().localResMgr.videoDao.queryByFilePath(curVideo.localUrl);
        //临时输出路径
        String tempOutPutPath = FilePathUtils.getTemp()+"temp_"+FileUtils.getFileName(realVideoId);
        //新视频存放路径
        String newVideoPath;
        // With a single temp path, the file is copied straight to the trip download path through
        // copyToDCIMSpecified. The record becomes type 8 and finished only when a URI comes back,
        // and true is returned either way.
        if(allVideoTempPaths.size() <= 1){
            //下载视频存放路径
            newVideoPath = curVideo.getTripVideoDownloadPath();
            Uri uri = FileCompatUtils.copyToDCIMSpecified(allVideoTempPaths.get(0), newVideoPath);
            if(uri != null){
                curVideo.type = 8;
                curVideo.isDownFinish = true;
                curVideo.uriStr = ""+uri;
                AppLib.getInstance().localResMgr.videoDao.update(curVideo);
            }
            VLog.d(TAG, "掠影视频下载，只有一个视频，newVideoPath = " + newVideoPath + "，tempOutPutPath = " + tempOutPutPath + "，uri = " + uri);
            return true;
        }
        try {
            // invoke runs before the merge starts. Paths are then sorted as strings, so parts join
            // in name order, part_01 before part_02.
            invoke.invoke();
            Collections.sort(allVideoTempPaths);
            VLog.d(TAG, "掠影视频下载，开始合并，allVideoTempPaths = " + allVideoTempPaths + "，tempOutPutPath = " + tempOutPutPath);
            VideoComposer videoComposer = new VideoComposer(allVideoTempPaths,tempOutPutPath);
            boolean copySuccess = videoComposer.startConcatVideo(true);
            //合并结束
            if(!copySuccess){
                // A failed merge leaves every temp part and every record in place.
                VLog.e(TAG, "掠影视频下载失败，tempOutPutPath = " + tempOutPutPath);
                return true;
            }
            //把合并视频复制到文件夹中，替换掉源视，重命名，更新数据库。
            //把其他所有不是源视频的都删除掉，把旧的数据库记录删除掉
            CollectionUtils.foreach(allVideoTempPaths,item -> {
                // Parts are told apart by file name. Each part whose name differs from curVideo's
                // loses its record and its file. The part sharing curVideo's name is where the
                // merged output is copied to the trip download path. On success, curVideo takes
                // the new path, size, duration and type 8, both temp files are deleted and
                // fileLoadInfo.localPath is updated; on failure nothing changes.
                if(!FileUtils.getFileName(realVideoId).equals(FileUtils.getFileName(item))){
                    AppLib.getInstance().localResMgr.videoDao.deleteVideoByFilePath(item);
                    boolean delete = com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(item);
                    VLog.d(TAG, "handleTripVideo 删除文件 path = " + item + "，optSuccess = " + delete);
                }else {
                    String newTripVideoPath = curVideo.getTripVideoDownloadPath();
                    long newTripDuration = curVideo.getTripVideoDuration();
                    Uri uri  = FileCompatUtils.copyToDCIMSpecified(tempOutPutPath,newTripVideoPath);
                    boolean optSuccess = false;
                    boolean copySuccess1= false;
                    if(uri != null){
                        copySuccess1=true;
                    }
                    if(copySuccess1){
                        curVideo.duration = newTripDuration;
                        curVideo.type = 8;
                        curVideo.localUrl = newTripVideoPath;
                        curVideo.fileSize = new File(curVideo.localUrl).length();
                        curVideo.isDownFinish = true;
                        com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(item);
                        com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(tempOutPutPath);
                        AppLib.getInstance().localResMgr.videoDao.update(curVideo);
                        fileLoadInfo.localPath = newTripVideoPath;
                        optSuccess = true;
                        VLog.d(TAG, "handleTripVideo 复制成功并更新数据库");
                    }else {
                        VLog.d(TAG, "handleTripVideo 复制失败");
                    }
                    VLog.d(TAG, "copyFile tempOutPutPath = " + tempOutPutPath + "，newVideoPath = " + newTripVideoPath + "，optSuccess = " + optSuccess + "，copySuccess = " + copySuccess1);
                }
            });
        }catch (Exception e){
            VLog.e(TAG,e);
        }
        VLog.v(TAG,"isSupportTripVideo =  " +curVideo );
        return true;
    }

    /**
     * 把视频添加到掠影视频中
     * @return true表明找到相同的掠影视频   false表明没有相同的视频需要添加到掠影
     * @param map
     * @param video
     */
    public boolean putToTripVideo(Map<String, VVideo> map, VVideo video) {
        // Looks for a trip group in map whose key has the form <14 digits>_<1 to 5 digits>.gpx.
        // The first group is read as a start time by MapUtils.parseCameraTimeStr and the second as
        // seconds. A suffix of _300 gives a 300000 ms window, and a video whose startTime, in
        // seconds, times 1000 falls in [start, start + 300000) belongs to that group. Keys that do
        // not match are skipped, and false is returned when no window matches.
        video.tripVideo = new ArrayList<>();
        Pattern pattern = Pattern.compile("([0-9]{14})_([0-9]{1,5}).gpx");
        for(Map.Entry<String,VVideo> item : map.entrySet()){
            Matcher m = pattern.matcher(item.getKey());
            if(!m.matches()){
                continue;
            }
            String startTime = m.group(1);
            long mTime = NumberUtil.str2Long(m.group(2)) * 1000;
            long mTime1 = MapUtils.parseCameraTimeStr(startTime, false);
            if(mTime1 <= video.startTime * 1000L && video.startTime * 1000L < mTime1 + mTime){
                VVideo tripVideo = item.getValue();
                // A group takes this video while its list holds any count other than four. At
                // exactly four, or with a null entry, this video replaces the entry under the same
                // key with a fresh empty list and false is returned, which starts a new group.
                if(tripVideo != null && tripVideo.tripVideo.size() != 4){
                    tripVideo.tripVideo.add(video);
                    return true;
                }else {
                    video.tripVideo = new ArrayList<>();
                    map.put(item.getKey(),video);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 设置jpeg额外的信息：地理位置gps
     * @param filePath
     */
    public void setJpegExInfo(String attachImgPath, String filePath, MediaGpsInfo mediaInfo){
        // When attachImgPath has an image record, a new record for filePath is inserted and 196611
        // is broadcast. The new record copies that record's album, story and model, and its
        // location too when mediaInfo is null, with attachImgUrl pointing back to attachImgPath.
        // Whether or not a record exists, mediaInfo is written into the JPEG and filePath is
        // passed to scanFileByPath.
        VBaseFile baseFile = imageDao.queryByFilePath(attachImgPath);
        File tempJpegFile = new File(filePath);
        if (baseFile != null){
            VImage image = new VImage(tempJpegFile);
            image.isDownFinish = true;
            image.fileSize = tempJpegFile.length();
            image.albumsId = baseFile.albumsId;
            image.storyId = baseFile.storyId;
            image.model = baseFile.model;
            image.attachImgUrl = attachImgPath;
            if (mediaInfo != null){
                image.latitude = mediaInfo.latitude;
                image.longitude = mediaInfo.longitude;
            }else{
                image.latitude = baseFile.latitude;
                image.longitude = baseFile.longitude;
            }
            imageDao.insert(image);

            notifyMessage(196611, null);
        }

        MapUtils.writeGpsInfoToJpeg(mContext, filePath, mediaInfo);

        AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{filePath});
    }
    /**
     * 查询最近绑定的照片
     * @param dateline
     * @param device
     * @return
     */
    public VImage queryAttachImgUrl(long dateline,String device){
        // Tries the exact time, then one second later, then one second earlier, and returns the
        // first hit or null. Dateline 10000 queries 10000, 11000, then 9000.
        VImage image = imageDao.queryOneExistByCreatTime(dateline, device);
        if (image == null) {
            image = imageDao.queryOneExistByCreatTime(dateline + 1000, device);
            if (image == null) {
                image = imageDao.queryOneExistByCreatTime(dateline - 1000, device);
            }
        }

        return image;
    }

    /**
     * 获取设备中最新图片
     * @param device
     * @return
     */
    public VImage getDeviceNewImage(Device device){
        // Returns the first image that queryAllByAlbumId gives for the device's album, so which
        // image that is depends on the query's order; returns null when the album has none.
        VAlbum album = VAlbum.getAlbum(device);
        List<VImage> images = imageDao.queryAllByAlbumId(album.id);
        if(images.size() != 0){
            return images.get(0);
        }
        return null;
    }

    /**
     * 删除单个文件
     * @param file
     * @param callBack
     * @param isDownDel 设备删除 true or 本地删除 false
     * @param isUpdateDb 是否更新数据库
     */
    public synchronized void deleteFilesNew(VBaseFile file, VCallBack callBack, boolean isDownDel, boolean isUpdateDb){
        // Wraps the file in a list and calls the batch method with isBatchDel false, so no pending
        // download is cancelled.
        ArrayList<VBaseFile> files = new ArrayList<>(1);
        files.add(file);
        deleteFilesNew(files, callBack, isDownDel, false, isUpdateDb);
    }

    /**
     * 删除文件
     * @param files
     * @param callBack
     * @param isDownDel 设备删除 true or 本地删除 false
     * @param isBatchDel 是否批量删除
     * @param isUpdateDb 是否更新数据库
     */
    public synchronized void deleteFilesNew(Collection<VBaseFile> files, VCallBack callBack, boolean isDownDel, boolean isBatchDel, boolean isUpdateDb){
        // A file is deleted only when isDownDel is true and the file is not a favourite. A record
        // with type 0 or a remote URL is kept and marked deleted; any other record is removed
        // together with its file, and videos also go through SportUtils.deleteSportFile. With
        // isUpdateDb false the tables are left untouched. With isBatchDel, every input file,
        // favourites included, goes to the cancel list. The callback gets the running count of
        // deleted files, and every input file leaves allResSet at the end.
        if(files == null || files.isEmpty()){
            return;
        }
        List<VBaseFile> cancelDownFile = new ArrayList<VBaseFile>();
        int count = 0;
        for(VBaseFile file : files){
            if(isBatchDel){
                cancelDownFile.add(file);
            }
            if(file.isFave || !isDownDel) {
                continue;
            }
            //删除文件
            VLog.v(TAG,"delete file: " + file.localUrl);
            // isDownFinish false and isDeleted true are set in memory even when isUpdateDb is
            // false.
            file.delete();
            file.isDownFinish = false;
            file.isDeleted = true;
            if(file.type == 0 || !StringUtils.isEmpty(file.remoteUrl)){
                if(file.isVideoFile()){
                    if(isUpdateDb){
                        videoDao.update((VVideo)file);
                    }
                }else{
                    if(isUpdateDb){
                        imageDao.update((VImage)file);
                    }
                }
            }else{
                if(file.isVideoFile()){
                    if(isUpdateDb){
                        videoDao.deleteVideoByFilePath(file.localUrl);
                    }
                    File loacalFile = new File(file.localUrl);
                    if(loacalFile.exists()){
                        loacalFile.delete();
                    }
                    SportUtils.deleteSportFile(file.localUrl);
                }else{
                    if(isUpdateDb){
                        imageDao.deleteImageByFilePath(file.localUrl);
                    }
                    File loacalFile = new File(file.localUrl);
                    if(loacalFile.exists()){
                        loacalFile.delete();
                    }
                }
            }

            count ++;
            // Deleting 45 files sends 196611 after the 20th and the 40th file only.
            if(count % 20 == 0){
                notifyMessage(196611, null);
            }
            if(callBack != null){
                callBack.callBack(count);
            }
        }
        if(!cancelDownFile.isEmpty()){
            //删除还未下载完成的文件,设备断开连接不做处理
            HashMap<Device,ArrayList<VBaseFile>> maps = new HashMap<>();
            // Files are grouped by the device found through their album, and files whose album
            // maps to no device are dropped from cancellation. A connected device gets
            // downMgr.deleteNew with its batch. Every grouped device, connected or not, has
            // remoteFileNum recounted as the images plus videos in its album that still need
            // downloading.
            for(VBaseFile file : (ArrayList<VBaseFile>)cancelDownFile){
                Device dev = getDeviceByAlbumId(file.albumsId);
                if(dev == null){
                    continue;
                }
                if(!maps.containsKey(dev)) {
                    ArrayList<VBaseFile> temp = new ArrayList<>();
                    temp.add(file);
                    maps.put(dev, temp);
                }else {
                    maps.get(dev).add(file);
                }
            }
            for(Map.Entry<Device,ArrayList<VBaseFile>> map: maps.entrySet()){
                if(map.getKey().isConnected) {
                    downMgr.deleteNew(map.getValue(), isDownDel);
                }
                map.getKey().remoteFileNum = imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(map.getKey())) + videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(map.getKey()));
            }
        }
        removeResSet(files);
    }

    /**
     * 删除文件
     * @param files
     * @param callBack
     * @param isDownDel 设备删除 true or 本地删除 false
     */
    public synchronized void deleteFiles(Collection<VBaseFile> files, VCallBack callBack, boolean isDownDel){
        // A favourite skips file.delete() but still goes through the record step, where a record
        // with neither type 0 nor a remote URL is removed along with its file by path. A
        // non-favourite whose delete fails is skipped entirely. When isDownDel is true, files
        // whose download had not finished are collected for cancellation before the flag is
        // cleared, and each affected device then gets a 197892 broadcast.
        if(files == null || files.isEmpty()){
            return;
        }
        // Null when isDownDel is false, so nothing is collected for cancellation.
        List<VBaseFile> cancelDownFile = isDownDel ?  new ArrayList<VBaseFile>() : null;
        int count = 0;
        for(VBaseFile file : files){
            //非收藏文件删除失败时跳过
            if(!file.isFave && !file.delete()) {
                continue;
            }
            if(!file.isDownFinish && isDownDel){
                cancelDownFile.add(file);
            }

            VLog.v(TAG,"delete file: " + file.localUrl);
            file.isDownFinish = false;
            file.isDeleted = true;
            if(file.type == 0 || !StringUtils.isEmpty(file.remoteUrl)){
                if(file.isVideoFile()){
                    videoDao.update((VVideo)file);
                }else{
                    imageDao.update((VImage)file);
                }
            }else{
                if(file.isVideoFile()){
                    videoDao.deleteVideoByFilePath(file.localUrl);
                    File loacalFile = new File(file.localUrl);
                    if(loacalFile.exists()){
                        loacalFile.delete();
                    }
                    SportUtils.deleteSportFile(file.localUrl);
                }else{
                    imageDao.deleteImageByFilePath(file.localUrl);
                    File loacalFile = new File(file.localUrl);
                    if(loacalFile.exists()){
                        loacalFile.delete();
                    }
                }
            }

            count ++;
            if(count % 20 == 0){
                notifyMessage(196611, null);
            }
            if(callBack != null){
                callBack.callBack(count);
            }
        }
        if(cancelDownFile != null && !cancelDownFile.isEmpty()){
            //删除还未下载完成的文件,设备断开连接不做处理
            HashMap<Device,ArrayList<VBaseFile>> maps = new HashMap<>();
            for(VBaseFile file : (ArrayList<VBaseFile>)cancelDownFile){
                Device dev = getDeviceByAlbumId(file.albumsId);
                if(dev == null){
                    continue;
                }
                if(!maps.containsKey(dev)) {
                    ArrayList<VBaseFile> temp = new ArrayList<>();
                    temp.add(file);
                    maps.put(dev, temp);
                }else {
                    maps.get(dev).add(file);
                }
            }
            for(Map.Entry<Device,ArrayList<VBaseFile>> map: maps.entrySet()){
                if(map.getKey().isConnected) {
                    downMgr.delete(map.getValue());
                }
                map.getKey().remoteFileNum = imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(map.getKey()))+videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(map.getKey()));
                notifyMessage(197892, map.getKey());
            }
        }
        removeResSet(files);
    }

    /**
     * 更新文件已读标记到数据库
     * @param file
     */
    public void updateFileNewTag2Db(VBaseFile file){
        // Clears isNew and writes the record to the table that matches the file's kind. A null
        // file does nothing.
        if(file == null){
            return;
        }
        file.isNew = false;
        if(file.isVideoFile()){
            videoDao.update((VVideo)file);
        }else {
            imageDao.update((VImage)file);
        }
    }

    /**
     * 删除文件
     * @param files
     * @param isDownDel 设备删除 true or 本地删除 false
     */
    public synchronized void deleteFiles(Collection<VBaseFile> files, boolean isDownDel){
        // Delegates with no callback.
        deleteFiles(files, null, isDownDel);
    }

    /**
     * Defaults isDownDel to true.
     */
    public synchronized boolean deleteImageFileByPath(String filePath) {
        return deleteImageFileByPath(filePath, true);
    }

    /**
     * 按路径删除图片
     * @return 数据库中没有该图片时返回false
     */
    public synchronized boolean deleteImageFileByPath(String filePath, boolean isDownDel) {
        // Returns false with nothing deleted when no record has this path. Otherwise it deletes
        // through deleteFiles and returns true whatever that call did.
        VImage image = imageDao.queryByFilePath(filePath);
        if (image == null) {
            return false;
        }
        ArrayList<VBaseFile> files = new ArrayList<>(1);
        files.add(image);
        deleteFiles(files, isDownDel);
        return true;
    }

    /**
     * 按路径删除视频
     * @return 数据库中没有该视频时返回false
     */
    public synchronized boolean delteVideoFileByPath(String filePath) {
        // Like deleteImageFileByPath but for videos, always with isDownDel true.
        VVideo video = videoDao.queryByFilePath(filePath);
        if (video == null) {
            return false;
        }
        ArrayList<VBaseFile> files = new ArrayList<>(1);
        files.add(video);
        deleteFiles(files, true);
        return true;
    }

    /**
     * 按路径删除图片
     * @return 数据库中没有该图片时返回false
     */
    public synchronized boolean deleteImageNewFileByPath(String filePath, boolean isDownDel, boolean isUpdateDb) {
        // Goes through deleteFilesNew, so nothing leaves the disk unless isDownDel is true, and
        // the tables change only when isUpdateDb is true.
        VImage image = imageDao.queryByFilePath(filePath);
        if (image == null) {
            return false;
        }
        ArrayList<VBaseFile> files = new ArrayList<>(1);
        files.add(image);
        deleteFilesNew(files, null, isDownDel, false, isUpdateDb);
        return true;
    }

    /**
     * 收藏多个文件
     * @param files
     */
    public void doFaveFiles(Collection<VBaseFile> files, boolean isFave){
        // Sets isFave on each finished file; null or unfinished files are skipped. Un-favouriting
        // a file that is already flagged deleted also removes it from disk: a type 0 record is
        // kept and updated, and records of other types are deleted. Every other case just saves
        // the new flag.
        if(files == null || files.isEmpty()){
            return;
        }
        for(VBaseFile file : files){
            if(file == null || !file.isDownFinish){
                continue;
            }
            //标记收藏状态
            file.isFave = isFave;
            if(file.isVideoFile()){
                if(!isFave && file.isDeleted){
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(file.localUrl);
                    if(file.type == 0){
                        videoDao.update((VVideo)file);
                    }else {
                        videoDao.deleteVideoByFilePath(file.localUrl);
                    }
                }else {
                    videoDao.update((VVideo)file);
                }
            }else {
                if(!isFave && file.isDeleted){
                    com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(file.localUrl);
                    if(file.type == 0){
                        imageDao.update((VImage)file);
                    }else {
                        imageDao.deleteImageByFilePath(file.localUrl);
                    }
                }else {
                    imageDao.update((VImage)file);
                }
            }
        }
    }

    /**
     * 收藏视频
     * @param filePath
     */
    public void doFaveVideo(String filePath,boolean isFave){
        // A path with no record puts null in the list, and doFaveFiles skips it.
        List<VBaseFile> videos = new ArrayList<>();
        videos.add(videoDao.queryByFilePath(filePath));
        doFaveFiles(videos, isFave);
    }

    /**
     * 收藏图片
     * @param filePath
     */
    public void doFaveImage(String filePath,boolean isFave){
        List<VBaseFile> images = new ArrayList<>();
        images.add(imageDao.queryByFilePath(filePath));
        doFaveFiles(images, isFave);
    }

    public Device getDeviceByAlbumId(int albumId){
        // photosModeHandler.devsAlbums gives the bssid stored for this album id, and devMgr then
        // finds the device by that bssid.
        String bssid = photosModeHandler.devsAlbums.get(albumId);
        return AppLib.getInstance().devMgr.getDevByBSSID(bssid);
    }

    /**
     * 该设备的图片，有从设备时合并两者的图片，最多9张
     * @param device
     * @return
     */
    public ArrayList<VBaseFile> getImagesByDevice(Device device){
        // Lists come from photosModeHandler.devsImages, keyed by bssid. When a slave device also
        // has images, both lists are merged, sorted by VBaseFile's natural order and cut to the
        // first nine. When only the slave has images, its list is used uncut. An unmerged result
        // is the handler's own list, so changing it changes the handler's data. When there are no
        // images, a new empty list is returned.
        ArrayList<VBaseFile> images = photosModeHandler.devsImages.get(device.bssid);
        Device slave = device.getSlaveDev();
        if(slave != null){
            ArrayList<VBaseFile> images1 = photosModeHandler.devsImages.get(slave.bssid);
            if(images1 != null){
                if(images != null){
                    ArrayList<VBaseFile> total = new ArrayList<>();
                    total.addAll(images);
                    total.addAll(images1);
                    Collections.sort(total);
                    if(total.size() > 9){
                        // subList is a view of total; copying it gives a plain list holding the
                        // first nine.
                        List<VBaseFile> firstNine = total.subList(0, 9);
                        images = new ArrayList<>();
                        images.addAll(firstNine);
                    }else {
                        images = total;
                    }
                }else {
                    images = images1;
                }
            }
        }
        if(images == null || images.isEmpty()){
            return new ArrayList<>();
        }
        return images;
    }

    /**
     * 该设备默认的视频
     * @param device
     * @return
     */
    public ArrayList<VBaseFile> getVideosByDevice(Device device){
        // Only the device's own list is used; slave devices are not merged here. When a list
        // exists, the handler's list itself is returned.
        ArrayList<VBaseFile> videos = photosModeHandler.devsVideos.get(device.bssid);
        if(videos == null){
            videos = new ArrayList<>();
        }
        return videos;
    }

    public String getAlbumNameById(int albumId){
        // Returns the name of the first album with this id, or null when there is none.
        List<VAlbum> albums = albumDao.queryById(albumId);
        if(!albums.isEmpty()){
            return albums.get(0).name;
        }
        return null;
    }
}
