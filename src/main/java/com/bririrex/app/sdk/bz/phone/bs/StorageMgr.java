/*
 * Works out and creates the app's storage folders, builds per-device media paths, and reports
 * storage and memory sizes. Folder paths live in static fields: a static block gives them defaults
 * under the data directory, initExtOtherDirUrl then rebases the public media roots and the private
 * root on the context's external files directory, and initExtPrivateDirUrl recomputes every
 * private path from that new root, so the two must run in that order before any folder is created.
 * Per-device folders are named by swapping the trailing "other" segment of the TRUNK_SON_*
 * templates for a trimmed bssid, and getAlbumFolderNames, getImageAttachVideoFolderPath and the
 * thumb-path helpers read device names back out of those folder names. An optional config.info
 * properties file under the private root selects server addresses, test flags and the camera
 * address. The instance creates the card info in init, and the download and space-alarm checks
 * depend on it.
 */
package com.bririrex.app.sdk.bz.phone.bs;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.model.ResStatis;
import com.bririrex.app.sdk.bz.phone.model.VSDCardInfo;
import com.bririrex.app.sdk.bz.report.service.TrafficService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.contast.UpdateContast;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.Statistical;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.VLog;
import android.os.Build;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * init and destroy override AbsMgr; destroy does nothing.
 */
public class StorageMgr extends AbsMgr {

    /**
     * A file with this name tells the Android media scanner to skip its folder, which is why the
     * cache and thumbnail folders below each get one.
     */
    public static final String SHUN_ALBUM_TAG = ".nomedia";
    private static final String TAG = "StoreMrg";
    /**
     * The static block points this at a fixed path under the data directory; initExtOtherDirUrl
     * replaces it with the context's external files directory plus a slash, after which
     * initExtPrivateDirUrl must rebuild every path derived from it.
     */
    public static String extPrivateRoot;
    /**
     * Set only by initExtPrivateDirUrl (CACHE_TEMP_CACHE plus "x5p/"), so it stays null until that
     * method runs, yet createExtPrivateDir and createNomedia both pass it on.
     */
    public static String CACHE_TEMP_X5P;
    /**
     * Public media root under DCIM, null until initExtOtherDirUrl runs; imageDir, videoDir and
     * musicDir hang off it, while trackDir and trackSportDir sit under the private cacheRoot
     * folder instead.
     */
    public static String TRUNK_PATH_ROOT;
    public static String imageDir;
    public static String musicDir;
    public static String trackDir;
    private static String trackSportDir;
    public static String videoDir;
    private static final String NAME_PRODUCT = "product/";
    private static final String NAME_X5P = "x5p/";
    private static final String NAME_CACHE = "cache/";
    private static final String NAME_COMPRESS = "compress/";
    private static final String NAME_CAR_BRAND = "carbrand/";
    private static final String NAME_RESOURCE = "resource/";
    private static final String NAME_TRACK = "track/";
    public static final String NAME_GSN = "gsn/";
    private static final String NAME_CACHEROOT = "cacheRoot/";
    //gdat格式文件目录
    public static final String NAME_GDAT = "gdat/";
    private static final String NAME_OTHER = "other/";
    public static final String OTHER = "other";
    /** 封面缓存路径 */
    public static String CACHE_PATH_COVER;
    /** 头像缓存路径 */
    public static String CACHE_PATH_OWNER;
    /** 日志缓存路径 */
    public static String CACHE_PATH_LOG;
    /** 默认音乐缓存路径 */
    public static String CACHE_PATH_MUSIC;
    /** 默认水印缓存路径 */
    public static String CACHE_PATH_WATER;
    /** 默认视频缓存路径 */
    public static String CACHE_PATH_VIDEO;
    /** 回放缓存路径 */
    public static String CACHE_PATH_PB;
    /** 轨迹文件路径 */
    public static String CACHE_PATH_TRACK;
    /** 统计缓存路径 */
    public static String TRUNK_PATH_COLLECT;
    /**
     * Holds one subfolder per device name, each with its own .nomedia file; getThumbFiles also
     * deletes loose files ending in "_thumb.JPG" found directly in it.
     */
    private static String CACHE_PATH_THUMB;
    /**
     * Created in init; isAllowDownload, isArriveDoorsill and updateSDCardSpaceAlarm read it, so
     * they need init to have run first.
     */
    private VSDCardInfo currCardInfo;
    public static String CACHE_PATH_TEMP;

    /** 录制预览图路径 */
    public static String CACHE_PATH_TEMP_PREVIEW;
    public static String CACHE_PATH_TEMP_CAMERAS_LOG;
    public static String CACHE_PATH_TEMP_EQUIP_LOG;
    public static String CACHE_PATH_TEMP_PLAYBACK;
    private Context context;

    public String trunkRootName;
    /**
     * Folder name templates: initExtOtherDirUrl rewrites the middle segment to the app's root
     * name, and replace(OTHER, name) swaps the trailing segment for a device, so
     * "image.cam.other/" becomes "image.cam.aabb/" for device "aabb". Lookups take the prefix up
     * to and including the last dot.
     */
    public static String TRUNK_SON_IMAGE_NAME = "image.drivecam.other" + "/";
    public static String TRUNK_SON_VIDEO_NAME = "video.drivecam.other" + "/";
    public static String TRUNK_SON_TRACK_NAME = "track.drivecam.other" + "/";

    public static String CACHE_TEMP_CACHE;
    public static String CACHE_TEMP_COMPRESS;
    public static String CACHE_TEMP_TRACK;
    public static String CACHE_TEMP_CAR_BRAND;
    public static String CACHE_TEMP_RESOURCE;
    public static String CACHE_TEMP_PRODUCT;
    public static String CACHE_PATH_TEMPLATE;// 视频导出水印模板
    public static String CACHE_PATH_SPORT;
    public static String CACHE_VIDEO_FILE;// 视频缓存
    public static String CACHE_PATH_VIDEO_TEMPLATE; // 视频导出片头视频模板
    public static String CACHE_HICAR_PATH;// hicar相关缓存
    //设备ipsdata 缓存目录
    public static String IPS_DATA_FILE;
    //设备4G日志缓存目录
    public static String CACHE_PATH_TEMP_CAMERAS_4G_LOG;

    /**
     * Private "cacheRoot/" folder; config.info is read from here and the track folders live under
     * it.
     */
    public static String TRUNK_ANDROIDQ_PATH_ROOT;
    /** Camera address set in config.info (dev_ip_addr); null: the address follows the camera's ssid. */
    public static String DEV_IP_ADDR;
    /** Internet check address set in config.info (net_check_url); null: the address that NetworkMgr names. */
    public static String NET_CHECK_URL;

    public String orderId = null;
    public String payMoney = null;

    /**
     * Set by createDir before any folder work, so that work runs at most once per instance.
     */
    private boolean alreadyCreateDir = false;
    private final PhoneMgr phoneMgr;

    static {
        // Defaults used before initDirectoryUrl; every path here derives from extPrivateRoot and
        // is recomputed by initExtPrivateDirUrl. CACHE_TEMP_X5P is not set here, and
        // CACHE_VIDEO_FILE only gets its trailing slash in cacheVideoFolder.
        extPrivateRoot = Environment.getDataDirectory().getAbsolutePath()
                + "/Android/data/com.example.dashapp/";
        CACHE_PATH_COVER = extPrivateRoot + "cover/";
        CACHE_PATH_OWNER = extPrivateRoot + "owner/";
        CACHE_PATH_LOG = extPrivateRoot + "log/";
        CACHE_PATH_MUSIC = extPrivateRoot + "music/";
        CACHE_PATH_WATER = extPrivateRoot + "waterdefault/";
        CACHE_PATH_VIDEO = extPrivateRoot + "videodefault/";
        CACHE_PATH_PB = extPrivateRoot + "pb/";
        CACHE_PATH_TEMP = extPrivateRoot + "tmp/";
        CACHE_PATH_THUMB = extPrivateRoot + "thumb/";
        CACHE_PATH_TRACK = extPrivateRoot + "track/";
        TRUNK_PATH_COLLECT = extPrivateRoot + "statistics/";

        // These three sit under tmp/ but createExtPrivateDir does not create them.
        CACHE_PATH_TEMP_CAMERAS_LOG = CACHE_PATH_TEMP + "cameras_log/";
        CACHE_PATH_TEMP_EQUIP_LOG = CACHE_PATH_TEMP + "equip_log/";
        CACHE_PATH_TEMP_PLAYBACK = CACHE_PATH_TEMP + "pbproxycache/";

        CACHE_TEMP_CACHE = CACHE_PATH_TEMP + NAME_CACHE;
        CACHE_TEMP_COMPRESS = CACHE_PATH_TEMP + NAME_COMPRESS;
        CACHE_TEMP_TRACK = CACHE_PATH_TEMP + NAME_TRACK;
        CACHE_TEMP_CAR_BRAND = CACHE_PATH_TEMP + NAME_CAR_BRAND;
        CACHE_TEMP_RESOURCE = CACHE_PATH_TEMP + NAME_RESOURCE;
        CACHE_TEMP_PRODUCT = CACHE_PATH_TEMP + NAME_PRODUCT;
        CACHE_PATH_TEMPLATE = CACHE_PATH_TEMP + "template/";
        CACHE_PATH_SPORT = CACHE_PATH_TEMP + "sport/";
        CACHE_VIDEO_FILE = CACHE_TEMP_CACHE + "video";
        CACHE_PATH_VIDEO_TEMPLATE = CACHE_PATH_TEMP + "video_template/";
        CACHE_HICAR_PATH = CACHE_PATH_TEMP + "hicar";

        CACHE_PATH_TEMP_PREVIEW = CACHE_PATH_TEMP + "preview/";
        IPS_DATA_FILE = extPrivateRoot + "ipsdata/";
        CACHE_PATH_TEMP_CAMERAS_4G_LOG = extPrivateRoot + "camera_4g_log/";

        TRUNK_ANDROIDQ_PATH_ROOT = extPrivateRoot + NAME_CACHEROOT;
    }

    /**
     * Only stores its arguments; paths and folders come later from initDirectoryUrl, init and
     * createDir.
     */
    public StorageMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
    }

    /**
     * 复制assets文件夹下的默认摄像头icon到相应路径
     */
    public static String copyDefaultCoverToDeviceFolder() {
        // The target lives directly in imageDir, so initExtOtherDirUrl must have run; the path is
        // returned whether or not the write succeeded.
        String localFile = StorageMgr.imageDir + "default_share_camear_icon.jpg";
        VLog.v(TAG, "before localFile:" + localFile);
        boolean flag = false;
        FileOutputStream fos = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {

            is = AppLib.getInstance().appContext.getAssets().open("default_share_camear_icon.png");
            BufferedInputStream bis = new BufferedInputStream(is);
            fos = new FileOutputStream(localFile);
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
        if (fos != null) {
            // Re-encodes the PNG asset as JPEG at quality 50; the result flag is only logged.
            flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            VLog.d("", "localFile:" + localFile + " flag:" + flag);
        }
        // Both streams are closed on every path, and the outcome never changes the returned path.
        IoUtils.closeSilently(is);
        IoUtils.closeSilently(fos);
        return localFile;
    }

    /**
     * Needs initExtOtherDirUrl first, since every path here is null until it runs. The sport track
     * folder gets a .nomedia file, and the default "other" device folders are built last.
     */
    private void createExtOtherDir() {
        VLog.d(TAG, "创建公有存储下的其他目录（drivecam 目录）");
        FileUtils.createIfNoExists(TRUNK_PATH_ROOT);
        FileUtils.createIfNoExists(imageDir);
        FileUtils.createIfNoExists(videoDir);
        FileUtils.createIfNoExists(trackDir);
        FileUtils.createIfNoExists(musicDir);
        FileUtils.createIfNoExists(trackSportDir);
        createNewFileWithNoMedia(trackSportDir);
        createTrunkPathByName(StorageMgr.OTHER);
    }


    private void createExtPrivateDir() {
        // Statistics get their own folder only in dev mode; the log path is handed to VLog before
        // the log folder itself is created.
        if (GlobalConfig.IS_DEV_MODE) {
            Statistical.udateStoragePath(TRUNK_PATH_COLLECT);
            FileUtils.createIfNoExists(TRUNK_PATH_COLLECT);
        }
        VLog.udateStoragePath(CACHE_PATH_LOG);

        FileUtils.createIfNoExists(extPrivateRoot);
        FileUtils.createIfNoExists(CACHE_PATH_COVER);
        FileUtils.createIfNoExists(CACHE_PATH_OWNER);
        FileUtils.createIfNoExists(CACHE_PATH_LOG);
        FileUtils.createIfNoExists(CACHE_PATH_MUSIC);
        FileUtils.createIfNoExists(CACHE_PATH_WATER);
        FileUtils.createIfNoExists(CACHE_PATH_VIDEO);
        FileUtils.createIfNoExists(CACHE_PATH_TEMPLATE);
        FileUtils.createIfNoExists(CACHE_PATH_VIDEO_TEMPLATE);
        FileUtils.createIfNoExists(CACHE_PATH_PB);
        FileUtils.createIfNoExists(CACHE_PATH_TEMP);
        FileUtils.createIfNoExists(CACHE_PATH_THUMB);
        FileUtils.createIfNoExists(CACHE_PATH_TRACK);
        FileUtils.createIfNoExists(CACHE_PATH_SPORT);
        FileUtils.createIfNoExists(CACHE_HICAR_PATH);
        FileUtils.createIfNoExists(IPS_DATA_FILE);
        FileUtils.createIfNoExists(CACHE_PATH_TEMP_CAMERAS_4G_LOG);

        FileUtils.createIfNoExists(CACHE_TEMP_CACHE);
        FileUtils.createIfNoExists(CACHE_TEMP_COMPRESS);
        FileUtils.createIfNoExists(CACHE_TEMP_TRACK);
        FileUtils.createIfNoExists(CACHE_TEMP_CAR_BRAND);
        FileUtils.createIfNoExists(CACHE_TEMP_RESOURCE);
        FileUtils.createIfNoExists(CACHE_TEMP_PRODUCT);
        // Null unless initExtPrivateDirUrl has run.
        FileUtils.createIfNoExists(CACHE_TEMP_X5P);
        FileUtils.createIfNoExists(CACHE_PATH_TEMP_PREVIEW);
        // Registers the preview folder with FileUtils once it exists.
        FileUtils.updatePreviewUrl(CACHE_PATH_TEMP_PREVIEW);
    }

    /**
     * Puts a plain ".nomedia" file in each directory, replacing one that exists as a folder. The
     * method returns true when at least one file is created.
     */
    private boolean createNewFileWithNoMedia(String... dirs) {
        boolean created = false;
        try {
            // One try wraps the whole loop, so an exception on one folder, such as a missing
            // parent directory, skips the remaining ones and returns what was gathered so far.
            for (String dir : dirs) {
                File file = new File(dir, SHUN_ALBUM_TAG);
                if (!file.exists()) {
                    // created ORs in each createNewFile result, so a single success makes the
                    // return value true.
                    created |= new File(dir, SHUN_ALBUM_TAG).createNewFile();
                } else {
                    // 被误建成文件夹时纠正
                    if (file.isDirectory()) {
                        // A folder named .nomedia is removed first; delete fails on a non-empty
                        // folder, and createNewFile then returns false because the name still
                        // exists.
                        file.delete();
                        created |= new File(dir, SHUN_ALBUM_TAG).createNewFile();
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return created;
    }

    private void createNomedia() {
        // Every folder listed must already exist, which initDirectoryStructure ensures by running
        // the two folder-creating methods before this.
        createNewFileWithNoMedia(
                CACHE_PATH_THUMB,
                CACHE_PATH_PB,
                CACHE_PATH_COVER,
                CACHE_PATH_OWNER,
                CACHE_PATH_TRACK,
                CACHE_PATH_MUSIC,
                CACHE_PATH_WATER,
                CACHE_PATH_VIDEO,
                CACHE_PATH_TEMPLATE,
                CACHE_PATH_VIDEO_TEMPLATE,
                CACHE_PATH_SPORT,
                CACHE_TEMP_COMPRESS,
                CACHE_TEMP_CAR_BRAND,
                CACHE_TEMP_RESOURCE,
                CACHE_TEMP_PRODUCT,
                CACHE_HICAR_PATH, CACHE_TEMP_X5P);
    }

    /**
     * A null device maps to the shared "other" folders; otherwise the bssid is trimmed by
     * FileUtils.forceTrimFileName first.
     */
    public static void createTrunkPathByDevice(Device dev) {
        if (dev == null)
            createTrunkPathByName(StorageMgr.OTHER);
        else
            createTrunkPathByName(FileUtils.forceTrimFileName(dev.bssid));
    }

    public static void createTrunkPathByName(String bssid) {
        // Builds image, video and track folders for one device, a cache/ folder inside its video
        // folder and a thumb/<name>/ folder, the last two each with a .nomedia file. For name
        // "aabb" the video cache is videoDir + "video.<root>.aabb/cache/". Any exception is
        // swallowed, leaving the later folders uncreated.
        if (bssid == null)
            return;
        try {
            FileUtils.createIfNoExists(imageDir + TRUNK_SON_IMAGE_NAME.replace(OTHER, bssid));
            FileUtils.createIfNoExists(videoDir + TRUNK_SON_VIDEO_NAME.replace(OTHER, bssid));
            FileUtils.createIfNoExists(trackDir + TRUNK_SON_TRACK_NAME.replace(OTHER, bssid));
            String cacheFolder = videoDir + TRUNK_SON_VIDEO_NAME.replace(OTHER, bssid) + NAME_CACHE;
            FileUtils.createIfNoExists(cacheFolder);
            // Same repair as createNewFileWithNoMedia: a .nomedia folder is deleted and replaced
            // with an empty file.
            File file = new File(cacheFolder + SHUN_ALBUM_TAG);
            if (!file.exists()) {
                new File(cacheFolder, SHUN_ALBUM_TAG).createNewFile();
            } else {
                // 被误建成文件夹时纠正
                if (file.isDirectory()) {
                    file.delete();
                    new File(cacheFolder, SHUN_ALBUM_TAG).createNewFile();
                }
            }

            FileUtils.createIfNoExists(CACHE_PATH_THUMB + bssid + "/");
            File thumb = new File(CACHE_PATH_THUMB + bssid + "/" + SHUN_ALBUM_TAG);
            if (!thumb.exists()) {
                new File(CACHE_PATH_THUMB + bssid + "/", SHUN_ALBUM_TAG).createNewFile();
            } else {
                if (thumb.isDirectory()) {
                    thumb.delete();
                    new File(CACHE_PATH_THUMB + bssid + "/", SHUN_ALBUM_TAG).createNewFile();
                }
            }
        } catch (Exception e) {
        }
    }

    public static String formatSize(long size) {
        String totalStr = "0.00";
        DecimalFormat df = new DecimalFormat("0.00");
        int flag = 0;
        float format_size = (float) size;
        // flag counts units starting at KB: each pass divides size by 1024 while the quotient
        // still exceeds 1024, capped at 4 (TB). For 5,000,000 bytes one pass gives 4882 and flag
        // 2, then 4882/1024 is 4, so the result is "4.77M"; 3,221,225,472 bytes takes two passes,
        // flag 3, "3.00GB".
        for (flag = 1; size / 1024 > 1024 && flag < 4; flag++) {
            size /= 1024;
        }
        switch (flag) {
            case 1:
                // Only the KB case uses size, which the loop leaves untouched when flag is 1; the
                // other cases divide the original value kept in format_size. 500 bytes gives
                // "0.49KB", and a negative input such as -1 also lands here.
                totalStr = df.format(size / 1024f) + "KB";
                break;
            case 2:
                totalStr = df.format(format_size / (1024f * 1024)) + "M";
                break;
            case 3:
                totalStr = df.format(format_size / (1024f * 1024 * 1024)) + "GB";
                break;
            case 4:
                totalStr = df.format(format_size / (1024f * 1024 * 1024 * 1024)) + "T";
                break;
            default:
                break;
        }
        return totalStr;
    }

    public void cacheVideoFolder() {
        // Redefines the path with a trailing slash, then empties and recreates the folder on every
        // call, so cached video from earlier runs is dropped before the player is given the path.
        CACHE_VIDEO_FILE = CACHE_TEMP_CACHE + "video/";
        FileUtils.DeleteFolder(CACHE_VIDEO_FILE, null);
        FileUtils.createIfNoExists(CACHE_VIDEO_FILE);
        VPlayerConfig.updateTemPath(CACHE_VIDEO_FILE);
        VPlayerConfig.setTempCachePath(CACHE_VIDEO_FILE);
    }

    public void clearCache() {
        // Deletes the whole cache folder, including the video and x5p folders inside it, and
        // recreates only the cache root; those inner folders are not remade here.
        FileUtils.DeleteFolder(CACHE_TEMP_CACHE, null);
        File file = new File(CACHE_TEMP_CACHE);
        file.mkdirs();
        VSingleFile.checkFolder();
    }

    public void createDir() {
        // The flag is set before the work, so it runs once per instance. Only the public-folder
        // half of initDirectoryUrl is redone here; private paths keep whatever values they already
        // had.
        LogcatUtils.printStack(TAG, "createDir");
        VLog.v(TAG, "alreadyCreateDir :" + alreadyCreateDir);
        if (!alreadyCreateDir) {
            alreadyCreateDir = true;
            initExtOtherDirUrl();
            createExtOtherDir();
            // Local resource data loads on a background thread after the folders exist.
            AsyncUtils.runOnBg(() -> AppLib.getInstance().localResMgr.initData());
        }
    }

    /**
     * Asks for the storage permission when missing; once granted the app folders are made
     * (createDir) and then the action runs.
     */
    public void requestPermissionAndCreateDir(Context context, Runnable action) {
        // From API 33 the media image and video permissions replace the read/write external
        // storage pair.
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        XXPermissions.with(context).permission(perms).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // A partial grant does nothing: neither the folders nor the action run. No denial
                // handler is overridden here, so a refusal skips both as well.
                if (!allGranted) {
                    return;
                }
                // createDir is guarded by its flag, so later grants only rerun the action.
                createDir();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    public long getCacheSize() {
        // Size of CACHE_TEMP_CACHE as computed by FileUtils.getFileSize.
        return FileUtils.getFileSize(new File(CACHE_TEMP_CACHE));
    }

    public ResStatis getCurResStatis(VVideoDao videoDao, VImageDao imgDao) {
        // Counts only rows not flagged deleted; type 0 videos also count toward the event totals,
        // so geventNum never exceeds videoNum. Example: three videos, one deleted, one new of type
        // 0 and one old of type 1, give videoNum 2, newVideoNum 1, geventNum 1, newGeventNum 1.
        ResStatis resstatis = new ResStatis();
        List<VImage> imlist = imgDao.queryAll();
        for (VImage image : imlist) {
            if (image.isDeleted) {
                continue;
            }
            resstatis.imgNum++;
            if (image.isNew)
                resstatis.newImgNum++;
        }
        List<VVideo> vlist = videoDao.queryAll();
        for (VVideo video : vlist) {
            if (video.isDeleted) {
                continue;
            }
            resstatis.videoNum++;
            if (video.isNew)
                resstatis.newVideoNum++;
            if (video.type == 0) {
                resstatis.geventNum++;
                if (video.isNew)
                    resstatis.newGeventNum++;
            }
        }
        return resstatis;
    }

    public String getDeviceCoverSaveUrl(Device dev) {
        // Uses dev.bssid as it stands, without forceTrimFileName, and needs a non-null device.
        return CACHE_PATH_COVER + dev.bssid + "/device_cover.jpg";
    }

    public static String getExtImageDir() {
        return imageDir;
    }

    public static String getExtMusicDir() {
        return musicDir;
    }

    public static String getExtPrivateRootDir() {
        return extPrivateRoot;
    }

    public static String getExtTrackDir() {
        return trackDir;
    }

    public static String getExtTrackSportDir() {
        return trackSportDir;
    }

    public static String getExtVideoDir() {
        return videoDir;
    }

    public static HashSet<String> getAlbumFolderNames() {
        // Collects the device suffix of each prefixed folder under videoDir and imageDir; the set
        // merges names found in both. With template "video.cam.other/" the prefix is "video.cam.",
        // so folder "video.cam.aabb" yields "aabb". The length check skips folders equal to the
        // bare prefix, and a missing root lists null and adds nothing.
        HashSet<String> folderNameList = new HashSet<String>();
        File videoDir = new File(StorageMgr.videoDir);
        File[] videoFolders = videoDir.listFiles();
        if (null != videoFolders) {
            String videoPreStr = StorageMgr.TRUNK_SON_VIDEO_NAME.substring(0,
                    StorageMgr.TRUNK_SON_VIDEO_NAME.lastIndexOf(".") + 1);
            for (File videoFolder : videoFolders) {
                String folderName = videoFolder.getName();
                if (folderName.length() > videoPreStr.length() && folderName.startsWith(videoPreStr)) {
                    // Keeps the text after the last dot, so a suffix that itself holds dots
                    // contributes only its final segment.
                    folderName = folderName.substring(folderName.lastIndexOf(".") + 1);
                    folderNameList.add(folderName);
                }
            }
        }

        File imageDir = new File(StorageMgr.imageDir);
        File[] imageFolders = imageDir.listFiles();
        if (null != imageFolders) {
            String imagePreStr = StorageMgr.TRUNK_SON_IMAGE_NAME.substring(0,
                    StorageMgr.TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1);
            for (File videoFolder : imageFolders) {
                String folderName = videoFolder.getName();
                if (folderName.length() > imagePreStr.length() && folderName.startsWith(imagePreStr)) {
                    folderName = folderName.substring(folderName.lastIndexOf(".") + 1);
                    folderNameList.add(folderName);
                }
            }
        }
        return folderNameList;
    }

    /**
     * 获取图片文件夹对应的视频文件夹名
     */
    public static String getImageAttachVideoFolderPath(String folderName) {
        String imagePreStr = StorageMgr.TRUNK_SON_IMAGE_NAME.substring(0,
                StorageMgr.TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1);
        // The length check compares against the prefix. Folder names with no suffix return null.
        if (folderName.startsWith(imagePreStr)
                && folderName.length() > imagePreStr.length()) {
            // The cut index is the prefix length from the image template, so the whole suffix is
            // kept even if it holds dots: "image.cam.aabb" gives "video.cam.aabb/".
            String videoDeviceSign = folderName.substring(
                    StorageMgr.TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1);
            return StorageMgr.TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, videoDeviceSign);
        }
        return null;
    }

    public static List<File> getAllImages() {
        // Besides returning the files, writes a log of every match to imageScan.txt in VLog's
        // folder.
        StringBuilder content = new StringBuilder("开始扫描 DCIM/drivecam/ 目录下的所有图片，时间：" + TimeKtUtils.getFormattedTime(System.currentTimeMillis()));
        content.append("\n");
        List<File> allImages = new ArrayList<>();
        File imageDir = new File(StorageMgr.imageDir);
        File[] imageFolders = imageDir.listFiles();
        if (null != imageFolders) {
            String imagePreStr = StorageMgr.TRUNK_SON_IMAGE_NAME.substring(0,
                    StorageMgr.TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1);
            for (File imageFolder : imageFolders) {
                String folderName = imageFolder.getName();
                // Only folders with the image template's prefix and a non-empty suffix are
                // scanned, and only one level deep.
                if (folderName.length() > imagePreStr.length() && folderName.startsWith(imagePreStr)) {
                    File[] images = imageFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return !filename.equals(".nomedia");
                        }
                    });
                    if (images != null) {
                        for (File image : images) {
                            // Hidden files and subfolders are left out; the filter has already
                            // dropped .nomedia.
                            if (image.isFile() && !image.isHidden()) {
                                allImages.add(image);
                                // The fixed prefix is stripped for the log only; when the image
                                // path differs from it, the full path is logged.
                                String subContent = image.getPath().replace("/storage/emulated/0/DCIM/drivecam/image/", "");
                                content.append(subContent).append("\n");
                            }
                        }
                    }
                }
            }
        }
        content.append("扫描结束，时间：").append(TimeKtUtils.getFormattedTime(System.currentTimeMillis())).append("，总共有 ").append(allImages.size()).append(" 个图片");
        String filePath = VLog.FolderPath + "imageScan.txt";
        com.bririrex.app.sdk.utils.file.FileUtils.writeToTxt(filePath, content.toString());
        return allImages;
    }

    public static List<File> getAllVideos() {
        StringBuilder content = new StringBuilder("开始扫描 DCIM/drivecam/ 目录下的所有视频，时间：" + TimeKtUtils.getFormattedTime(System.currentTimeMillis()));
        content.append("\n");
        List<File> allVideos = new ArrayList<>();
        File videoDir = new File(StorageMgr.videoDir);
        File[] videoFolders = videoDir.listFiles();
        if (null != videoFolders) {
            String videoPreStr = StorageMgr.TRUNK_SON_VIDEO_NAME.substring(0,
                    StorageMgr.TRUNK_SON_VIDEO_NAME.lastIndexOf(".") + 1);
            for (File videoFolder : videoFolders) {
                String folderName = videoFolder.getName();
                if (folderName.length() > videoPreStr.length() && folderName.startsWith(videoPreStr)) {
                    File[] videos = videoFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return !filename.equals(".nomedia");//排除.nomedia
                        }
                    });
                    if (null != videos) {
                        for (File video : videos) {
                            // Also skips files that FileOptUtils.isBackupFile flags.
                            if (video.isFile() && !FileOptUtils.isBackupFile(video.getName()) && !video.isHidden()) {
                                allVideos.add(video);
                                String subContent = video.getPath().replace("/storage/emulated/0/DCIM/drivecam/video/", "");
                                content.append(subContent).append("\n");
                            }
                        }
                    }
                }
            }
        }
        content.append("扫描结束，时间：").append(TimeKtUtils.getFormattedTime(System.currentTimeMillis())).append("，总共有 ").append(allVideos.size()).append(" 个视频");
        String filePath = VLog.FolderPath + "videoScan.txt";
        com.bririrex.app.sdk.utils.file.FileUtils.writeToTxt(filePath, content.toString());
        return allVideos;
    }

    public static String getCachePath(Device dev, int type) {
        // Only type 0 (thumbnails) yields a path; types 1, 2 and any other value return null.
        String thumbPath = null;
        switch (type) {
            case 0:
                if (dev != null) {
                    thumbPath = CACHE_PATH_THUMB + FileUtils.forceTrimFileName(dev.bssid) + "/";
                } else {
                    thumbPath = CACHE_PATH_THUMB + StorageMgr.OTHER + "/";
                }
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
        return thumbPath;
    }

    public static String getMaxAvailableRootPath() {
        // Fallback order: the data directory when external storage is unavailable, the primary
        // external root when WRITE_EXTERNAL_STORAGE is not granted (0 is PERMISSION_GRANTED),
        // otherwise the writable volume with the most free bytes.
        String ext1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!CommonUtil.isExternalStorageAvailable()) {
            return Environment.getDataDirectory().getAbsolutePath();
        }
        if (ContextCompat.checkSelfPermission(AppLib.getInstance().appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            return ext1;
        }
        try {
            StorageManager sm = (StorageManager) AppLib.getInstance().appContext.getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is reached by reflection; any failure on the way, including a missing
            // method, falls back to the primary external root.
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            Object invokeObject = getVolumePathsMethod.invoke(sm);
            String[] paths = (String[]) invokeObject;
            String maxPath = null;
            long maxAvailableSize = 0L;
            for (String path : paths) {
                StatFs statFs = new StatFs(path);
                // 获取可用区块的个数
                long available = statFs.getAvailableBlocks();
                // 获取区块的大小(单位:字节)
                long size = statFs.getBlockSize();
                // Free bytes are available blocks times block size; with <= a later volume wins a
                // tie, and a writable volume with zero free bytes can still be picked when it is
                // the only writable one.
                if (maxAvailableSize <= available * size && FileUtils.isWriteable(path)) {
                    maxAvailableSize = available * size;
                    maxPath = path;
                }
            }
            if (maxPath != null) {
                return maxPath;
            }
        } catch (Exception e) {
        }
        return ext1;
    }

    public static List<File> getThumbFiles(boolean motionTrack) {
        List<File> thumbs = new ArrayList<File>();
        // Has a side effect: loose files ending in "_thumb.JPG" directly in the thumb root are
        // deleted.
        File[] deviceFiles = new File(CACHE_PATH_THUMB).listFiles();
        if (null != deviceFiles) {
            for (File imgFile : deviceFiles) {
                if (imgFile.isFile() && imgFile.getName().endsWith("_thumb.JPG")) {
                    imgFile.delete();
                    continue;
                }
                File[] files = imgFile.listFiles();
                if (null != files) {
                    for (File file : files) {
                        // motionTrack selects one of two disjoint groups: names starting with
                        // "MotionTrack_" when true, every other file when false.
                        if (file.isFile() && !file.getName().contains(".nomedia")
                                && (file.getName().startsWith("MotionTrack_") == motionTrack)) {
                            thumbs.add(file);
                        }
                    }
                }
            }
        }
        return thumbs;
    }

    public static String getThumbPathByFileLocalUrl(String localUrl) {
        // Takes the file's parent folder name, so ".../video.cam.aabb/x.mp4" gives thumb/aabb/;
        // with fewer than three path segments or no dot in the parent name, the result is the
        // "other" thumb folder.
        if (localUrl == null)
            return CACHE_PATH_THUMB + StorageMgr.OTHER + "/";
        else {
            String[] devArr = localUrl.split("/");
            if (devArr.length > 2) {
                String device = devArr[devArr.length - 2];
                if (device.contains("."))
                    return CACHE_PATH_THUMB + device.substring(device.lastIndexOf(".") + 1) + "/";
            }
            return CACHE_PATH_THUMB + StorageMgr.OTHER + "/";
        }
    }

    public static String getThumbPathByGpsDataPath(String gpsDataPath) {
        // Same parsing as getThumbPathByFileLocalUrl, applied to a GPS data path.
        if (gpsDataPath == null) {
            return CACHE_PATH_THUMB + StorageMgr.OTHER + "/";
        } else {
            String[] devArr = gpsDataPath.split("/");
            if (devArr.length > 2) {
                String device = devArr[devArr.length - 2];
                if (device.contains(".")) {
                    return CACHE_PATH_THUMB + device.substring(device.lastIndexOf(".") + 1) + "/";
                }
            }
            return CACHE_PATH_THUMB + StorageMgr.OTHER + "/";
        }
    }

    public static String getThumbVideoPathByFileLocalUrl(String localUrl) {
        // Sibling cache/ folder of the file: "/a/b/x.mp4" gives "/a/b/cache/". The argument must
        // be non-null and contain a slash.
        return localUrl.substring(0, localUrl.lastIndexOf("/")) + "/" + NAME_CACHE;
    }

    public static List<String> getThumbVideoPaths() {
        List<String> thumbVideos = new ArrayList<>();
        File videoDir = new File(StorageMgr.videoDir);
        File[] videoFolders = videoDir.listFiles();
        if (null != videoFolders) {
            String videoPreStr = StorageMgr.TRUNK_SON_VIDEO_NAME.substring(0,
                    StorageMgr.TRUNK_SON_VIDEO_NAME.lastIndexOf(".") + 1);
            for (File videoFolder : videoFolders) {
                if (videoFolder.getName().length() > videoPreStr.length() && videoFolder.getName().startsWith(videoPreStr)) {
                    // Only bare file names are returned, not paths, so entries from different
                    // device folders can repeat.
                    String[] videos = new File(videoFolder.getAbsolutePath() + "/cache/").list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return !filename.equals(".nomedia");
                        }
                    });
                    if (null != videos) {
                        for (String video : videos) {
                            thumbVideos.add(video);
                        }
                    }
                }
            }
        }
        return thumbVideos;
    }

    public static String getTotalExternalMemory() {
        String totalMemoryStr;
        // getTotalExternalMemorySize returns -1 when storage is unavailable, which formatSize
        // renders through its KB case.
        long totalSize = getTotalExternalMemorySize();
        totalMemoryStr = formatSize(totalSize);
        return totalMemoryStr;
    }

    /***
     * 获取sd卡总大小
     *
     * @return 存在：返回long的大小，不存在,返回 -1
     */

    public static long getTotalExternalMemorySize() {
        if (CommonUtil.isExternalStorageAvailable()) {
            // The availability check is on external storage, but the size read is of the data
            // directory's file system, in bytes.
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            long blockSize, totalBlocks;
            // 区块的大小
            blockSize = sf.getBlockSizeLong();
            // 区块的个数
            totalBlocks = sf.getBlockCountLong();
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /***
     * 获取总的内存
     *
     * @return 格式化后的总内存大小
     */
    public static String getTotalMemory() {
        long memSize = getTotalMemorySize();
        return formatSize(memSize);
    }

    /**
     * 获取总的内存大小 直接从/proc/meminfo中读取MemTotal项的大小
     */
    public static long getTotalMemorySize() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String memTotalLine;
        long totalMemory = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            // Only the first line is read, which in Linux's meminfo is the MemTotal line in kB:
            // "MemTotal:  3882580 kB" keeps the digits 3882580 and becomes 3,975,761,920 bytes. A
            // missing label makes indexOf return -1 and substring throw; that, a value beyond int
            // range, or any read error returns 0.
            memTotalLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            if (memTotalLine == null) {
                memTotalLine = "";// 防止出现空指针异常
            }
            memTotalLine = memTotalLine.substring(memTotalLine.indexOf("MemTotal:"));
            localBufferedReader.close();
            String nonDigits = "\\D+";
            memTotalLine = memTotalLine.replaceAll(nonDigits, "");
            totalMemory = Integer.parseInt(memTotalLine);
            // totalMemory is a long, so the kB-to-bytes step cannot overflow int.
            totalMemory = totalMemory * 1024;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return 0;
        }
        return totalMemory;
    }

    public static String getTrunkPath(Device dev, int type) {
        // A null device maps to the "other" folders; otherwise the bssid is trimmed before
        // building the path.
        if (dev == null) {
            return getTrunkPathByName("other", type);
        }

        String guid = FileUtils.forceTrimFileName(dev.bssid);
        return getTrunkPathByName(guid, type);
    }

    public static String getTrunkPathByBssid(String bssid) {
        bssid = FileUtils.forceTrimFileName(bssid);
        // Always the image folder (type 0).
        return getTrunkPathByName(bssid, 0);
    }

    /**
     * @param type   0:image, 1:video, 2track, 3 cache_path
     * @param isRear
     */
    public static String getTrunkPathByName(String bssid, int type, boolean isRear) {
        // The device is looked up with the untrimmed bssid, before trimming.
        Device dev = AppLib.getInstance().devMgr.getDevByBSSID(bssid);
        bssid = FileUtils.forceTrimFileName(bssid);
        if (bssid == null)
            bssid = StorageMgr.OTHER;
        if (type == 0) {
            if (isRear) {
                // Rear-camera folder suffix is "__1" when the device is associated and its first
                // associated device supports child settings, otherwise "_ddp_rear": for "aabb"
                // that gives "image.cam.aabb__1/" or "image.cam.aabb_ddp_rear/".
                if (dev != null && dev.isAssociated() && dev.getFirstAssociationDev() != null
                        && dev.getFirstAssociationDev().childSettingSupport)
                    return imageDir + TRUNK_SON_IMAGE_NAME.replace(StorageMgr.OTHER, bssid + "__1");
                else
                    return imageDir + TRUNK_SON_IMAGE_NAME.replace(StorageMgr.OTHER, bssid + "_ddp_rear");
            } else {
                return imageDir + TRUNK_SON_IMAGE_NAME.replace(StorageMgr.OTHER, bssid);
            }
        } else if (type == 1) {
            if (isRear) {
                if (dev != null && dev.isAssociated() && dev.getFirstAssociationDev() != null
                        && dev.getFirstAssociationDev().childSettingSupport)
                    return videoDir + TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, bssid + "__1");
                else
                    return videoDir + TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, bssid + "_ddp_rear");
            } else {
                return videoDir + TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, bssid);
            }
        } else if (type == 2) {
            // Track and cache paths ignore isRear; any type outside 0 to 3 returns null.
            return trackDir + TRUNK_SON_TRACK_NAME.replace(StorageMgr.OTHER, bssid);
        } else if (type == 3) {
            return videoDir + TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, bssid) + NAME_CACHE;
        }
        return null;
    }

    /**
     * @param type 0:image, 1:video, 2track, 3 cache_path
     */
    public static String getTrunkPathByName(String bssid, int type) {
        // Does no trimming, so callers pass a name already cleaned with forceTrimFileName; null
        // falls back to "other".
        if (bssid == null)
            bssid = StorageMgr.OTHER;
        if (type == 0) {
            return imageDir + TRUNK_SON_IMAGE_NAME.replace(StorageMgr.OTHER, bssid);
        } else if (type == 1) {
            return videoDir + TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, bssid);
        } else if (type == 2) {
            return trackDir + TRUNK_SON_TRACK_NAME.replace(StorageMgr.OTHER, bssid);
        } else if (type == 3) {
            // Type 3 is the cache/ folder inside the device's video folder, the one
            // createTrunkPathByName fills with a .nomedia file.
            return videoDir + TRUNK_SON_VIDEO_NAME.replace(StorageMgr.OTHER, bssid) + NAME_CACHE;
        }
        return null;
    }

    /**
     * @param type 0:image, 1:video, 2track, 3 cache_path
     */
    public static String getTrunkPathBySsid(String bssid, int type) {
        // Empty or null goes to "other"; otherwise the name is trimmed first.
        if (StringUtils.isEmpty(bssid))
            return getTrunkPathByName(StorageMgr.OTHER, type);
        else
            return getTrunkPathByName(FileUtils.forceTrimFileName(bssid), type);
    }

    public static String getTrunkPathBySsid(String bssid, int type, boolean isRear) {
        // An empty name ignores isRear and uses the plain "other" folder; a non-empty one goes to
        // the three-argument overload, which does its own trimming.
        if (StringUtils.isEmpty(bssid))
            return getTrunkPathByName(StorageMgr.OTHER, type);
        else
            return getTrunkPathByName(bssid, type, isRear);
    }

    private void initDirectoryStructure() {
        // Order matters: folders must exist before createNomedia writes into them, and the video
        // cache is emptied last. The public folders rely on the paths set by initExtOtherDirUrl.
        createExtOtherDir();
        createExtPrivateDir();
        createNomedia();
        cacheVideoFolder();
    }

    private void initExtOtherDirUrl() {
        // Falls back to internal files when external storage is not available. Example:
        // ".../Android/data/x.y.cam/files" minus "/files" leaves ".../x.y.cam"; the text from its
        // last dot is ".cam", so trunkRootName becomes "/cam". The path must hold a dot.
        File sdRootPath = context.getExternalFilesDir(null);
        String path;
        if (sdRootPath != null) {
            path = sdRootPath.getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath();
            VLog.e(TAG, "External files dir is null, fallback to internal storage.");
        }
        String newPath = path.replace("/files", "");
        trunkRootName = newPath.substring(newPath.lastIndexOf("."));
        trunkRootName = "/" + trunkRootName.substring(1);
        // One specific root name is mapped to the name already in the templates, so for that name
        // the template rewrite below changes nothing.
        if (trunkRootName.equals("/dashapp")) {
            trunkRootName = "/drivecam";
        }

        // Swaps the templates' middle segment for the root name, e.g. "image.<old>.other/" becomes
        // "image.cam.other/". Once rewritten the target no longer matches, so repeated calls leave
        // the templates as they are.
        String target = ".drivecam" + ".";
        String replace = "." + trunkRootName.substring(1) + ".";
        TRUNK_SON_IMAGE_NAME = TRUNK_SON_IMAGE_NAME.replace(target, replace);
        TRUNK_SON_VIDEO_NAME = TRUNK_SON_VIDEO_NAME.replace(target, replace);
        TRUNK_SON_TRACK_NAME = TRUNK_SON_TRACK_NAME.replace(target, replace);

        VLog.v(TAG, "trunkRootName = " + trunkRootName + "，target = " + target + "，replacement = " + replace);

        VLog.v(TAG, "TRUNK_SON_IMAGE_NAME = " + TRUNK_SON_IMAGE_NAME + "，TRUNK_SON_VIDEO_NAME = " + TRUNK_SON_VIDEO_NAME
                + "，TRUNK_SON_TRACK_NAME = " + TRUNK_SON_TRACK_NAME);

        // The public root is DCIM plus the root name and is created here; extPrivateRoot keeps the
        // full files path including "/files", unlike the name derivation above.
        TRUNK_PATH_ROOT = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + trunkRootName + "/";
        extPrivateRoot = path + "/";
        TRUNK_ANDROIDQ_PATH_ROOT = extPrivateRoot + NAME_CACHEROOT;
        FileUtils.createIfNoExists(TRUNK_PATH_ROOT);
        imageDir = TRUNK_PATH_ROOT + "image/";
        videoDir = TRUNK_PATH_ROOT + "video/";
        trackDir = TRUNK_ANDROIDQ_PATH_ROOT + "track/";
        // The music root mirrors the DCIM root by swapping the DCIM folder name for the Music one.
        musicDir = TRUNK_PATH_ROOT.replace(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MUSIC);
        trackSportDir = trackDir + "sport/";
    }

    private void initExtPrivateDirUrl() {
        // Recomputes every private path from the extPrivateRoot set by initExtOtherDirUrl; run it
        // after that method, or the static-block root stays in effect. It also sets CACHE_TEMP_X5P
        // and gives CACHE_HICAR_PATH a trailing slash.
        CACHE_PATH_COVER = extPrivateRoot + "cover/";
        CACHE_PATH_OWNER = extPrivateRoot + "owner/";
        CACHE_PATH_LOG = extPrivateRoot + "log/";
        CACHE_PATH_MUSIC = extPrivateRoot + "music/";
        CACHE_PATH_WATER = extPrivateRoot + "waterdefault/";
        CACHE_PATH_VIDEO = extPrivateRoot + "videodefault/";
        CACHE_PATH_PB = extPrivateRoot + "pb/";
        CACHE_PATH_THUMB = extPrivateRoot + "thumb/";
        CACHE_PATH_TRACK = extPrivateRoot + "track/";
        TRUNK_PATH_COLLECT = extPrivateRoot + "statistics/";


        CACHE_PATH_TEMP = extPrivateRoot + "tmp/";
        CACHE_PATH_TEMP_CAMERAS_LOG = CACHE_PATH_TEMP + "cameras_log/";
        CACHE_PATH_TEMP_EQUIP_LOG = CACHE_PATH_TEMP + "equip_log/";
        CACHE_PATH_TEMP_PLAYBACK = CACHE_PATH_TEMP + "pbproxycache/";
        CACHE_PATH_THUMB = extPrivateRoot + "thumb/";
        CACHE_PATH_TRACK = extPrivateRoot + "track/";
        TRUNK_PATH_COLLECT = extPrivateRoot + "statistics/";

        CACHE_PATH_TEMP_PREVIEW = CACHE_PATH_TEMP + "preview/";

        CACHE_TEMP_CACHE = CACHE_PATH_TEMP + NAME_CACHE;
        CACHE_TEMP_COMPRESS = CACHE_PATH_TEMP + NAME_COMPRESS;
        CACHE_TEMP_TRACK = CACHE_PATH_TEMP + NAME_TRACK;
        CACHE_TEMP_CAR_BRAND = CACHE_PATH_TEMP + NAME_CAR_BRAND;
        CACHE_TEMP_RESOURCE = CACHE_PATH_TEMP + NAME_RESOURCE;
        CACHE_TEMP_PRODUCT = CACHE_PATH_TEMP + NAME_PRODUCT;
        CACHE_PATH_TEMPLATE = CACHE_PATH_TEMP + "template/";
        CACHE_PATH_VIDEO_TEMPLATE = CACHE_PATH_TEMP + "video_template/";
        CACHE_PATH_SPORT = CACHE_PATH_TEMP + "sport/";
        CACHE_HICAR_PATH = CACHE_PATH_TEMP + "hicar/";
        IPS_DATA_FILE = extPrivateRoot + "ipsdata/";
        CACHE_PATH_TEMP_CAMERAS_4G_LOG = extPrivateRoot + "camera_4g_log/";
        CACHE_TEMP_X5P = CACHE_TEMP_CACHE + NAME_X5P;
    }

    private static void initLocalConfigFile() {
        // These locals are the defaults used when the file or a key is missing; the finally block
        // passes them on either way.
        String server_update_pre = null;
        String server_api_pre_https = null;
        String server_api_pre_http = null;
        String server_mic_api_pre_https = null;
        String server_mic_api_pre_http = null;
        String server_api_share_http = null;
        String server_api_shopping_http = null;
        boolean server_api_pre_abroad = false;
        boolean server_api_test = GlobalConfig.IS_DEBUG_MODE;
        boolean server_api_4g_innertest = false;
        FileInputStream inputStream = null;
        try {
            // Read from the private cacheRoot folder, so initExtOtherDirUrl must run first to
            // point TRUNK_ANDROIDQ_PATH_ROOT there.
            String filePath = TRUNK_ANDROIDQ_PATH_ROOT + "config.info";
            File file = new File(filePath);
            if (file != null && file.exists() && file.isFile()) {
                inputStream = new FileInputStream(file);
            } else {
                // Returning inside try still runs the finally block, so server setup happens with
                // the defaults and server_api_test keeps GlobalConfig.IS_DEBUG_MODE.
                return;
            }
            Properties properties = new Properties();
            properties.load(inputStream);
            // Missing keys give null. The boolean flags below compare "" + value with "true", so a
            // missing key yields "null" and false; a file present without server_api_test
            // therefore turns the debug default off.
            server_update_pre = properties.getProperty("server_update_pre");
            server_api_pre_https = properties.getProperty("server_api_pre_https");
            server_api_pre_http = properties.getProperty("server_api_pre_http");
            server_mic_api_pre_https = properties.getProperty("server_mic_api_pre_https");
            server_mic_api_pre_http = properties.getProperty("server_mic_api_pre_http");
            server_api_share_http = properties.getProperty("server_api_share_http");
            server_api_shopping_http = properties.getProperty("server_api_shopping_http");
            //api国际服务器指向
            server_api_pre_abroad = "true".equals("" + properties.getProperty("server_api_pre_abroad"));
            //测试服
            server_api_test = "true".equals("" + properties.getProperty("server_api_test"));
            //表示是否是组内测试环境4G相机信息
            server_api_4g_innertest = "true".equals("" + properties.getProperty("server_api_4g_innertest"));
            // 相机地址
            String devIpAddr = properties.getProperty("dev_ip_addr");
            // Blank values are ignored; a set address is trimmed and also becomes
            // NetworkContast.VYOU_DFT_IPADDR.
            if (!StringUtils.isEmpty(devIpAddr)) {
                DEV_IP_ADDR = devIpAddr.trim();
                NetworkContast.VYOU_DFT_IPADDR = DEV_IP_ADDR;
            }
            // 外网检测地址
            String netCheckUrl = properties.getProperty("net_check_url");
            if (!StringUtils.isEmpty(netCheckUrl)) {
                NET_CHECK_URL = netCheckUrl.trim();
            }
            // 流量订单Id
            String orderId = properties.getProperty("server_api_orderId");
            // Order id and amount go to TrafficService's static fields, not to this class's fields
            // of the same names; the values are stored untrimmed.
            if (null != orderId)
                TrafficService.orderId = orderId;
            //流量充值金额
            String payMoney = properties.getProperty("server_api_payMoney");
            if (null != payMoney)
                TrafficService.payMoney = payMoney;
        } catch (Exception e) {
            VLog.e("GlobalConfig.initLocalConfigFile", e);
        } finally {
            // Runs whether or not the file was read, even after a parse error, so the server
            // address classes are always initialised, with any values read before an exception
            // kept.
            IoUtils.closeSilently(inputStream);
            // 无论配置文件是否存在都初始化服务器地址
            UpdateContast.init(server_update_pre);
            ServerApiPre.init(server_api_pre_http, server_api_pre_https, server_mic_api_pre_http, server_mic_api_pre_https,
                    server_api_share_http, server_api_shopping_http, server_api_pre_abroad, server_api_4g_innertest);
            AppLib.getInstance().adService.updateInnerServerTestFlag(ServerApiPre.SERVER_4G_INNER_TEST);
            CloudService.isTest = server_api_test;
        }
    }

    public void initDirectoryUrl() {
        // Order matters: public paths and the private root first, then private paths built on that
        // root, then config.info found under it.
        initExtOtherDirUrl();
        initExtPrivateDirUrl();
        initLocalConfigFile();
        VSingleFile.checkFolder();
    }

    @Override
    public void init() {
        // Expects initDirectoryUrl to have set the paths. When the card has reached the threshold
        // for appStorageSize, the cache folder is emptied at once.
        initDirectoryStructure();
        currCardInfo = new VSDCardInfo();

        if (currCardInfo.isArriveDoorsill(phoneMgr.config.appStorageSize)) {
            clearCache();
        }
    }

    public boolean isAllowDownload() {
        // Downloads are allowed only below the threshold; needs init to have created currCardInfo.
        return !currCardInfo.isArriveDoorsill(phoneMgr.config.appStorageSize);
    }

    public boolean isAlreadyCreateDir() {
        return alreadyCreateDir;
    }

    /**
     * Takes the size as an argument, unlike isAllowDownload, which reads phoneMgr.config.
     */
    public boolean isArriveDoorsill(long appStorageSize) {
        return currCardInfo.isArriveDoorsill(appStorageSize);
    }

    /**
     * Nothing is released; the static paths keep their values.
     */
    @Override
    public void destroy() {

    }

    public void setContext(Context context) {
        // The new context is used by the next initExtOtherDirUrl call; paths already derived are
        // not recomputed.
        this.context = context;
    }

    public boolean updateSDCardSpaceAlarm() {
        boolean allow = !isArriveDoorsill(phoneMgr.config.appStorageSize);
        // Passes the allowed flag to phoneMgr.notifyMessage under id 131331 with false as the
        // third argument, and returns the same flag.
        phoneMgr.notifyMessage(131331, Boolean.valueOf(allow), false);
        return allow;
    }
}
