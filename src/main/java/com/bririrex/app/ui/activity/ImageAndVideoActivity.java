/*
 * Full-screen pager that shows a list of photo and video paths one page at a time. The user can
 * download, share or delete a file, see it on a map, switch 360 view modes or, in AI preview mode,
 * pick one file to return. onCreate runs initViews, initData and initListener in that order;
 * initData fills mDownloadImages from AlbumPathHolder or intent extras and builds one fragment per
 * path. Each page change goes through onNext or onLast into loadImageFilePath, which resolves
 * mCurrentVBaseFile and refreshes buttons, map and 360 mode. Download callbacks become mUiHandler
 * messages; outside the local album, onResume pauses device transfers and onPause restores them.
 */
package com.bririrex.app.ui.activity;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.fragment.PhotoViewFragment;
import com.bririrex.app.ui.player.VMediaController;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import android.view.SurfaceView;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import java.util.Iterator;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.VMapView;
import java.util.Collections;
import android.content.Context;
import android.text.TextUtils;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.view.GoogleMapAdapter;
import com.bririrex.app.ui.aiworkshop.AiWorkshopNextStepHelper;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import kotlin.Unit;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DDPFileUtils;
import com.bririrex.app.ui.util.TouchUtils;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.ui.extentions._StatusBarKt;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.widget.WAysnTask;

/**
 * 本地图片，视频管理
 */
public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {
    private static final String TAG = "ImageAndVideoActivity";
    /**
     * Intent extra keys for starting this screen. initData and onClick spell the same strings out
     * literally, so a changed value here has to be changed at those reads as well or the extra is
     * silently lost.
     */
    public static final String KEY_DOWNLOAD_IMAGES = "key_download_images";
    public static final String KEY_DOWNLOAD_IMAGE_POSITION = "key_download_image_position";
    public static final String KEY_KEY_VBASEFILE = "key_key_vbasefile";
    public static final String KEY_IS_FROM_ALARM = "key_is_from_alarm";
    public static final String KEY_ALARM_MEDIA_BSSID = "key_alarm_media_bssid";
    public static final String KEY_IS_FROM_COLLECTOINS = "key_from_collections";
    public static final String KEY_IS_FROM_LOCAL_ALBUM = "key_is_from_local_album";
    /**
     * Bundle keys for a map marker's extra info: setMarkerDetail writes them and onMarkerClick
     * reads them back, both through the literal strings, so the two sides must stay in step.
     */
    private static final String KEY_TRACK_DETAIL = "track_detail";
    private static final String KEY_TRACK_DETAIL_DATE = "track_detail_date";
    private static final String KEY_TRACK_DETAIL_TIME = "track_detail_time";
    private static final String KEY_TRACK_TYPE_COLLISION = "track_type_collision";
    private static final String KEY_MARKER = "map_marker";
    /**
     * Keys for cloud album, external media and AI preview launches; initData reads each with a
     * default of false, 0 or null when the caller leaves it out.
     */
    public static final String KEY_KEY_CLOUD_ALBUM_ID = "key_cloud_album_id";
    public static final String KEY_IS_TYPE_CLOUD_ALBUM = "key_is_type_cloud_album";
    public static final String KEY_EXTERNAL_MEDIA_PREVIEW = "key_external_media_preview";
    public static final String KEY_AI_PREVIEW_MODE = "key_ai_preview_mode";
    public static final String KEY_AI_PREVIEW_TEMPLATE = "key_ai_preview_template";
    public static final String KEY_AI_PREVIEW_HAS_SELECTION = "key_ai_preview_has_selection";
    public static final String KEY_AI_PREVIEW_SELECTED_PATH = "key_ai_preview_selected_path";
    public static final String KEY_AI_PREVIEW_LOCKED_360_MODE = "key_ai_preview_locked_360_mode";
    public static final String KEY_AI_PREVIEW_PANORAMA_LOCKED = "key_ai_preview_panorama_locked";
    public static final String KEY_AI_PREVIEW_SR_ENABLED = "key_ai_preview_sr_enabled";
    /**
     * Result extras: applyAiPreviewResult puts the has-selection flag and, only when a path is
     * selected, the selected path under these keys.
     */
    public static final String KEY_AI_PREVIEW_RESULT_PATH = "key_ai_preview_result_path";

    /**
     * Its view tag holds an image URL; tapping it opens a new instance of this activity showing
     * that single image as a local album item.
     */
    public ImageView ivCaptureImgImageAndVideo;



    /**
     * True while the title bar and bottom buttons are hidden in portrait; overlay layers then turn
     * INVISIBLE. onConfigurationChanged resets it to false whenever the screen returns to
     * portrait.
     */
    public boolean isFullScreenMode;

    /**
     * 要展示的文件列表
     */
    public List<VBaseFile> vbasefileList;
    private static final long AI_PREVIEW_NEXT_CLICK_INTERVAL_MS = 3000L;

    /**
     * Page adapter whose fragment list is index-aligned with mDownloadImages; deleteSuccess
     * removes the same index from both, and from vbasefileList in playback mode, to keep them
     * aligned.
     */
    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;
    /**
     * Id sent as the single entry of the cloud delete request; loadImageFilePath overwrites it
     * from the database record of the page shown.
     */
    public long cloudAlbumId;
    /**
     * Starts true when the first page is an image; finishDownload sets it back to false before
     * rebuilding the pages.
     */
    public boolean isAutoPlayed;
    /**
     * The FISHEYE_VIEW default is replaced in initViews by the mode saved in Mode360StateStore.
     */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    public boolean isCloudAlbum;
    private Mode360TabBar mode360TabBar;
    private View clPanoramaShareTips; //全景分享提示
    private FrameMapView frameMapView;
    private ImageView ivAiRadar;
    private TextView menuSnapshot;
    /**
     * Cached result of isIs360File for the current page, recomputed by update360ButtonVisibility.
     */
    private boolean is360File = false;
    /**
     * When true, pages come from externalMediaFiles, auto-download and device binding are skipped,
     * and a finished download is written into the image or video table.
     */
    private boolean isExternalMediaPreview;
    public boolean isAiPreviewMode;
    /**
     * Mode value forced on video pages while the panorama is locked; 0 or less means VR_VIEW is
     * used instead.
     */
    private int aiPreviewLocked360ModeValue;
    private boolean isAiPreviewPanoramaLocked;
    private AiTemplate aiPreviewTemplate;
    private boolean isAiPreviewSrEnabled;
    /**
     * elapsedRealtime of the last "next" click that was let through;
     * shouldInterceptAiPreviewNextClick measures from here.
     */
    private long aiPreviewNextLastClickAt;
    /**
     * Path picked in AI preview mode; null means nothing is picked, and only one path can be
     * picked at a time.
     */
    private String aiPreviewSelectedPath;

    /**
     * Multi-role title button: delete, the more menu for reportable videos, or the select toggle
     * in AI preview mode.
     */
    private ImageView ivRightBtn;

    /**
     * 下载相关
     **/
    public View mBtnDownloadImage;
    /**
     * Bottom button bar that holds the download and share buttons; shown, hidden or made invisible
     * together with the title bar.
     */
    private ViewGroup mDownloadImageButtonLayout;
    private View ivDownloadImageGoneMap;
    private TextView btnDownloadImageMap;
    private RelativeLayout rlBtnDownloadImageMap;
    private TextView mTvDownloadImageTitle;

    /**
     * Download dialog, created anew by showDownloadImageDialog for each download; every use checks
     * for null and isShow first.
     */
    private ProgressPopupView progressPopupView;

    private TextView mBtnDownloadOfflineMap;
    private TextView mBtnShareImage;
    /**
     * 需要下载的文件列表(本地)
     **/
    private final List<String> mDownloadImages = new ArrayList<>();
    /**
     * In external mode this list is index-aligned with mDownloadImages;
     * persistExternalDownloadedMedia replaces an entry with its database record once it is
     * downloaded.
     */
    private final List<VBaseFile> externalMediaFiles = new ArrayList<>();
    /**
     * Index of the page shown, used for mDownloadImages, the adapter and vbasefileList alike;
     * setCurrentImagePosition and the page listener keep it in step with the pager.
     */
    private int mCurrentImagePosition;

    // 下载相关
    private boolean mIsManualDownload;
    /**
     * Path of the page shown; after a download finishes it is replaced with the localUrl of the
     * file record.
     */
    public String mCurrentVBaseFilePath;
    /**
     * File record of the page shown; may be null when no database, playback or alarm record
     * matches the path.
     */
    private VBaseFile mCurrentVBaseFile;
    private MyViewPager rvDownloadImage;
    /**
     * Playback mode: vbasefileList supplies the file objects and is indexed like mDownloadImages.
     */
    private boolean isPlayBackList;
    /**
     * Device found from the intent's bssid and devUuid; null for media not tied to a known device,
     * which turns off the device-only paths.
     */
    private Device mDevice;
    /*轨迹地图相关**/
    private MKOfflineMap mOfflineMap;
    /** 离线地图下载实例 **/
    private MKOfflineMap mDownloadOfflineMap;
    /** 帧组**/
    private List<GpsRmcInfo> gpsRmcInfos;
    // 附加图片
    private VImage mAttachImage;
    /**显示UI标题栏**/
    public ViewGroup mTitleBarLayout;
    private View mBtnBack;
    /**
     * Both views are inflated the first time they are needed and then reused.
     */
    private View mMapPopView, mTrackInfoWindow;
    /**
     * Text views inside mTrackInfoWindow, looked up once when that window is inflated.
     */
    private TextView mTvTrackDetail,mTvTrackDetailDate,mTvTrackDetailTime;
    private ViewGroup mMapLayout;

    /**
     * Files of the manual download under way; the progress message computes downloaded =
     * mTempUnDownTotalSize minus this size.
     */
    private final List<VBaseFile> mTempUnDownVideoList = new ArrayList<>();
    /**
     * Count of files queued by the last manual download: 1 for an image, or the main video plus
     * its trip segments.
     */
    private int mTempUnDownTotalSize;
    /**
     * Position to path of pages known to be downloaded; autoDownload skips these. onDestroy nulls
     * it and getDownloadedMap recreates it.
     */
    private SparseArray<String> mDownloadedImageMap = new SparseArray<>();

    /**
     * Set by AnalysisMapAsyncTask when the video has GPS track data; controls the map button for
     * video pages.
     */
    private boolean mIsCurrentVideoShowMap;
    /**
     * Set while a report is being prepared so reportClick ignores repeated taps; cleared when the
     * edit page is opened.
     */
    private boolean mIsExposure;
    /**
     * Set by analysisMapChangeViewsShow when the image has a valid position; controls the map
     * button for image pages.
     */
    private boolean mIsCurrentImageShowMap;
    /**
     * Lets a second tap on the same marker close the info window instead of reopening it.
     */
    private boolean mIsInfoWindowShowing;
    /**
     * City to download as offline map; 0 means there is nothing to download and
     * startOfflineMapDownload does nothing.
     */
    private int mCityId;

    /**
     * Bssid used to bind a made-up alarm file to its device in resolveAlarmMediaFile.
     */
    private String alarmMediaBssid;
    private boolean isFromAlarm;
    /**
     * Set from the intent; a finished download while this is true also sends the collections
     * refresh message.
     */
    private boolean isFromCollections;
    private boolean isFromLocalAlbum;

    /**
     * Event flags from the intent; any of them makes isSupportDelRec true and lets canDelete allow
     * deletion.
     */
    private boolean isSnapshotEvent = false;
    private boolean isUrgentEvent = false;
    private boolean isRadarEvent = false;

    private static final float DFT_GOOGLE_MAP_ZOOM = 16;
    private static final float DFT_BAIDU_MAP_ZOOM = 17;

    //地图相关
    private AbsMapAdapter<?, ?, ?> mMapCtrl;

    //传入的紧急事件媒体文件
    private final Map<String, VBaseFile> alarmMediaFiles = new HashMap<>();

    /**
     * Message codes handled by mUiHandler. Each handler case drops other queued copies of its code
     * so a burst of posts runs the work once.
     */
    private static final int MSG_AUTO_PLAY_CURRENT_PAGE = 64;
    private static final int MSG_DOWNLOAD_CONCAT_VIDEO_VIEW = 32;
    private static final int MSG_DOWNLOAD_PROGRESS_UPDATE = 16;
    private static final int MSG_DOWNLOAD_FINISH_UPDATE_VIEWS = 2;
    private static final int MSG_DOWNLOAD_FINISH_DISMISS_DIALOG = 4;
    private static final int MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG = 8;

    private static final long AUTO_PLAY_CURRENT_PAGE_DELAY = 300;

    /**
     * Handler that receives the work posted by mFileDownloadListener and runs it on the main
     * thread. onDestroy destroys and nulls it, which is why callbacks check it for null before
     * posting.
     */
    private WeakHandler<ImageAndVideoActivity> mUiHandler = new WeakHandler<ImageAndVideoActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS_UPDATE:
                    // A report with a newer one still queued is skipped, so only the newest
                    // percentage is drawn and a burst of size-change callbacks does not pile up on
                    // the UI thread.
                    if (mUiHandler.hasMessages(MSG_DOWNLOAD_PROGRESS_UPDATE)) {
                        break;
                    }
                    int percent = msg.arg1;
                    // The files that remain are the ones still in the pending list, so with three
                    // files and two remaining, one counts as downloaded.
                    int remain = mTempUnDownVideoList.size();
                    int downloaded = mTempUnDownTotalSize - remain;
                    updateDownloadImageDialog(percent, downloaded, mTempUnDownTotalSize);
                    // At 100 percent with at most one file left, the last file is done and the
                    // dialog text switches to the copy-to-gallery step.
                    if (msg.arg1 == 100 && remain <= 1) {
                        invokeUpdateCopyingDCIMDesc(ImageAndVideoActivity.this);
                    }
                    break;
                case MSG_DOWNLOAD_FINISH_UPDATE_VIEWS:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_FINISH_UPDATE_VIEWS);
                    // The external video is rebound first so the button refresh that follows sees
                    // the downloaded record.
                    invokeRebindCurrentExternalVideo(ImageAndVideoActivity.this);
                    updateDownloadedViews(true);
                    break;
                case MSG_DOWNLOAD_FINISH_DISMISS_DIALOG:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_FINISH_DISMISS_DIALOG);
                    finishDownloadOf(ImageAndVideoActivity.this);
                    break;
                case MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                    dismissDialog();
                    break;
                case MSG_DOWNLOAD_CONCAT_VIDEO_VIEW:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_CONCAT_VIDEO_VIEW);
                    updateConcatVideoDialogDesc();
                    break;
                case MSG_AUTO_PLAY_CURRENT_PAGE:
                    mUiHandler.removeMessages(MSG_AUTO_PLAY_CURRENT_PAGE);
                    autoPlayCurrentPage();
                    break;
            }
        }
    };

    /**
     * Controls for moving between pages; the activity's own instance is used by the page listener
     * and by deleteSuccess.
     */
    public interface OnDownloadImageOsdControlListener {
        void onLast();

        void onNext();

        void onDownload();

        void onShare();

        /**
         * 更多
         * */
        void onMore();

        /**
         * 屏幕方向改变的时候调用
         */
        void onScreenOrientationChanged(int orientation);
    }

    /**
     * 视频下载回调
     */
    public final FileDownloadListener mFileDownloadListener = new FileDownloadListener() {

        // Download listener registered in initListener and removed in onDestroy. UI work is handed
        // to mUiHandler or runOnUi rather than done inline.
        @Override
        public void onStart(FileLoadInfo info) {
        }

        @Override
        public void onDownError(FileLoadInfo info) {
            // Lock files are ignored by every callback here.
            if (info.isLockFile ()) {
                return;
            }
            // Only a manual download has a dialog to close; the flag is cleared first so later
            // callbacks for the same file do not act on it again.
            if (mIsManualDownload) {
                setManualDownload(ImageAndVideoActivity.this, false);
                mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_fiel_down_error),
                        FileUtils.getFileName(info.localPath)));
            }
        }

        @Override
        public void onDownloadSizeChanged(final FileLoadInfo info) {
            if (info.isLockFile ()) {
                return;
            }
            // Progress is forwarded only for the file now shown during a manual download, or for
            // any file of the current trip-video group.
            String currentImageName = FileUtils.getFileName(mCurrentVBaseFilePath);
            String downloadFileName = FileUtils.getFileName(info.localPath);

            boolean isTripVideo = isTripVideoDownloadOf(ImageAndVideoActivity.this, downloadFileName);
            // Names are compared by file name, so a download to a different folder with the same
            // name still counts as the current file.
            if ((mIsManualDownload && downloadFileName.equals(currentImageName)) || isTripVideo) {
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_PROGRESS_UPDATE;
                msg.arg1 = info.getProgress();
                if (mUiHandler != null) {
                    mUiHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onCanceled(FileLoadInfo info) {
            if (info.isLockFile ()) {
                return;
            }
            if (mIsManualDownload) {
                setManualDownload(ImageAndVideoActivity.this, false);
                mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_cancel_down_success),
                        FileUtils.getFileName(info.localPath)));
                // A cancelled video download needs the player's control bar redrawn; the cast
                // relies on video pages hosting a LocalPlayerFragment.
                if (mCurrentVBaseFile instanceof VVideo) {
                    runOnUi(() ->{
                        if(((LocalPlayerFragment)belteTixFragmentPageAdapter.getItem(mCurrentImagePosition)).mediaCtrl!=null){
                            ((LocalPlayerFragment)belteTixFragmentPageAdapter.getItem(mCurrentImagePosition)).mediaCtrl.refreshControlBar(true);
                        }
                    });
                }
            }
        }

        @Override
        public void onFinish(final FileLoadInfo info) {
            if (info.isLockFile ()) {
                return;
            }
            AppLib.getInstance().localResMgr.notifyMessage(197892, null);
            VLog.v(TAG, "downloaded, local path = " + info.localPath);
            String currentImageName = FileUtils.getFileName(mCurrentVBaseFilePath);
            String downloadFileName = FileUtils.getFileName(info.localPath);
            VLog.v(TAG, "currentImageName:" + currentImageName + "  downloadFileName:" + downloadFileName);
            if (isFromCollections) {
                AppLib.getInstance().localResMgr.notifyMessage(2293761, null);
            }
            // Taken before the external file is saved, so it may be replaced below by the saved
            // record.
            VBaseFile currentVBaseFile = CollectionUtils.getOrNull(vbasefileList, mCurrentImagePosition);
            // download external storage media file
            int externalTargetPosition = -1;
            VBaseFile persistedExternalFile = null;
            // In external mode the finished path is matched to its list position and the item is
            // written to the database, which also replaces the list entry.
            if (isExternalMediaPreview) {
                externalTargetPosition = findExternalMediaPositionOf(ImageAndVideoActivity.this, info.localPath);
                VBaseFile externalFile = CollectionUtils.getOrNull(externalMediaFiles, externalTargetPosition);
                persistedExternalFile = externalFile == null
                        ? null
                        : invokePersistExternalDownloadedMedia(ImageAndVideoActivity.this, externalFile, info.localPath, externalTargetPosition);
            }
            // The handler is gone after onDestroy, so nothing below may run then.
            if (mUiHandler == null) {
                return;
            }
            //用于处理分段视频文件合成
            boolean isTripVideo = isTripVideoDownloadOf(ImageAndVideoActivity.this, downloadFileName);
            // For a trip video the finished segment goes to handleTripVideo with the pending list;
            // its callback posts the concat message to update the dialog text.
            if (isTripVideo) {
                boolean handled = AppLib.getInstance().localResMgr.handleTripVideo(
                        mTempUnDownVideoList,
                        (VVideo) currentVBaseFile,
                        info, () -> {
                    mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_CONCAT_VIDEO_VIEW);
                });
                // When handleTripVideo returns false, a 0% progress update is posted and the
                // method stops, so the page is not treated as finished yet.
                if (!handled) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DOWNLOAD_PROGRESS_UPDATE;
                    msg.arg1 = 0;
                    mUiHandler.sendMessage(msg);
                    return;
                }
            }

            // Normally the current page is found by file name; in external mode by list position,
            // since external items are matched by path.
            boolean isCurrentFinished = downloadFileName.equals(currentImageName);
            if (isExternalMediaPreview) {
                isCurrentFinished = externalTargetPosition == mCurrentImagePosition;
            }
            if (isCurrentFinished) {
                if (persistedExternalFile != null) {
                    currentVBaseFile = persistedExternalFile;
                }
                // The page now points at the stored record's localUrl; the download's own path is
                // used only when no record is known.
                mCurrentVBaseFilePath = currentVBaseFile != null ? currentVBaseFile.localUrl : info.localPath;
                if (mIsManualDownload) {
                    setManualDownload(ImageAndVideoActivity.this, false);
                    mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH_DISMISS_DIALOG);
                }
                // Recording the position here makes autoDownload skip this page later.
                getDownloadedImageMap(ImageAndVideoActivity.this).put(mCurrentImagePosition, mCurrentVBaseFilePath);
                mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH_UPDATE_VIEWS);
            }
        }
    };

    private final OnDownloadImageOsdControlListener mOnDownloadImageOsdControlListener = new OnDownloadImageOsdControlListener() {
        @Override
        public void onLast() {
            int orientation = getResources().getConfiguration().orientation;
            // Going back from the first page clamps to 0: from position 0 the target is -1, which
            // is stored and then reset to 0.
            int nextPage = mCurrentImagePosition - 1;
            setCurrentImagePosition(ImageAndVideoActivity.this, nextPage);
            if (nextPage < 0) {
                setCurrentImagePosition(ImageAndVideoActivity.this, 0);
            }
            callLoadImageFilePath(ImageAndVideoActivity.this);
            // Like onNext, no file for the clamped page is treated as not yet downloaded.
            if (mCurrentVBaseFile != null && mCurrentVBaseFile.currentFileExits()) {
                updateDownloadedViews(false);
            } else {
                autoDownload();
            }
            updateTitle();
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        }

        @Override
        public void onNext() {
            // An empty list happens after the last file is deleted; there is nothing left to show,
            // so the screen closes.
            if (mDownloadImages.size() == 0) {
                finish();
                return;
            }
            int orientation = getResources().getConfiguration().orientation;
            // Moving past the end clamps to the last page: with 3 files and position 2, the target
            // 3 is reset to 2.
            int nextPage = mCurrentImagePosition + 1;
            setCurrentImagePosition(ImageAndVideoActivity.this, nextPage);
            if (nextPage >= mDownloadImages.size()) {
                setCurrentImagePosition(ImageAndVideoActivity.this, mDownloadImages.size() - 1);
            }
            callLoadImageFilePath(ImageAndVideoActivity.this);
            // Without a file record the page is treated as not yet downloaded.
            if (mCurrentVBaseFile == null) {
                autoDownload();
                updateTitle();
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
                return;
            }

            // A record whose localUrl does not exist yet is handed to autoDownload.
            if (FileUtils.isFileExist(mCurrentVBaseFile.localUrl))
                updateDownloadedViews(false);
            else
                autoDownload();

            updateTitle();
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        }

        @Override
        public void onDownload() {
        }

        @Override
        public void onScreenOrientationChanged(int orientation) {
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onMore() {
        }
    };


    /**
     * Static setters and runners used by the listeners and tasks that change the activity's state.
     */
    static void setCurrentImagePosition(ImageAndVideoActivity activity, int position) {
        activity.mCurrentImagePosition = position;
    }

    static void setCurrentVideoShowMap(ImageAndVideoActivity activity, boolean isShowMap) {
        activity.mIsCurrentVideoShowMap = isShowMap;
    }

    static void setManualDownload(ImageAndVideoActivity activity, boolean isManualDownload) {
        activity.mIsManualDownload = isManualDownload;
    }

    static void setOfflineMap(ImageAndVideoActivity activity, MKOfflineMap offlineMap) {
        activity.mOfflineMap = offlineMap;
    }

    static void runApplyCurrent360Mode(ImageAndVideoActivity activity) {
        activity.applyCurrent360ModeToFragment();
    }

    /**
     * Image pages only; decides whether the map button applies and redraws the marker. A latitude
     * or longitude string that is not a number makes parseDouble throw.
     */
    private void analysisMapChangeViewsShow() {
        if (mCurrentVBaseFile != null) {
            // 经纬度以百分之一度为单位存储
            mIsCurrentImageShowMap = GpsUtils.isValid(Double.parseDouble(mCurrentVBaseFile.latitude) / 100.0,
                    Double.parseDouble(mCurrentVBaseFile.longitude) / 100.0);
        } else {
            mIsCurrentImageShowMap = false;
        }
        if (mMapCtrl != null) {
            // Old markers are removed first because makePop adds a new one for each page shown.
            mMapCtrl.clearOverlay();
        }
        // The download/share buttons are refreshed before the map, since updateMapView may be
        // reached from other paths that do not do so.
        updateDownloadImageButtonParams(getResources().getConfiguration().orientation);
        updateMapView(getResources().getConfiguration().orientation, mCurrentVBaseFile);
    }

    /**
     * Runs after initListener, so the select-toggle listener set here replaces the delete listener
     * on ivRightBtn. When the panorama is locked the screen is read-only: select and next stay
     * hidden.
     */
    private void applyAiPreviewMode() {
        hideAiPreviewTitle();
        if (isAiPreviewPanoramaLocked) {
            ivRightBtn.setVisibility(View.GONE);
            findViewById(R.id.btn_ai_preview_next).setVisibility(View.GONE);
            hideAiPreviewUiElements();
            return;
        }
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.selector_local_video_select);
        ivRightBtn.setOnClickListener(v -> onAiPreviewSelectClick(v));
        ((Button) findViewById(R.id.btn_ai_preview_next)).setOnClickListener(v -> onAiPreviewNextClick(v));
        updateAiPreviewSelectionUi();
        hideAiPreviewUiElements();
    }

    /**
     * Called from finish, so every way of leaving AI preview returns RESULT_OK; the path is added
     * only when one is selected.
     */
    private void applyAiPreviewResult() {
        Intent intent = new Intent();
        boolean hasSelection = !StringUtils.isEmpty(aiPreviewSelectedPath);
        intent.putExtra("key_ai_preview_has_selection", hasSelection);
        if (hasSelection) {
            intent.putExtra("key_ai_preview_result_path", aiPreviewSelectedPath);
        }
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Copies the source item's fields onto the record and marks it downloaded.
     * needsExternalMediaMetadataRepair checks the same fields and values, so the two must change
     * together; type is 0 for an urgent file and 1 otherwise.
     */
    private void applyExternalDownloadedMetadata(VBaseFile target, VBaseFile source, String localUrl) {
        target.localUrl = localUrl;
        target.name = source.name;
        target.remoteUrl = source.remoteUrl;
        target.thumUrl = source.thumUrl;
        target.deviceBssid = source.deviceBssid;
        target.model = source.model;
        target.createTime = source.createTime;
        target.albumsId = source.albumsId;
        target.isUrgentFile = source.isUrgentFile;
        target.type = !source.isUrgentFile ? 1 : 0;
        target.sensorType = 3;
        target.isFishEye = true;
        target.isDownFinish = true;
        target.isDeleted = false;
        File localFile = new File(localUrl);
        // fileSize is left as it was when the local file does not exist.
        if (localFile.exists()) {
            target.fileSize = localFile.length();
        }
    }

    /**
     * When the in-memory image says flat capture but its database row does not, the row is updated
     * on a pool thread. Non-images and external mode are left as they are.
     */
    private void correctFlatCaptureIfNeed(@Nullable VBaseFile baseFile) {
        if (!(baseFile instanceof VImage)) return;
        // 外部模式不修改
        if (isExternalMediaPreview) return;

        VImage flatImage = (VImage) baseFile;
        flatImage.isFishEyeFile();
        if (flatImage.isFlatCapture() && !StringUtils.isEmpty(flatImage.localUrl)) {
            VThreadPool.start(new VRunnable("correct_flat_capture_thread") {
                @Override
                public void vrun() {
                    VImage flatImageEntity = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(flatImage.localUrl);
                    if (flatImageEntity != null && !flatImageEntity.isFlatCapture()) {
                        flatImageEntity.markAsFlatCapture();
                        AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl(flatImageEntity);
                        VLog.d("ImageAndVideoActivity", "纠正误标的 360 抓拍记录，path = " + flatImage.localUrl);
                    }
                }
            });
        }
    }

    /**
     * Runs after a delay, so the page may have changed or the activity be closing; each guard
     * returns quietly in those cases.
     */
    private void autoPlayCurrentPage() {
        if (isFinishing()) return;
        if (belteTixFragmentPageAdapter == null) return;
        if (mCurrentImagePosition < 0 || mCurrentImagePosition >= belteTixFragmentPageAdapter.getCount()) return;
        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (!(fragment instanceof LocalPlayerFragment)) return;
        LocalPlayerFragment localPlayerFragment = (LocalPlayerFragment) fragment;
        localPlayerFragment.autoPlayOnPageSelected();
    }

    /**
     * 自动下载
     */
    private void autoDownload() {
        // 外部预览不允许自动下载
        if (isExternalMediaPreview) {
            return;
        }

        //360照片 不需要自动下载
        if (isIs360File()) {
            return;
        }

        // Runs only when the config turns auto-download on and this position is not yet marked
        // downloaded.
        if (isAutoDown() && getDownloadedMap().get(mCurrentImagePosition) == null) {
            if (mCurrentVBaseFilePath != null && !StringUtils.isEmpty(mCurrentVBaseFilePath)
                    && !FileUtils.getFileName(mCurrentVBaseFilePath).equals(FileUtils.getFileName(mCurrentVBaseFilePath))) {
                VImage lastVisible = AppLib.getInstance()
                        .localResMgr
                        .imageDao
                        .queryByFilePath(mCurrentVBaseFilePath);
                if (lastVisible != null) {
                    List<VBaseFile> delFiles = new ArrayList<>(1);
                    delFiles.add(lastVisible);
                    AppLib.getInstance().localResMgr.downMgr.canel(delFiles);
                    VLog.v("ImageAndVideoActivity", "cancel, last origin path = " + mCurrentVBaseFilePath + ", VImagePath = " + lastVisible.localUrl);
                }
            }
            // Only when the device allows image auto-download and the path has an image record
            // whose local file is missing; the record is marked checked and queued.
            if (mDevice != null && mDevice.canAutoDownImage()) {
                VImage vImage = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
                if (vImage == null) return;

                File file = new File(vImage.localUrl);
                if (!file.exists()) {
                    List<VBaseFile> vbaseFiles = new ArrayList<>(1);
                    vImage.isCheck = true;
                    vbaseFiles.add(vImage);
                    AppLib.getInstance().localResMgr.downMgr.download(vbaseFiles);
                    VLog.v("ImageAndVideoActivity", "autoDown, origin path = " + mCurrentVBaseFilePath + ", VImagePath = " + vImage.localUrl);
                }
            }
        }
    }

    private void dismissDialog() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.dismiss();
        }
    }

    /**
     * Queues a single image as a manual download. For the cloud album it sets type 7 and marks the
     * file urgent when its name is a g-sensor file.
     */
    private void downImage(final VImage v) {
        List<VBaseFile> list = new ArrayList<>(1);
        v.isCheck = true;
        if (isCloudAlbum) {
            v.type = 7;
            if (PlaybackFileInfo.isGsensorFile(v.name)) {
                v.isUrgentFile = true;
            } else {
                v.isUrgentFile = false;
            }
        }
        list.add(v);

        // Resetting the pending list to this one file makes the progress message report 0 of 1 and
        // then 1 of 1.
        mIsManualDownload = true;
        mTempUnDownVideoList.clear();
        mTempUnDownVideoList.add(v);
        mTempUnDownTotalSize = 1;
        AppLib.getInstance().localResMgr.downMgr.download(list);
        VLog.v("ImageAndVideoActivity", "download, origin path = " + mCurrentVBaseFilePath + ", VImagePath = " + v.localUrl + ",  image.type = " + v.type);
    }

    /**
     * Cancel callback of the download dialog. A video page first stops its proxy save; then the
     * current file's record is cancelled, or the pending list when no image record is found.
     */
    private void cancelDownload() {
        dismissDialog();
        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (fragment instanceof LocalPlayerFragment) {
            VMediaController mediaController = ((LocalPlayerFragment) fragment).mediaCtrl;
            if (mediaController != null) {
                mediaController.cancelSaveProxyFile();
            }
        }
        // 优先取消当前文件的下载，查询不到时再取消临时下载列表
        VImage lastVisible = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
        if (lastVisible != null) {
            List<VBaseFile> delFiles = new ArrayList<>(1);
            delFiles.add(lastVisible);
            AppLib.getInstance().localResMgr.downMgr.canel(delFiles);
        } else {
            AppLib.getInstance().localResMgr.downMgr.canel(mTempUnDownVideoList);
        }
    }

    /**
     * Decides whether to offer the offline-map button. While the stored param is 0, the last known
     * city is searched; results are -2 for unknown location or no search, -1 for not downloaded
     * (button shown) and 0 for downloaded (button hidden). Otherwise the map instance is released
     * at once.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkOfflineMap() {
        if (null == mOfflineMap) {
            mOfflineMap = new MKOfflineMap();
            mOfflineMap.init(new MKOfflineMapListener() {
                @Override
                public void onGetOfflineMapState(int arg0, int arg1) {
                }
            });
        }
        Object param = VParams.getParam("not_download_offline_map_tagint", 0);
        if (((Integer) param).intValue() == 0) {
            new VTask<Object, Integer>() {

                @Override
                protected Integer doBackground(Object p) {
                    int result = -2;
                    VLocationInfo lastInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                    if (lastInfo != null && lastInfo.city != null && !StringUtils.isEmpty(lastInfo.city)) {
                        List<MKOLSearchRecord> searchList = null;
                        if (null != getOfflineMap(ImageAndVideoActivity.this)) {
                            searchList = getOfflineMap(ImageAndVideoActivity.this).searchCity(lastInfo.city);
                        }
                        if (searchList != null) {
                            result = -1;
                            // The first downloaded match resets the city id to 0 and stops;
                            // otherwise the id of the last record checked stays. Records A not
                            // downloaded then B downloaded: the id goes to A, then to 0.
                            for (MKOLSearchRecord search : searchList) {
                                if (isOfflineMapDownloadedOf(ImageAndVideoActivity.this, search)) {
                                    setCityId(ImageAndVideoActivity.this, 0);
                                    result = 0;
                                    break;
                                } else {
                                    setCityId(ImageAndVideoActivity.this, search.cityID);
                                }
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void doPost(Integer result) {
                    if (result == -1) {
                        VLog.v("VTask", "city offline map not download");
                        getBtnDownloadOfflineMap(ImageAndVideoActivity.this).setVisibility(View.VISIBLE);
                    } else if (result == 0 || result == -2) {
                        VLog.v("VTask", "city offline map is downloaded, or location、city unknown");
                        getBtnDownloadOfflineMap(ImageAndVideoActivity.this).setVisibility(View.GONE);
                    }
                    // The search instance is released after each check; a later check creates a
                    // new one.
                    if (null != getOfflineMap(ImageAndVideoActivity.this)) {
                        getOfflineMap(ImageAndVideoActivity.this).destroy();
                        setOfflineMap(ImageAndVideoActivity.this, null);
                    }
                }
            };
        } else {
            mOfflineMap.destroy();
            mOfflineMap = null;
        }
    }

    /**
     * 删除成功
     */
    private void deleteSuccess() {
        // 本地相册删除后列表改变了
        if (isFromLocalAlbum || isSupportDelRec()) {
            if (mCurrentImagePosition < 0) return;
            mDownloadImages.remove(mCurrentImagePosition);
            belteTixFragmentPageAdapter.fragmentList.remove(mCurrentImagePosition);
            if (isPlayBackList) vbasefileList.remove(mCurrentImagePosition);
            // Example: deleting index 2 of 5 gives position 1, and onNext moves to 2, which now
            // holds the old index 3. Deleting index 0 gives -1, and onNext lands on 0.
            mCurrentImagePosition--;
            // If the list is now empty, onNext closes the screen.
            mOnDownloadImageOsdControlListener.onNext();
            belteTixFragmentPageAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
            // The page keeps its path; the player gets it again so it reflects the deleted local
            // file.
            mCurrentVBaseFilePath = mDownloadImages.get(mCurrentImagePosition);
            if (belteTixFragmentPageAdapter.getItem(mCurrentImagePosition) instanceof LocalPlayerFragment) {
                ((LocalPlayerFragment) belteTixFragmentPageAdapter.getItem(mCurrentImagePosition)).setStrVideoPath(mCurrentVBaseFilePath);
            }
            updateDownloadedViews();
        }
        AppLib.getInstance().videoMgr.notifyMessage(143380, null);
        AppLib.getInstance().localResMgr.notifyMessage(197892, null);
        VToast.makeShort(R.string.album_msg_all_file_deleted);
    }

    /**
     * Two-argument form: the first flag becomes delLocalFile and the second needDelRemote, with
     * deleteOption true.
     */
    private void doDelete(final boolean includerDevice, final boolean includeLocal) {
        doDelete(includerDevice, includeLocal, true);
    }

    private void doDeleteAndroidR(final boolean includerDevice) {
        doDeleteAndroidR(includerDevice, true);
    }

    /**
     * Sends the request body {"ids":[cloudAlbumId]} on a background thread; on success it sends
     * the cloud-delete message and runs deleteSuccess, otherwise it shows a failure toast.
     */
    @SuppressLint("StaticFieldLeak")
    private void doDeleteCouldAlbum() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(cloudAlbumId);
                try {
                    jsonObject.put("ids", jsonArray);
                } catch (Exception e) {
                    VLog.v("ImageAndVideoActivity", e.getMessage());
                }

                return new CloudAlbumDao().deleteCloudAlbum(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    VLog.v("ImageAndVideoActivity", "delete success");
                    AppLib.getInstance().localResMgr.notifyMessage(2293763, Long.valueOf(cloudAlbumId));
                    deleteSuccess();
                } else {
                    VLog.v("ImageAndVideoActivity", "delete fail");
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }
            }
        });
    }

    /**
     * External media can never be deleted, local album media always can. Without an event flag the
     * device must support deleting records or the file must be downloaded; the last check needs a
     * non-null mCurrentVBaseFile.
     */
    private boolean canDelete() {
        if (isExternalMediaPreview) return false;
        if (isFromLocalAlbum) return true;
        if (!isUrgentEvent && !isSnapshotEvent && !isRadarEvent) {
            if (isSupportDelRec()) {
                return true;
            }
            return mCurrentVBaseFile.isFileDownloaded();
        }
        return true;
    }

    /**
     * Sends the local-resource message, then asks the device to delete the file together with all
     * of its trip segments.
     */
    private void doDeleteRemoteAndRefreshUI() {
        AppLib.getInstance().localResMgr.notifyMessage(143430, mCurrentVBaseFile);
        if (mDevice != null) {
            List<VBaseFile> deletingFiles = new ArrayList<>();
            deletingFiles.add(mCurrentVBaseFile);
            if (mCurrentVBaseFile.isSupportTripVideo() || mCurrentVBaseFile.isTripVideo()) {
                deletingFiles.addAll(mCurrentVBaseFile.tripVideo);
            }
            VLog.v("ImageAndVideoActivity", "doDeleteRemoteAndRefreshUI:" + deletingFiles);
            AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice).deleteDeviceFiles(deletingFiles, false);
        }
    }

    /**
     * Applies the full-screen flag to the 360 tab bar, the share tips and the current fragment's
     * overlay buttons.
     */
    private void applyOverlayLayersVisibility() {
        applyOverlayLayerVisibility(mode360TabBar);
        applyOverlayLayerVisibility(clPanoramaShareTips);
        if (belteTixFragmentPageAdapter == null || mCurrentImagePosition < 0 || mCurrentImagePosition >= belteTixFragmentPageAdapter.getCount()) return;
        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (fragment instanceof PhotoViewFragment) {
            ((PhotoViewFragment) fragment).setOverlayButtonsHidden(isFullScreenMode);
        } else if (fragment instanceof LocalPlayerFragment) {
            ((LocalPlayerFragment) fragment).setOverlayButtonsHidden(isFullScreenMode);
        }
    }

    /**
     * Layers already GONE stay GONE; the others turn INVISIBLE so they keep their space and the
     * layout does not jump.
     */
    private void applyOverlayLayerVisibility(View overlayLayer) {
        if (overlayLayer == null) return;
        if (overlayLayer.getVisibility() == View.GONE) return;
        overlayLayer.setVisibility(isFullScreenMode ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only 360 media at a valid position get the mode; other pages keep their own view.
     */
    private void apply360ModeToFragmentAt(int position) {
        if (belteTixFragmentPageAdapter == null || current360Mode == null || position < 0 || position >= belteTixFragmentPageAdapter.getCount() || !is360FileAt(position)) {
            return;
        }
        Fragment fragment = belteTixFragmentPageAdapter.getItem(position);
        if (fragment instanceof LocalPlayerFragment) {
            ((LocalPlayerFragment) fragment).switch360Mode(current360Mode);
        } else if (fragment instanceof PhotoViewFragment) {
            ((PhotoViewFragment) fragment).switch360Mode(current360Mode);
        }
    }

    /**
     * Applies the mode to the current page and its two neighbours, matching the offscreen limit of
     * 1. At position 0 of 5 that is pages 0 and 1; at the last page, the last two.
     */
    private void applyCurrent360ModeToFragment() {
        if (belteTixFragmentPageAdapter == null || current360Mode == null || mDownloadImages.isEmpty()) return;
        int count = belteTixFragmentPageAdapter.getCount();
        if (count <= 0 || mCurrentImagePosition < 0 || mCurrentImagePosition >= count) return;

        // 当前页及相邻两页
        int start = Math.max(0, mCurrentImagePosition - 1);
        int end = Math.min(count - 1, mCurrentImagePosition + 1);
        for (int index = start; index <= end; index++) {
            apply360ModeToFragmentAt(index);
        }
    }

    /**
     * Hides the bottom bar, radar icon and both maps while in AI preview.
     */
    private void hideAiPreviewUiElements() {
        findViewById(R.id.cl_bottom).setVisibility(View.GONE);
        ivAiRadar.setVisibility(View.GONE);

        if (frameMapView != null) {
            frameMapView.setVisibility(View.GONE);
        }

        if (mMapLayout != null) {
            mMapLayout.setVisibility(View.GONE);
        }
    }

    private void hideAiPreviewTitle() {
        mTvDownloadImageTitle.setText("");
        mTvDownloadImageTitle.setVisibility(View.GONE);
    }

    /**
     * Hides every action used by external preview, then rechecks the share tips, which depend on
     * the share button.
     */
    private void hideExternalPreviewActions() {
        mDownloadImageButtonLayout.setVisibility(View.GONE);
        findViewById(R.id.fl_download_image).setVisibility(View.GONE);
        findViewById(R.id.fl_share_image).setVisibility(View.GONE);
        findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        rlBtnDownloadImageMap.setVisibility(View.GONE);
        ivRightBtn.setVisibility(View.GONE);
        updatePanoramaShareTipsVisibility();
    }


    private void downloadOfflineMap() {
        XPopupUtils.showOfflineMapDownload(this, () -> startOfflineMapDownload());
    }

    /**
     * Returns the first item whose localUrl equals the path, or -1 when none does.
     */
    private int findExternalMediaPosition(String imagePath) {
        for (int i = 0; i < externalMediaFiles.size(); i++) {
            VBaseFile item = externalMediaFiles.get(i);
            if (item != null && pathEquals(item.localUrl, imagePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws the track line and one marker per event point, skipping a point with the same position
     * as the one before it in the same info. Points (1,2),(1,2),(3,4) give two markers.
     */
    private void fillGpsInfos(List<GpsRmcInfo> gpsList) {
        OptionLine optionLine = OverlayFactory.getOptionLine(gpsList);
        if (optionLine != null) {
            VLog.v("ImageAndVideoActivity", "has gps, optionLine = " + optionLine);
            ArrayList<TrackPointData> eventDataList = new ArrayList<>();
            for (GpsRmcInfo info : gpsList) {
                ArrayList<TrackPointData> eventDatas = info.eventDatas;
                if (eventDatas != null && !eventDatas.isEmpty()) {
                    // Skip consecutive points at the same position
                    TrackPointData lastData = null;
                    for (TrackPointData eventData : eventDatas) {
                        if (lastData == null || eventData.latitude != lastData.latitude
                                || eventData.longitude != lastData.longitude) {
                            eventDataList.add(eventData);
                        }
                        lastData = eventData;
                    }
                }
            }
            VLog.v("ImageAndVideoActivity", "has gps, eventData.size() = " + eventDataList.size());
            VLog.v("ImageAndVideoActivity", "has gps, eventData = " + eventDataList);
            frameMapView.setTrackByFile(optionLine, eventDataList, false);
            // The map starts at the first fix; onNotifyVideoProgressChange moves it as the video
            // plays.
            frameMapView.updateLocation(gpsList.get(0));
        }
    }

    /**
     * Videos whose duration exceeds 20000 go to the exposure filter screen. Shorter ones get three
     * report images extracted on a background thread while the edit page is opened at once; each
     * finished image is announced through a videoMgr message.
     */
    @SuppressLint({"StaticFieldLeak"})
    private void exposureAction() {
        mIsExposure = true;
        String videoPath = mCurrentVBaseFile.localUrl.replace("file://", "");
        VVideo video = (VVideo) mCurrentVBaseFile;
        if (video.duration > 20000) {
            OnRoadKtIntents.routeToVideoFilterExposure(this, videoPath, VideoOperateService.getVideoDuration(mCurrentVBaseFile.localUrl));
            mIsExposure = false;
            return;
        }
        // An attached image is used only when its download finished; otherwise the first picture
        // is extracted from the video.
        mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(videoPath, true);
        if (mAttachImage == null || !mAttachImage.isDownFinish) {
            mAttachImage = null;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            String videoResolution = null;

            @Override
            protected Integer doInBackground(Object... objects) {
                int isGetImgSuss = 0;
                if (null != video) {
                    try {
                        videoResolution = VideoOperateService.getVideoResolution(video.localUrl, "1920x1080");

                        /**
                         * 带图片取第一张
                         */
                        if (mAttachImage != null) {
                            MediaGpsInfo gps = MapUtils.readGpsFromMediaFile(mAttachImage.localUrl);
                            // The attached image is copied and its GPS data written back into the
                            // copy, so the report image keeps the location.
                            FileUtils.copyFile(mAttachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
                            MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, gps);
                        } else {
                            isGetImgSuss = VideoOperateService.extractImgFromVideo(video.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, videoResolution, 5);
                        }
                        AppLib.getInstance().videoMgr.notifyMessage(196612, null);
                        /**
                         * 视频第2秒
                         */
                        isGetImgSuss = VideoOperateService.extractImgFromVideo(video.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH2, videoResolution, 2);
                        AppLib.getInstance().videoMgr.notifyMessage(196613, null);
                        /**
                         * 视频第8秒
                         */
                        isGetImgSuss = VideoOperateService.extractImgFromVideo(video.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH3, videoResolution, 8);
                        AppLib.getInstance().videoMgr.notifyMessage(196614, null);

                    } catch (Exception e) {
                        VLog.e("ImageAndVideoActivity", e);
                    }
                }
                return isGetImgSuss;
            }

            @Override
            protected void onPostExecute(Integer rtn) {
                super.onPostExecute(rtn);

            }
        });
        startEditPage(video);
    }

    /**
     * Returns pan, pitch and scale of the current spherical 360 view, or null when the page is not
     * a video shown in that view.
     */
    private float[] getCurrent360VrState() {
        if (belteTixFragmentPageAdapter != null && mCurrentImagePosition >= 0 && mCurrentImagePosition < belteTixFragmentPageAdapter.getCount()) {
            Fragment currentFragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
            if (currentFragment instanceof LocalPlayerFragment) {
                SurfaceView surfaceView = ((LocalPlayerFragment) currentFragment).getCurrent360SurfaceView();
                if (surfaceView instanceof FisheyeSphericalView) {
                    FisheyeSphericalView vrView = (FisheyeSphericalView) surfaceView;
                    return new float[]{vrView.getCurrentPanAngle(), vrView.getCurrentPitchAngle(), vrView.getCurrentVrScale()};
                }
            }
        }
        return null;
    }

    /**
     * Recreates the map when onDestroy has nulled it, so late callers still get a map.
     */
    private SparseArray<String> getDownloadedMap() {
        if (mDownloadedImageMap == null) {
            mDownloadedImageMap = new SparseArray<>();
        }
        return mDownloadedImageMap;
    }

    private String getRealVideoPath(String videoPath) {
        if (videoPath != null && !StringUtils.isEmpty(videoPath)) {
            String realPath = videoPath.replace("file://", "");
            if (realPath.startsWith("http")) {
                if (mDownloadImages != null && mDownloadImages.size() > 0) {
                    String videoFileName = FileUtils.getFileName(realPath);
                    Iterator<String> iterator = mDownloadImages.iterator();

                    while (iterator.hasNext()) {
                        String imgPath = iterator.next();
                        String imgFileName = FileUtils.getFileName(imgPath);
                        boolean isReturnPath;
                        if (isCloudAlbum) {
                            isReturnPath = videoFileName.equals(imgFileName);
                        } else {
                            isReturnPath = DeviceRouterService.getInstance().deviceRouter.isReturnPath(imgFileName, videoFileName, vbasefileList);
                        }
                        if (isReturnPath) {
                            return imgPath;
                        }
                    }
                }

                return "";
            }
            return realPath;
        }

        return "";
    }

    /**
     * Fills missing device info on a file from the current operated sub-device, or mDevice when
     * there is none, and writes the change to the database. External media and a missing device
     * are skipped.
     */
    private void ensureBaseFileDevice(@Nullable VBaseFile file) {
        if (file == null) {
            return;
        }

        if (isExternalMediaPreview) {
            return;
        }
        if (mDevice == null) {
            return;
        }

        Device dev = this.mDevice.getCurOprDev() != null ? this.mDevice.getCurOprDev() : this.mDevice;
        if (file.deviceBssid == null || file.deviceBssid.isEmpty() || file.getDevice() == null) {
            file.updateByDev(dev);
            //数据库重新内容
            if (file instanceof VImage) {
                AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl((VImage) file);
            } else if (file instanceof VVideo) {
                AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl((VVideo) file);
            }
        }
    }

    /**
     * Shows the finish state in the dialog and refreshes title and buttons. Image pages are
     * rebuilt, video pages are not, so a playing video keeps its fragment.
     */
    private void finishDownload() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.dismissWithContent(getString(R.string.dialog_download_finish_des), R.drawable.ic_popup_finish);
        }

        updateTitle();
        updateDownloadedViews();
        if (shouldRefreshDownloadedPage()) {
            isAutoPlayed = false;
            belteTixFragmentPageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Starts a manual download of the current video and its trip segments, then pauses playback. A
     * direct download is used for external media, no device, a device without multi-thread
     * playback, supportSmallStream 2, or a missing media controller.
     */
    private void downloadVideo() {
        if (!isPlayBackList) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EVENT_DOWNLOAD));
        }
        String realPath = getRealVideoPath(mCurrentVBaseFilePath);
        if (StringUtils.isEmpty(realPath)) {
            VLog.v("ImageAndVideoActivity", "download, real video path is empty");
            return;
        }
        Fragment currentFragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (!(currentFragment instanceof LocalPlayerFragment)) {
            return;
        }
        LocalPlayerFragment localPlayerFragment = (LocalPlayerFragment) currentFragment;
        // With no file record there is nothing to download, so playback is only paused.
        VBaseFile fileToDownload = videoPlayBackMiniOneAndS601(realPath);
        if (fileToDownload == null) {
            localPlayerFragment.mediaPause();
            return;
        }

        // Cloud and external videos get type 7 and the urgent flag, as downImage does for cloud
        // images.
        if (isCloudAlbum || isExternalMediaPreview) {
            fileToDownload.type = 7;
            fileToDownload.isUrgentFile = true;
        }
        // The pending list holds the main file followed by its trip segments; its size becomes the
        // total the dialog counts against.
        mTempUnDownVideoList.clear();
        boolean hasTripVideo = !CollectionUtils.isNullOrEmpty(fileToDownload.tripVideo);
        mTempUnDownVideoList.add(fileToDownload);
        if (hasTripVideo) {
            mTempUnDownVideoList.addAll(fileToDownload.tripVideo);
        }
        CollectionUtils.foreach(mTempUnDownVideoList, item -> markFileChecked(item));
        mTempUnDownTotalSize = mTempUnDownVideoList.size();
        mIsManualDownload = true;

        Device dev = fileToDownload.getDevice();
        if (isExternalMediaPreview || dev == null || !dev.isMultiThreadPlayBack() || dev.supportSmallStream == 2
                || localPlayerFragment.mediaCtrl == null) {
            AppLib.getInstance().localResMgr.downMgr.download(mTempUnDownVideoList, hasTripVideo);
        } else {
            // Rear camera files, trip videos and thumb videos are downloaded directly; other files
            // are saved from the playback proxy, falling back to a direct download when that save
            // fails.
            boolean isRearVideo = localPlayerFragment.isSpecialCamCurrentBaseFile != null
                    && (VBaseFile.isRearCamFile(localPlayerFragment.isSpecialCamCurrentBaseFile.name)
                    || localPlayerFragment.isSpecialCamCurrentBaseFile.isSupportTripVideo()
                    || VVideo.isThumbVideo(localPlayerFragment.isSpecialCamCurrentBaseFile.remoteUrl));
            if (isRearVideo) {
                AppLib.getInstance().localResMgr.downMgr.download(mTempUnDownVideoList, hasTripVideo);
            } else {
                VLog.v("ImageAndVideoActivity", "saveProxyFile");
                if (!localPlayerFragment.mediaCtrl.saveProxyFile()) {
                    VLog.v("ImageAndVideoActivity", "saveProxyFile failed, proxy is null, fallback to direct download");
                    AppLib.getInstance().localResMgr.downMgr.download(mTempUnDownVideoList, hasTripVideo);
                }
            }
        }
        localPlayerFragment.mediaPause();
    }

    /**
     * The download starts only from the callback run when storage permission is granted.
     */
    private void downloadWithPermissionCheck() {
        PermissionUtils.requestStoragePermission(this, () -> onDownloadPermissionGranted());
    }

    /**
     * Cloud, collections and external files need the internet. External items are downloaded only
     * when they are an image or video not yet downloaded; otherwise an image record means an image
     * download and anything else a video download.
     */
    private void download() {
        boolean isNeedNet = isCloudAlbum || isFromCollections || isExternalMediaPreview;
        if (!NetworkUtils.isInternetConnected() && isNeedNet) {
            VToast.makeLong(getResources().getString(R.string.track_rank_no_network_alert));
            return;
        }
        if (isExternalMediaPreview) {
            if (!(mCurrentVBaseFile instanceof VImage || mCurrentVBaseFile instanceof VVideo) || isExternalMediaDownloaded(mCurrentVBaseFile)) {
                return;
            }
            showDownloadImageDialog();
            if (mCurrentVBaseFile instanceof VImage) {
                downImage((VImage) mCurrentVBaseFile);
            } else {
                downloadVideo();
            }
            return;
        }
        showDownloadImageDialog();
        VImage image = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
        if (image != null) {
            downImage(image);
        } else {
            downloadVideo();
        }
    }

    /**
     * Reads every launch option, fills the path list, checks the start position, and builds one
     * fragment per path before wiring the pager. It calls finish and returns early when the list
     * is empty or the position is out of range.
     */
    private void initData() {
        DisplayUtils.keepScreenOn(ImageAndVideoActivity.this, false);
        String dev_bssid = getIntent().getStringExtra("bssid");
        String dev_uuid = getIntent().getStringExtra("devUuid");
        isFromLocalAlbum = getIntent().getBooleanExtra("key_is_from_local_album", false);
        isAiPreviewMode = getIntent().getBooleanExtra("key_ai_preview_mode", false);
        isAiPreviewPanoramaLocked = getIntent().getBooleanExtra("key_ai_preview_panorama_locked", false);
        isAiPreviewSrEnabled = getIntent().getBooleanExtra("key_ai_preview_sr_enabled", false);
        aiPreviewLocked360ModeValue = getIntent().getIntExtra("key_ai_preview_locked_360_mode", 0);
        aiPreviewSelectedPath = getIntent().getStringExtra("key_ai_preview_selected_path");
        aiPreviewTemplate = (AiTemplate) getIntent().getSerializableExtra("key_ai_preview_template");
        isSnapshotEvent = getIntent().getBooleanExtra("is_snapshot_event", false);
        isUrgentEvent = getIntent().getBooleanExtra("is_urgent_event", false);
        isRadarEvent = getIntent().getBooleanExtra("is_radar_event", false);
        isFromAlarm = getIntent().getBooleanExtra("key_is_from_alarm", false);
        alarmMediaBssid = getIntent().getStringExtra("key_alarm_media_bssid");
        isCloudAlbum = getIntent().getBooleanExtra("key_is_type_cloud_album", false);
        cloudAlbumId = getIntent().getLongExtra("key_cloud_album_id", 0);
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(dev_uuid, dev_bssid);
        isFromCollections = getIntent().getBooleanExtra("key_from_collections", false);
        isPlayBackList = getIntent().getBooleanExtra("play_back_list", false);
        isExternalMediaPreview = getIntent().getBooleanExtra("key_external_media_preview", false);
        VLog.v("ImageAndVideoActivity", "isFromAlarm = " + isFromAlarm);
        if(isExternalMediaPreview){
            // Items without a localUrl are dropped from both lists together so they stay
            // index-aligned.
            for (VBaseFile file : AlbumPathHolder.getInstance().getExternalMediaFiles()) {
                if(file != null && !StringUtils.isEmpty(file.localUrl)){
                    externalMediaFiles.add(file);
                    mDownloadImages.add(file.localUrl);
                }
            }
        }else {
            if (isPlayBackList) {
                vbasefileList = AlbumPathHolder.getInstance().getBaseFilesList();
            }
            // Paths from AlbumPathHolder win; the intent extra is used only when that array is
            // empty.
            String[] download_images = AlbumPathHolder.getInstance().getAlbumPathArray();
            if (download_images.length <= 0) {
                download_images = getIntent().getStringArrayExtra("key_download_images");
            }
            if (download_images != null) {
                Collections.addAll(mDownloadImages, download_images);
            }
        }

        if (mDownloadImages == null || mDownloadImages.size() == 0) {
            VLog.v("ImageAndVideoActivity", "download images is null or empty");
            finish();
            return;
        }

        // When the playback list is longer than the path list, entries whose localUrl is not among
        // the paths are removed. With 10 entries and 8 paths only the listed ones stay.
        if(vbasefileList != null){
            VLog.v("ImageAndVideoActivity", "1 vbasefileList.size:" + vbasefileList.size()
                    + "  mDownloadImages.size:" + mDownloadImages.size());
            Iterator<VBaseFile> itor = vbasefileList.iterator();
            if(vbasefileList.size() > mDownloadImages.size()){
                while (itor.hasNext()){
                    VBaseFile file = itor.next();
                    if(!mDownloadImages.contains(file.localUrl)){
                        itor.remove();
                    }
                }
            }
            VLog.v("ImageAndVideoActivity", "2 vbasefileList.size:" + vbasefileList.size()
                    + "  mDownloadImages.size:" + mDownloadImages.size());
        }

        mCurrentImagePosition = getIntent().getIntExtra("key_download_image_position", 0);

        // A start position outside the path list closes the screen; with 3 paths, positions 0 to 2
        // are allowed.
        boolean isContain = mCurrentImagePosition >= 0 && mCurrentImagePosition < mDownloadImages.size();
        if ( !isContain) {
            VLog.v("ImageAndVideoActivity", "position is = " + mCurrentImagePosition  + ", length = " + mDownloadImages.size());
            finish();
            return;
        }

        if (isPlayBackList && mCurrentImagePosition >= vbasefileList.size()) {
            VLog.v("ImageAndVideoActivity", "isPlayBackList position is = " + mCurrentImagePosition + ", length = " + vbasefileList.size());
            finish();
            return;
        }

        mCurrentVBaseFilePath = mDownloadImages.get(mCurrentImagePosition);
        mCurrentVBaseFile = resolveBaseFile(mCurrentImagePosition, mCurrentVBaseFilePath);
        if(mCurrentVBaseFile instanceof VImage){
            isAutoPlayed = true;
        }
        loadImageFilePath();
        VLog.v("ImageAndVideoActivity", "mCurrentImageFile:" + mCurrentVBaseFilePath);
        // For an auto-download device whose file is missing or unfinished, the partial local file
        // is deleted. The delete runs inside the log message argument, so the call must stay even
        // if logging changes.
        if(mDevice != null){
            if(mDevice.canAutoDown()){
                if(mCurrentVBaseFile == null || !mCurrentVBaseFile.isDownFinish){
                    VLog.v("ImageAndVideoActivity", "current is auto down, image non down finish, path = "
                            + mCurrentVBaseFilePath + ",delete result = " + FileUtils.deleteFile(mCurrentVBaseFilePath));
                }
            }
        }
        if(isImageDownloaded(mCurrentVBaseFilePath)){
            getDownloadedMap().put(mCurrentImagePosition, mCurrentVBaseFilePath);
        }

        updateTitle();

        // Video paths get a LocalPlayerFragment and everything else, including unresolved paths, a
        // PhotoViewFragment. In playback mode the playback entry decides whether a page is a
        // video.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mDownloadImages.size(); i++) {
            final String imgPath = mDownloadImages.get(i);
            VBaseFile file = resolveBaseFile(i, imgPath);
            VVideo video = file instanceof VVideo ? (VVideo)file : null;
            boolean isVideo = video != null;
            if(isPlayBackList){
                if(vbasefileList != null && i < vbasefileList.size()) {
                    VBaseFile playBackFile = vbasefileList.get(i);
                    isVideo = playBackFile instanceof VVideo;
                    if (isVideo) {
                        video = (VVideo) playBackFile;
                    }
                }
            }

            if (isVideo) {
                Fragment fragment = new LocalPlayerFragment();
                Bundle bundle = new Bundle();
                String[] array = new String[]{imgPath};

                if(isPlayBackList) {
                    // Breaking here stops building pages, so the adapter then has fewer pages than
                    // the path list.
                    if (i > vbasefileList.size() - 1) {
                        VLog.e("ImageAndVideoActivity", "i>vbasefileList.size()-1");
                        break;
                    }
                    if(i == mCurrentImagePosition){
                        ensureBaseFileDevice(video);
                    }
                    // A playback video plays all its trip segment paths in order instead of the
                    // single path.
                    List<String> strings = video.getTripVideoPaths();
                    array = strings.toArray(new String[0]);
                    bundle.putSerializable("v_base_file", video);
                    bundle.putBoolean("is_special_cam", isPlayBackList);
                }else{
                    if(i == mCurrentImagePosition){
                        ensureBaseFileDevice(video);
                    }
                    bundle.putSerializable("v_base_file", video);
                }

                // Each fragment gets an array of its own, so its start index is always 0.
                bundle.putInt("position", 0);
                bundle.putStringArray("extra", array);
                bundle.putBoolean("key_key_is_cloud_album", isCloudAlbum);
                bundle.putBoolean("key_key_is_external_media", isExternalMediaPreview);
                // Forces the locked panorama mode on video pages, VR_VIEW when no mode value was
                // passed.
                if (isAiPreviewPanoramaLocked) {
                    int previewMode = aiPreviewLocked360ModeValue > 0 ? aiPreviewLocked360ModeValue : Mode360.VR_VIEW.getValue();
                    bundle.putInt("key_forced_360_mode", previewMode);
                }
                putDeviceExtras(bundle, resolveMediaOwnerDevice(video));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                Fragment fragment = new PhotoViewFragment();
                Bundle bundle = new Bundle();

                // Images with no record still get a page; the file argument is then null.
                VImage vImage = file instanceof VImage ? (VImage)file : null;
                if(i == mCurrentImagePosition){
                    ensureBaseFileDevice(vImage);
                }
                bundle.putStringArray("extra", new String[]{imgPath});
                bundle.putSerializable("v_base_file", vImage);
                bundle.putInt("position", 0);
                bundle.putBoolean("key_key_is_cloud_album", isCloudAlbum);
                putDeviceExtras(bundle, resolveMediaOwnerDevice(vImage));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        belteTixFragmentPageAdapter = new BelteTixFragmentStatePageAdapter(getSupportFragmentManager(),
                fragments);
        rvDownloadImage.setAdapter(belteTixFragmentPageAdapter);
        rvDownloadImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores a position past the path list, which can occur after the list shrinks.
                if(position >= ImageAndVideoActivity.getDownloadImages(ImageAndVideoActivity.this).size()){
                    return;
                }
                // onNext or onLast reloads the file for the new page; the position is then set to
                // the exact index, because those methods move by one and clamp.
                boolean current360Changed = ImageAndVideoActivity.getCurrentImagePosition(ImageAndVideoActivity.this) != position;
                if (ImageAndVideoActivity.getCurrentImagePosition(ImageAndVideoActivity.this) != position) {
                    if (position > ImageAndVideoActivity.getCurrentImagePosition(ImageAndVideoActivity.this)) {
                        ImageAndVideoActivity.getOnDownloadImageOsdControlListener(ImageAndVideoActivity.this).onNext();
                    } else{
                        ImageAndVideoActivity.getOnDownloadImageOsdControlListener(ImageAndVideoActivity.this).onLast();
                    }
                }
                ImageAndVideoActivity.setCurrentImagePosition(ImageAndVideoActivity.this, position);
                String path = ImageAndVideoActivity.getDownloadImages(ImageAndVideoActivity.this).get(position);
                ImageAndVideoActivity activity = ImageAndVideoActivity.this;
                // When the stored current path differs from the selected page's path, the
                // manual-download flag is cleared so the old file's progress stops updating the
                // dialog.
                if (!ImageAndVideoActivity.pathEqualsOf(activity, activity.mCurrentVBaseFilePath, path)) {
                    ImageAndVideoActivity.setManualDownload(ImageAndVideoActivity.this, false);
                }
                AppLib.getInstance().videoMgr.notifyMessage(143380, null);
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
                // The map is closed on each page change; the new page decides again whether to
                // offer it.
                setMapVisibility(View.GONE, 143378);
                ImageAndVideoActivity.callLoadImageFilePath(ImageAndVideoActivity.this);
                // Auto-play is scheduled only for a real change of page, after a short delay via
                // mUiHandler.
                if (current360Changed) {
                    ImageAndVideoActivity.invokeScheduleAutoPlayCurrentPage(ImageAndVideoActivity.this);
                }
            }
        });
        rvDownloadImage.setCurrentItem(mCurrentImagePosition);
        // Keeps one page on each side alive, which is the range applyCurrent360ModeToFragment
        // updates.
        rvDownloadImage.setOffscreenPageLimit(1);
    }

    /**
     * Registers button, map and download listeners; the three AppLib registrations are removed in
     * onDestroy. applyAiPreviewMode may replace the right button's listener afterwards.
     */
    private void initListener() {
        mBtnBack.setOnClickListener(this);
        ivRightBtn.setOnClickListener(this::onDeleteButtonClick);
        ivAiRadar.setOnClickListener(v -> onAiRadarClick(this, v));
        mBtnDownloadImage.setOnClickListener(this);
        mBtnShareImage.setOnClickListener(this);
        btnDownloadImageMap.setOnClickListener(this);
        menuSnapshot.setOnClickListener(this);

        ivDownloadImageGoneMap.setOnClickListener(this);
        mBtnDownloadOfflineMap.setOnClickListener(this);
        ivCaptureImgImageAndVideo.setOnClickListener(this);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().localResMgr.downMgr.registerListener(mFileDownloadListener);
        // Subscribes to message 143381, handled in msgArrival to show or hide the snapshot menu.
        AppLib.getInstance().localResMgr.register(143381, this);
        mMapCtrl.setOnMapClickListener(new IMapAdapter.VMapClickListener() {
            @Override
            public void onMapClick(VLatLng latlng) {
                mMapCtrl.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(Object poi) {
                mMapCtrl.hideInfoWindow();
                return false;
            }
        });
        mMapCtrl.setOnMarkerClickListener(this::onMarkerClick);
        frameMapView.ivFrameMapGoneMap.setOnClickListener(this::onMapCloseClick);
    }

    /**
     * Must run before initData, which uses the pager, buttons and map controller found here. The
     * 360 mode comes from the stored state so the last choice carries over between screens.
     */
    private void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_full));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mTitleBarLayout = findViewById(R.id.include_title_back);
        mBtnBack = findViewById(R.id.title_back);
        mTvDownloadImageTitle = findViewById(R.id.tv_title);
        ivRightBtn = findViewById(R.id.iv_right_btn);
        ivAiRadar = findViewById(R.id.iv_ai_radar);

        rvDownloadImage = findViewById(R.id.rv_download_image);
        ivCaptureImgImageAndVideo = findViewById(R.id.iv_capture_img_image_and_video);
        mDownloadImageButtonLayout = findViewById(R.id.rl_download_image_button_layout);
        mBtnDownloadImage = findViewById(R.id.btn_download_image);
        mBtnShareImage = findViewById(R.id.btn_share_image);
        menuSnapshot = findViewById(R.id.menu_snapshot);
        btnDownloadImageMap = findViewById(R.id.btn_download_image_map);
        ivDownloadImageGoneMap = findViewById(R.id.iv_download_image_gone_map);
        mMapLayout = findViewById(R.id.fl_map_layout);
        rlBtnDownloadImageMap = findViewById(R.id.rl_download_image_map);

        VMapView mapView = (VMapView) findViewById(R.id.map_view);
        frameMapView = (FrameMapView) findViewById(R.id.map_view_lay);
        mBtnDownloadOfflineMap = findViewById(R.id.btn_download_offline_map);
        mMapCtrl = mapView.getAdapter();

        current360Mode = Mode360StateStore.getMode();
        mode360TabBar = findViewById(R.id.mode_360_tab_bar);
        mode360TabBar.setOnModeSelectedListener(this::on360ModeSelected);
        clPanoramaShareTips = findViewById(R.id.cl_panorama_share_tips);
        findViewById(R.id.iv_panorama_share_tips_close).setOnClickListener(this::onPanoramaShareTipsClose);

        mMapCtrl.initData(this::hideMapControls);
        frameMapView.initMap(this);
        update360ButtonState();
    }

    /**
     * True only in AI preview mode when the picked path equals the page shown.
     */
    private boolean isCurrentAiPreviewSelected() {
        return isAiPreviewMode && mCurrentVBaseFilePath != null && mCurrentVBaseFilePath.equals(aiPreviewSelectedPath);
    }

    /**
     * Reuses the loaded current file when it matches the path and resolves the file otherwise;
     * false for a position outside the path list.
     */
    private boolean is360FileAt(int position) {
        if (position < 0 || position >= mDownloadImages.size()) {
            return false;
        }
        String imgPath = mDownloadImages.get(position);
        VBaseFile file = (position == mCurrentImagePosition && mCurrentVBaseFile != null
                && pathEquals(mCurrentVBaseFile.localUrl, imgPath))
                ? mCurrentVBaseFile : resolveBaseFile(position, imgPath);
        return FisheyeThumb.is360Media(file, resolveMediaOwnerDevice(file));
    }

    /**
     * Auto-download applies when either the snapshot or urgency option is on, and never for cloud,
     * playback or external lists.
     */
    private boolean isAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        VLog.v("ImageAndVideoActivity", "isAutoDownSnapshotOnWifi:" + config.isAutoDownSnapshotOnWifi
                + "   isSnapshotEvent:" + isSnapshotEvent
                +"  isAutoDownUrgencyOnWifi:" + config.isAutoDownUrgencyOnWifi
                + "   isUrgentEvent:" + isUrgentEvent);
        if (config.isAutoDownSnapshotOnWifi || config.isAutoDownUrgencyOnWifi) {
            return !isCloudAlbum && !isPlayBackList && !isExternalMediaPreview;
        }
        return false;
    }

    /**
     * Counts an external item as downloaded only when its database record is finished and its file
     * exists.
     */
    private boolean isExternalMediaDownloaded(VBaseFile externalMedia) {
        if (!isExternalMediaPreview || externalMedia == null) {
            return false;
        }
        VBaseFile downloaded = queryDownloadedExternalMedia(externalMedia);
        return downloaded != null && downloaded.isDownFinish && downloaded.currentFileExits();
    }

    /**
     * Downloaded means the file exists and its image record is finished. A local album path always
     * counts, and an alarm path counts when the file exists, record or not.
     */
    private boolean isImageDownloaded(String imagePath) {
        if (isExternalMediaPreview) {
            VBaseFile baseFile = this.resolveBaseFile(imagePath);
            return baseFile instanceof VImage && isExternalMediaDownloaded(baseFile);
        }
        VBaseFile baseFile = this.resolveBaseFile(imagePath);
        VImage image = baseFile instanceof VImage ? (VImage) baseFile : null;
        boolean isDownFinish = image != null && image.isDownFinish;
        boolean isExist = new File(imagePath).exists();
        VLog.v("ImageAndVideoActivity", "image = " + image);
        VLog.v("ImageAndVideoActivity",
                "isDownFinish = " + isDownFinish + ", isExist = " + isExist + ", imagePath = " + imagePath + ", isFromLocalAlbum = " + isFromLocalAlbum);

        return isExist && isDownFinish || isFromLocalAlbum || isFromAlarm && isExist;

    }

    /**
     * Matches the search record's city id against the offline maps already stored; needs
     * mOfflineMap to be set.
     */
    private boolean isOfflineMapDownloaded(MKOLSearchRecord record) {
        List<MKOLUpdateElement> localMapList = mOfflineMap.getAllUpdateInfo();
        if (localMapList != null) {
            for (MKOLUpdateElement ele : localMapList) {
                if (record.cityID == ele.cityID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deleting records is allowed when the device supports it, or for any of the three event
     * launches.
     */
    private boolean isSupportDelRec() {
        return isSupportPiRide() || (mDevice != null && mDevice.isSupportDelRec()) ||
                isSnapshotEvent ||
                isUrgentEvent ||
                isRadarEvent;
    }

    private boolean isSupportPiRide() {
        return mDevice != null && mDevice.isSupportPiRide();
    }

    /**
     * Takes a file name, not a path. It matches only during a manual download and only against the
     * current file's name or one of its trip segment names.
     */
    private boolean isTripVideoDownload(String tripPath) {
        // Without a current file no trip video can match.
        if (mCurrentVBaseFile != null && mCurrentVBaseFile.isSupportTripVideo()) {
            if (mIsManualDownload && tripPath.equals(mCurrentVBaseFile.name)) {
                return true;
            }
            for (VVideo tripVi : mCurrentVBaseFile.tripVideo) {
                if (mIsManualDownload && tripPath.equals(tripVi.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static forwarders that let the listeners and tasks reach the private methods.
     */
    static int callFindExternalMediaPosition(ImageAndVideoActivity activity, String path) {
        return activity.findExternalMediaPosition(path);
    }

    static void callFinishDownload(ImageAndVideoActivity activity) {
        activity.finishDownload();
    }

    static SparseArray callGetDownloadedMap(ImageAndVideoActivity activity) {
        return activity.getDownloadedMap();
    }

    private void onAiPreviewSelectClick(View v) {
        toggleAiPreviewSelection();
    }

    /**
     * Needs the page shown to be the picked one, and ignores taps within 3 seconds. It opens the
     * next AI step with the video record, then closes; finish then rewrites the result through
     * applyAiPreviewResult, which adds the has-selection flag.
     */
    private void onAiPreviewNextClick(View v) {
        if (!isCurrentAiPreviewSelected()) {
            return;
        }
        if (shouldInterceptAiPreviewNextClick()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("key_ai_preview_result_path", aiPreviewSelectedPath);
        setResult(RESULT_OK, result);

        if (aiPreviewTemplate != null && aiPreviewSelectedPath != null) {
            VVideo videoFile = null;
            // Uses the loaded object when it is the picked video; otherwise looks it up, and the
            // lookup may return null.
            if (mCurrentVBaseFile instanceof VVideo && pathEquals(aiPreviewSelectedPath, mCurrentVBaseFilePath)) {
                videoFile = (VVideo) mCurrentVBaseFile;
            } else {
                videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(aiPreviewSelectedPath);
            }
            AiWorkshopNextStepHelper.start(this, aiPreviewTemplate, videoFile, aiPreviewSelectedPath);
        }
        finish();
    }

    /**
     * Kotlin callback of the confirm dialog, so it returns Unit (null). isFromDev is the
     * need-to-delete-on-device flag, deleteFile the device support flag, isCloudDelete the
     * checkbox state. The cloud album is checked first, then device deletion, local album, and
     * device support.
     */
    private Unit onDeleteConfirmed(boolean isFromDev, boolean deleteFile, Boolean isCloudDelete) {
        if (mCurrentVBaseFile == null) {
            return null;
        }
        if (isCloudAlbum) {
            doDeleteCouldAlbum();
        } else if (isFromDev) {
            if (isCloudDelete) {
                doDeleteAndroidR(true);
            } else {
                doDelete(false, true);
            }
        } else if (isFromLocalAlbum) {
            doDeleteAndroidR(false);
        } else if (deleteFile) {
            doDelete(true, true);
        } else {
            doDeleteAndroidR(false, false);
        }
        return null;
    }

    /**
     * Stores the city id so later checks stop offering the button, hides it, and downloads only
     * while wifi reaches the internet. Nothing happens when the city id is 0.
     */
    private void startOfflineMapDownload() {
        if (this.mCityId != 0) {
            VParams.putParam("not_download_offline_map_tagint", this.mCityId);
            mBtnDownloadOfflineMap.setVisibility(View.GONE);
            if (AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isConnectedWifi2Intenet()) {
                MKOfflineMap offlineMap = new MKOfflineMap();
                mDownloadOfflineMap = offlineMap;
                offlineMap.init((type, state) -> onOfflineMapStateChanged(type, state));
                offlineMap.importOfflineData();
                offlineMap.start(this.mCityId);
            }
        }
    }

    private void onOfflineMapStateChanged(int type, int state) {
        VLog.v("ImageAndVideoActivity", "offline map download type = " + type + ", state = " + state);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Marks a file as picked for the download manager.
     */
    private static void markFileChecked(VBaseFile file) {
        file.isCheck = true;
    }

    /**
     * Kotlin callback, so it returns Unit (null) after starting the download.
     */
    private Unit onDownloadPermissionGranted() {
        download();
        return null;
    }

    /**
     * A reportable video opens the delete/report menu; anything else goes straight to delete.
     */
    private void onDeleteButtonClick(View v) {
        if (mCurrentVBaseFile instanceof VVideo && isSupportReport(mCurrentVBaseFile)) {
            showBottomMenu();
        } else {
            delete();
        }
    }

    private void onAiRadarClick(Context context, View v) {
        XPopupCommonUtils.showBubble(context, ivAiRadar, context.getString(R.string.ai_recognition_record_files), DisplayUtils.dip2px(getContext(), 18.0F));
    }

    /**
     * Opens or closes the event info window for markers that carry track extras, filling it from
     * the marker's bundle. Returns false in every case.
     */
    private boolean onMarkerClick(VMapMarker marker) {
        if (marker == null) {
            return false;
        }
        if (marker.isHaveExtraInfoString()) {
            if (mIsInfoWindowShowing) {
                mMapCtrl.hideInfoWindow();
                mIsInfoWindowShowing = false;
                return false;
            }
            if (mTrackInfoWindow == null) {
                mTrackInfoWindow = View.inflate(ImageAndVideoActivity.this, R.layout.map_info_window_pop_layout, null);
                mTvTrackDetail = mTrackInfoWindow.findViewById(R.id.tv_track_detail);
                mTvTrackDetailDate = mTrackInfoWindow.findViewById(R.id.tv_track_detail_date);
                mTvTrackDetailTime = mTrackInfoWindow.findViewById(R.id.tv_track_detail_time);
            }
            String trackType = marker.getExtraInfoString("track_type_collision");
            int drawableId = 0;
            if (trackType != null && !StringUtils.isEmpty(trackType)) {
                // The type string is written by setMarkerDetail as "0" or "1"; "1" picks the
                // collision icon, and anything else the capture icon.
                drawableId = Integer.valueOf(trackType) == 1 ? R.drawable.ic_track_detail_collision : R.drawable.ic_track_detail_capture;
            }
            String trackDetail = marker.getExtraInfoString("track_detail");
            String trackDetailDate = marker.getExtraInfoString("track_detail_date");
            String trackDetailTime = marker.getExtraInfoString("track_detail_time");
            mTvTrackDetail.setText(trackDetail);
            mTvTrackDetailDate.setText(trackDetailDate);
            mTvTrackDetailTime.setText(trackDetailTime);
            DrawableUtils.updateLeftDrawable(ImageAndVideoActivity.this, mTvTrackDetail, drawableId);
            // The window is shifted left by the thumbnail width plus 23 pixels.
            int offsetWidth = (int) (getContext().getResources().getDimension(R.dimen.onroad_shop_map_thumb_img_w) + 23.0F);
            mMapCtrl.showInfoWindow(mTrackInfoWindow, marker.getPosition(), -offsetWidth);
            mIsInfoWindowShowing = true;
        }
        return false;
    }

    private void onMapCloseClick(View v) {
        setMapVisibility(View.GONE, -111111);
    }

    /**
     * The closed state is stored per device, so it stays closed for that device's later files.
     */
    private void onPanoramaShareTipsClose(View v) {
        VParams.putParam(panoramaShareTipsClosedKey(), Boolean.TRUE);
        clPanoramaShareTips.setVisibility(View.GONE);
    }

    /**
     * Passed to the map controller as a callback so its scale, zoom and location controls are
     * turned off once it is ready.
     */
    private void hideMapControls() {
        mMapCtrl.showScaleControl(false);
        mMapCtrl.showZoomControls(false);
        mMapCtrl.setMyLocationEnabled(false);
        mMapCtrl.setMyLocationButtonEnabled(false);
    }

    private void shareCurrentFile() {
        if (mCurrentVBaseFile instanceof VImage) {
            shareImage();
        } else if (mCurrentVBaseFile instanceof VVideo) {
            shareVideo();
        }
    }

    /**
     * The report flow starts after the share check whatever the login result is.
     */
    private void checkShareAndReport() {
        ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isLogon) {
                reportClick();
            }
        });
    }

    /**
     * Callback of the 360 capture; an empty path means the capture failed, so nothing is shared.
     */
    private void onShareImageSaved(String imagePath) {
        if (isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(imagePath)) {
            VToast.makeLong(R.string.comm_msg_save_failed);
            return;
        }
        startImageShareEdit(imagePath, true);
    }

    /**
     * Positions match the menu built in showBottomMenu: 0 is delete, 1 is report, which exists
     * only when exposure is supported.
     */
    private void onBottomMenuItemClick(int clickPos, String menuName) {
        if (clickPos == 0) {
            delete();
        } else if (clickPos == 1) {
            reportClick();
        }
    }

    private void showConcatVideoDesc() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(getString(R.string.dialog_operate_file_filter));
        }
    }

    private void showCopyingDCIMDesc() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(getString(R.string.dialog_operate_file_copying_to_dcim));
        }
    }

    /**
     * Counts each file as 100 units. With 3 files, 1 done and the current one at 40%, the bar
     * shows 140 of 300.
     */
    private void updateDownloadImageProgress(int index, int progress, int total) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgress(index * 100 + progress, total * 100, 100);
        }
    }

    /**
     * Refreshes the external actions; pages are rebuilt only when data changed and the page is not
     * a video.
     */
    private void onDownloadedViewsUpdated(boolean isExternalDataChanged) {
        updateExternalPreviewActions();
        if (isExternalDataChanged && shouldRefreshDownloadedPage()) {
            belteTixFragmentPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves the file for the current position and refreshes everything that depends on it. In
     * order: cloud album database records, then the playback entry, then a made-up alarm file when
     * nothing else matched. Needs a valid position.
     */
    private void loadImageFilePath() {
        VLog.v("ImageAndVideoActivity", "mCurrentImagePosition:" + mCurrentImagePosition);
        mCurrentVBaseFilePath = mDownloadImages.get(mCurrentImagePosition);
        mCurrentVBaseFile = resolveBaseFile(mCurrentImagePosition, mCurrentVBaseFilePath);
        // Cloud records are looked up as images first, then videos, and also update the id used
        // for cloud deletion.
        if (isCloudAlbum && !isExternalMediaPreview) {
            VBaseFile imageFile = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
            if (imageFile != null) {
                cloudAlbumId = imageFile.cloudAlbumId;
                mCurrentVBaseFile = imageFile;
            } else {
                VBaseFile videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mCurrentVBaseFilePath);
                if (videoFile != null) {
                    cloudAlbumId = videoFile.cloudAlbumId;
                    mCurrentVBaseFile = videoFile;
                }
            }
        }
        if (isPlayBackList) {
            mCurrentVBaseFile = vbasefileList.get(mCurrentImagePosition);
        }
        if (isFromAlarm && mCurrentVBaseFile == null) {
            mCurrentVBaseFile = resolveAlarmMediaFile(mCurrentVBaseFilePath);
        }
        ensureBaseFileDevice(mCurrentVBaseFile);
        correctFlatCaptureIfNeed(mCurrentVBaseFile);
        update360ButtonVisibility();
        updateDownloadedViews();
        // Video GPS data is read on a background task; external videos have none, so their map
        // button is hidden at once.
        if (mCurrentVBaseFile instanceof VVideo) {
            if (isExternalMediaPreview) {
                mIsCurrentVideoShowMap = false;
                updateMapView(getResources().getConfiguration().orientation, mCurrentVBaseFile);
            } else {
                SystemUtils.asyncTaskExec(new AnalysisMapAsyncTask(this));
            }
        } else {
            analysisMapChangeViewsShow();
        }
        // Only the current page is set here; neighbours get the mode when
        // applyCurrent360ModeToFragment runs.
        apply360ModeToFragmentAt(mCurrentImagePosition);
    }

    static boolean callIsAutoDown(ImageAndVideoActivity activity) {
        return activity.isAutoDown();
    }

    /**
     * Centres the map on the file and adds a marker, with zoom 16 for the Google map and 17
     * otherwise. Names containing "G_" get the collision icon. The adapter type decides which map
     * library's marker options are built.
     */
    private void makePop(VBaseFile file) {
        // 经纬度全为 0 时表示没有定位信息
        if (file != null && (!file.latitude.equals("0000.00000") || !file.longitude.equals("00000.00000"))) {
            VLatLng latLng = new VLatLng(file.latitude, file.longitude, 0);
            if (GlobalConfig.IS_GOOGLE_MAP) {
                mMapCtrl.animateMapStatus(latLng, 16.0F, 1, false);
            } else {
                mMapCtrl.animateMapStatus(latLng, 17.0F, 1, false);
            }
            mMapCtrl.setMyLocationConfigeration(MapConsts.VlocationMode.NORMAL, true, null);
            if (mMapPopView == null) {
                mMapPopView = View.inflate(this, R.layout.track_marker_pup, null);
            }
            if (file.name.contains("G_")) {
                mMapPopView.setBackgroundResource(R.drawable.track_point_type_collision);
            } else {
                mMapPopView.setBackgroundResource(R.drawable.track_point_type_image_map);
            }
            if (mMapCtrl instanceof GoogleMapAdapter) {
                BitmapDescriptor googleDescriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(mMapPopView));
                MarkerOptions googleOptions = new MarkerOptions()
                        .position(new VLatLng(file.latitude, file.longitude, 0).getGoogle()).icon(googleDescriptor);
                setMarkerDetail(file, new VMapMarker(mMapCtrl.addOverlay(googleOptions)));
            } else {
                com.baidu.mapapi.map.BitmapDescriptor baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(mMapPopView);
                com.baidu.mapapi.map.MarkerOptions baiduOptions = new com.baidu.mapapi.map.MarkerOptions()
                        .position(new VLatLng(file.latitude, file.longitude, 0).getBaidu()).icon(baiduDescriptor);
                setMarkerDetail(file, new VMapMarker(mMapCtrl.addOverlay(baiduOptions)));
            }
        }
    }

    static boolean callIsImageDownloaded(ImageAndVideoActivity activity, String imagePath) {
        return activity.isImageDownloaded(imagePath);
    }

    // 已入库的文件信息与外部媒体信息不一致时需要修正
    private boolean needsExternalMediaMetadataRepair(VBaseFile storedFile, VBaseFile sourceFile) {
        // The expected type follows the same rule as applyExternalDownloadedMetadata: 0 for an
        // urgent file, 1 otherwise.
        int expectedType = sourceFile.isUrgentFile ? 0 : 1;
        return !storedFile.isDownFinish || storedFile.isDeleted || storedFile.type != expectedType || storedFile.sensorType != 3
                || !storedFile.isFishEye || storedFile.albumsId != sourceFile.albumsId
                || !TextUtils.equals(storedFile.deviceBssid, sourceFile.deviceBssid)
                || !TextUtils.equals(storedFile.remoteUrl, sourceFile.remoteUrl) || !TextUtils.equals(storedFile.thumUrl, sourceFile.thumUrl);
    }

    static boolean callIsOfflineMapDownloaded(ImageAndVideoActivity activity, MKOLSearchRecord record) {
        return activity.isOfflineMapDownloaded(record);
    }

    /**
     * Applies the mode, then stores it so the next screen starts with it.
     */
    private void on360ModeSelected(Mode360 mode) {
        switch360Mode(mode);
        Mode360StateStore.setMode(mode);
    }

    static boolean callIsTripVideoDownload(ImageAndVideoActivity activity, String tripPath) {
        return activity.isTripVideoDownload(tripPath);
    }

    /**
     * Looks up the stored tips flag for the device that owns the current file.
     */
    private String panoramaShareTipsClosedKey() {
        Device device = resolveMediaOwnerDevice(mCurrentVBaseFile);
        return VParams.getDeviceBooleanParams(device != null && !TextUtils.isEmpty(device.devUuid) ? device.devUuid : "",
                "device_never_show_panorama_share_tips");
    }

    /**
     * False whenever the first path is null, even when the second is null too.
     */
    private boolean pathEquals(String path, String otherPath) {
        return path != null && path.equals(otherPath);
    }

    /**
     * Inserts a new record or updates the one found, and scans the file so the gallery sees it. It
     * replaces the list entry at the position and, if that is the page shown, the current file; a
     * position of -1 touches neither.
     */
    private VBaseFile persistExternalDownloadedMedia(VBaseFile file, String localUrl, int position) {
        VBaseFile storedFile = queryDownloadedExternalMedia(file);
        boolean isNew = storedFile == null;
        if (storedFile == null) {
            storedFile = file;
        }
        applyExternalDownloadedMetadata(storedFile, file, localUrl);
        if (storedFile instanceof VImage) {
            if (isNew) {
                AppLib.getInstance().localResMgr.imageDao.insert((VImage) storedFile);
            } else {
                AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl((VImage) storedFile);
            }
            AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{localUrl});
        } else if (storedFile instanceof VVideo) {
            if (isNew) {
                AppLib.getInstance().localResMgr.videoDao.insert((VVideo) storedFile);
            } else {
                AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl((VVideo) storedFile);
            }
            AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[]{localUrl});
        }
        if (position >= 0 && position < externalMediaFiles.size()) {
            externalMediaFiles.set(position, storedFile);
        }
        if (position == mCurrentImagePosition) {
            mCurrentVBaseFile = storedFile;
        }
        return storedFile;
    }

    /**
     * Uses the extra names initData reads, so a launched copy of this screen finds the same
     * device.
     */
    private void putDeviceExtras(Intent intent, @Nullable Device device) {
        if (intent != null && device != null) {
            intent.putExtra("bssid", device.bssid);
            intent.putExtra("devUuid", device.devUuid);
        }
    }

    static void callLoadImageFilePath(ImageAndVideoActivity activity) {
        activity.loadImageFilePath();
    }

    /**
     * Looks up by type and local path; returns null for any other type.
     */
    @Nullable
    private VBaseFile queryDownloadedExternalMedia(VBaseFile file) {
        if (file instanceof VImage) {
            return AppLib.getInstance().localResMgr.imageDao.queryByFilePath(file.localUrl);
        }
        if (file instanceof VVideo) {
            return AppLib.getInstance().localResMgr.videoDao.queryByFilePath(file.localUrl);
        }
        return null;
    }

    static boolean callPathEquals(ImageAndVideoActivity activity, String path, String otherPath) {
        return activity.pathEquals(path, otherPath);
    }

	//超级下载线程，enable 为是否开启超级下载
	private static final class SuperDownloadRunnable extends VRunnable{
		/**
		 * Static so the background task holds only the device, not the activity; it applies the
		 * flag to the currently connected sub-device.
		 */
		Device device;
		boolean enable;
		SuperDownloadRunnable(String tag, Device dev, boolean enable) {
			super(tag);
			this.device = dev;
			this.enable = enable;
		}

		@Override
		public void vrun() {
			boolean result = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), enable);
			VLog.v("ImageAndVideoActivity", "isOpenSuperDownload = " + enable + ", result = " + result);
		}
	}

	//外部媒体视频下载完成后，重新绑定当前页的视频
	private void rebindCurrentExternalVideo() {
		// Switches the current external video page to its downloaded record once the record is
		// finished and its file exists; other cases are left as they are.
		if (!isExternalMediaPreview || !(mCurrentVBaseFile instanceof VVideo) || belteTixFragmentPageAdapter == null) {
			return;
		}

		VBaseFile downloadedFile = resolveDownloadedExternalMedia(mCurrentVBaseFile);
		if (downloadedFile instanceof VVideo && downloadedFile.isDownFinish && downloadedFile.currentFileExits()) {
			mCurrentVBaseFile = downloadedFile;
			Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
			if (fragment instanceof LocalPlayerFragment) {
				((LocalPlayerFragment) fragment).onExternalVideoDownloaded((VVideo) downloadedFile);
			}
		}
	}

	//告警媒体文件，按路径缓存
	@Nullable
	private VBaseFile resolveAlarmMediaFile(String localUrl) {
		// Builds an image record for an alarm path and caches it by path, so later lookups return
		// the same object and changes to it stay. The record gets its device from the alarm bssid
		// when one is known.
		if (!isFromAlarm || StringUtils.isEmpty(localUrl)) {
			return null;
		}

		VBaseFile cachedFile = alarmMediaFiles.get(localUrl);
		if (cachedFile != null) {
			return cachedFile;
		}

		VBaseFile alarmFile = new VImage();
		alarmFile.localUrl = localUrl;
		alarmFile.name = FileUtils.getFileName(localUrl);
		alarmFile.createTime = VideoWatermarkHelper.getRecordTimeByPath(localUrl);
		Device device = null;
		if (!StringUtils.isEmpty(alarmMediaBssid)) {
			device = AppLib.getInstance().devMgr.getDevByBSSID(alarmMediaBssid);
		}
		if (device != null) {
			alarmFile.updateByDev(device);
		}
		alarmMediaFiles.put(localUrl, alarmFile);
		return alarmFile;
	}

	@Nullable
	private VBaseFile resolveBaseFile(int position, String path) {
		if (isExternalMediaPreview) {
			VBaseFile externalFile = CollectionUtils.getOrNull(externalMediaFiles, position);
			if (externalFile != null) {
				return resolveDownloadedExternalMedia(externalFile);
			}
			for (VBaseFile file : externalMediaFiles) {
				if (file != null && (pathEquals(file.localUrl, path) || pathEquals(file.remoteUrl, path))) {
					return resolveDownloadedExternalMedia(file);
				}
			}
		}

		if (isPlayBackList) {
			VBaseFile playBackFile = CollectionUtils.getOrNull(vbasefileList, position);
			if (playBackFile != null) {
				return playBackFile;
			}
		}

		VBaseFile databaseFile = resolveDatabaseFile(path);
		return databaseFile == null ? resolveAlarmMediaFile(path) : databaseFile;
	}

	@Nullable
	private Device resolveCurrentMediaDevice() {
		if (mCurrentVBaseFile != null && AppLib.getInstance().devMgr != null) {
			Device device = mCurrentVBaseFile.getDevice();
			if (device != null) {
				return device;
			}
		}
		return mDevice;
	}

	//先查图片库，再查视频库
	@Nullable
	private VBaseFile resolveDatabaseFile(String path) {
		VBaseFile file = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(path);
		// Returns null when neither table has the path.
		return file == null ? AppLib.getInstance().localResMgr.videoDao.queryByFilePath(path) : file;
	}

	//已下载到本地的外部媒体优先使用本地文件
	private VBaseFile resolveDownloadedExternalMedia(VBaseFile file) {
		if (StringUtils.isEmpty(file.localUrl)) {
			return file;
		}

		VBaseFile downloadedFile = queryDownloadedExternalMedia(file);
		if (downloadedFile != null && downloadedFile.currentFileExits()) {
			if (needsExternalMediaMetadataRepair(downloadedFile, file)) {
				applyExternalDownloadedMetadata(downloadedFile, file, file.localUrl);
				updateExternalMedia(downloadedFile);
			}
			return downloadedFile;
		}
		return file;
	}

	@Nullable
	private Device resolveMediaOwnerDevice(@Nullable VBaseFile file) {
		if (file != null && AppLib.getInstance().devMgr != null) {
			try {
				Device device = file.getDevice();
				if (device != null) {
					return device;
				}
			} catch (Throwable e) {
				//取设备失败时使用当前设备
			}
		}
		return mDevice;
	}

	/**
	 * 恢复自动下载
	 */
	private void restoreAutoDown() {
		// Runs on a pool thread from onPause as the counterpart of stopAutoDown: turns device
		// auto-download back on when the config allows, then restarts the other transfers.
		VThreadPool.start(new VRunnable("restoreAutoDown_thread") {
			@Override
			public void vrun() {
				if (ImageAndVideoActivity.getDevice(ImageAndVideoActivity.this) == null) {
					return;
				}
				//自动下载
				if (ImageAndVideoActivity.isAutoDownOf(ImageAndVideoActivity.this)) {
					ImageAndVideoActivity.invokeUpdateAutoDown(ImageAndVideoActivity.this, true);
				}
				
				//其他资源
				ImageAndVideoActivity.invokeRestoreOtherResourceDownloading(ImageAndVideoActivity.this);
			}
		});
	}

	/**
	 * Turns super download off, restarts device file downloads for auto-download devices outside
	 * the cloud album, and restarts thumbnail downloads for the device and its associated device.
	 */
	private void restoreOtherResourceDownloading() {
		if (mDevice == null || mDevice.getCurOprDev() == null) {
			return;
		}

		//超级下载
        VThreadPool.start(new SuperDownloadRunnable("super_download", mDevice, false));

        //我的文件下载
        DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if (deviceDownloadMgr != null){
        	// The stop listener is cancelled before downloads are restarted.
        	deviceDownloadMgr.cancelDownLoadStopLitener();
		}
        //云相册不执行
        if (mDevice.getCurOprDev().canAutoDown() && deviceDownloadMgr != null && !isCloudAlbum) {
			deviceDownloadMgr.onStopDownLoadingLockVideo();
			//主从关联时副设备
			if (mDevice.isAssociateByHard()) {
				DeviceDownloadMgr deviceDownloadMgrSlave = null;
				// The other device is mDevice itself when the operated device is the post camera,
				// and the slave device otherwise.
				if (mDevice.getCurOprDev().isPostCamDev()) {
					deviceDownloadMgrSlave = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
				}else {
					deviceDownloadMgrSlave = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
				}
				if (deviceDownloadMgrSlave != null){
					deviceDownloadMgrSlave.onStopDownLoadingLockVideo();
				}
			}else {
				VLog.i("ImageAndVideoActivity", "deviceDownloadMgr==null restart all");
			}
			try{
            // A failed restart is logged so the rest of the restore still runs.
            AppLib.getInstance().localResMgr.downMgr.start(null);
			}catch (Exception e){
				VLog.e("ImageAndVideoActivity", e);
			}
		}

        //播放缩略图下载
        PlaybackMgr pbmgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurOprDev());
        if (pbmgr != null) {
            pbmgr.startDownloadThumbTask(mDevice.getCurOprDev());
        }
        //恢复主从关联时副设备播放缩略图下载
        if (mDevice.isAssociateByHard()) {
            PlaybackMgr pbmgrSlave = null;
            // The same rule picks the associated device for the thumbnail task.
            Device deviceSlave = mDevice;
            if (mDevice.getCurOprDev().isPostCamDev()) {
                pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                deviceSlave = mDevice;
            }else {
                pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                deviceSlave = mDevice.getSlaveDev();
            }
            if (pbmgrSlave != null) {
                pbmgrSlave.startDownloadThumbTask(deviceSlave);
            }
        }
	}

	static VBaseFile invokePersistExternalDownloadedMedia(ImageAndVideoActivity imageAndVideoActivity, VBaseFile file,
			String path, int position) {
		return imageAndVideoActivity.persistExternalDownloadedMedia(file, path, position);
	}

	//延迟自动播放当前页
	private void scheduleAutoPlayCurrentPage() {
		Handler handler = mUiHandler;
		if (handler == null) {
			return;
		}
		handler.removeMessages(64);
		mUiHandler.sendEmptyMessageDelayed(64, 300L);
	}

	/**
	 * Stores detail text, date, time, type ("1" for "G_" names, "0" otherwise) and position on the
	 * marker for onMarkerClick to show.
	 */
	private void setMarkerDetail(VBaseFile file, VMapMarker marker) {
		if (file == null || marker == null) {
			return;
		}

		String trackDetail;
		int collisionType;
		if (file.name.contains("G_")) {
			trackDetail = getString(R.string.track_detail_collision);
			collisionType = 1;
		} else {
			trackDetail = getString(R.string.track_detail_capture);
			collisionType = 0;
		}
		Bundle bundle = new Bundle();
		bundle.putString("track_detail", trackDetail);
		bundle.putString("track_detail_date", TimeUtils.format(file.createTime, "yyyy/MM/dd", true));
		bundle.putString("track_detail_time", TimeUtils.format(file.createTime, "HH:mm", true));
		bundle.putString("track_type_collision", String.valueOf(collisionType));
		bundle.putString("map_marker", file.latitude + "," + file.longitude);
		marker.setMarkerExtraInfo(bundle);
	}

	/**
	 * Called on a background task from onResume. Returns false without a device; otherwise turns
	 * auto-download off, cancels one image entry per path, matched by file name, and stops the
	 * other transfers, whose result it returns.
	 */
	private boolean stopAutoDown() {
		if (mDevice == null) {
			return false;
		}

		//自动下载
		if (isAutoDown()) {
			//界面更新
			updateAutoDown(false);

			List<VBaseFile> listVBaseFile = new ArrayList<>(mDownloadImages.size());
			for(String str : mDownloadImages){
				VImage vImage = new VImage(FileUtils.getFileName(str), mDevice);
				vImage.isCheck = true;
				listVBaseFile.add(vImage);
			}
			//释放自动下载
			AppLib.getInstance().localResMgr.downMgr.canel(listVBaseFile);
		}

		//其他资源
		return stopOtherResourceDownloading(true);
	}

	/**
	 * Returns false for the local album or without a connected device. Otherwise it turns super
	 * download on, stops thumbnail tasks for both devices when asked, and stops device file
	 * downloads.
	 */
	private boolean stopOtherResourceDownloading(boolean otherResourceLevel) {
		//手机回看不执行
		if(isFromLocalAlbum ||
				(mDevice == null) || (mDevice.getCurConnectDev() == null)) {
			return false;
		}

		//超级下载
		VThreadPool.start(new SuperDownloadRunnable("super_download", mDevice, true));

		//播放缩略图下载
		if (otherResourceLevel) {
			PlaybackMgr pbmgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
			if(pbmgr != null) {
				pbmgr.stopDownloadThumbTask();
			}

			//主从关联时副设备播放缩略图下载
			if (mDevice.isAssociateByHard()) {
				PlaybackMgr pbmgrSlave = null;
				if (mDevice.getCurOprDev().isPostCamDev()) {
					pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
				}else {
					pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
				}
				if (pbmgrSlave != null) {
					pbmgrSlave.stopDownloadThumbTask();
				}
			}
		}

		//我的文件下载
		AppLib.getInstance().localResMgr.downMgr.stop(null);
		return true;
	}

	/**
	 * Runs the exposure flow only after the disconnect/mobile-data dialog, and ignores taps while
	 * one is running.
	 */
	private void reportClick() {
		if (mIsExposure) {
			return;
		}

		DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() -> {
			exposureAction();
		});
	}

	/**
	 * A 360 image is shared as a capture of the visible view, which is also saved to the album;
	 * any other image is shared from its own path.
	 */
	private void shareImage() {
		AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);

		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE));
		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_GO_SHARE));

		if (isIs360File()) {
			Fragment fragment = belteTixFragmentPageAdapter != null
					? belteTixFragmentPageAdapter.getItem(mCurrentImagePosition)
					: null;
			if (fragment instanceof PhotoViewFragment) {
				((PhotoViewFragment) fragment).captureVisibleImageToTemp(path -> {
					onShareImageSaved(path);
				});
			} else {
				VToast.makeLong(R.string.comm_msg_save_failed);
			}
		} else {
			startImageShareEdit(mCurrentVBaseFilePath, false);
		}
	}

	/**
	 * Opens the image filter screen in share mode. When saving is forced, the original path goes
	 * along and the image is marked as panorama.
	 */
	private void startImageShareEdit(String filePath, boolean forceSaveToAlbum) {
		Intent intent = new Intent(this, ImageFilterActivity.class);
		intent.putExtra("key_filter_image_path", filePath);
		intent.putExtra("key_is_share", true);
		intent.putExtra("key_is_panorama", forceSaveToAlbum || isIs360File());

		if (forceSaveToAlbum) {
			intent.putExtra("key_force_save_to_album", true);
			intent.putExtra("key_source_image_path", mCurrentVBaseFilePath);
		}

		IntentBean intentBean = new IntentBean();
		intentBean.intentFrom = 103;
		intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
		intentBean.initIntentBean(intent);
		startActivity(intent);
	}

	/**
	 * Without community support the system share sheet is used; otherwise the video filter screen
	 * is opened with the current 360 view state.
	 */
	private void shareVideo() {
		AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_GO_SHARE));
		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SHARE));
		String videoPathString = mCurrentVBaseFilePath;
		if (videoPathString == null) {
			VLog.e("ImageAndVideoActivity", "videoPath==null");
			return;
		}

		long videoDur = VideoOperateService.getVideoDuration(videoPathString);
		if (!GlobalConfig.isSupportBeltetixCommunity()) {
			ShareUtils.getInstance().showShare(this, false, "", Uri.parse(videoPathString), videoDur,
					ShareUtils.SHARE_TYPE_VIDEO);
		} else {
			IntentBean intentBean = new IntentBean();
			intentBean.intentFrom = 103;
			intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
			// 透传当前 360 VR state
			float[] vrState = getCurrent360VrState();
			VLog.d("ImageAndVideoActivity", "route share 360 state from activity, vrState = " + (vrState == null ? "null" : (vrState[0] + "," + vrState[1] + "," + vrState[2])));
			OnRoadKtIntents.routeToVideoFilter(this, videoPathString, videoDur, intentBean, false, vrState);
			VLog.v("ImageAndVideoActivity", "分享视频，path = " + videoPathString);
		}
	}

	//3 秒内重复点击“下一个”时拦截
	private boolean shouldInterceptAiPreviewNextClick() {
		// Example: after a click let through at 10000, one at 11500 is blocked and does not move
		// the window, so the next click passes only from 13000.
		long now = SystemClock.elapsedRealtime();
		if (now - aiPreviewNextLastClickAt < 3000L) {
			return true;
		}
		aiPreviewNextLastClickAt = now;
		return false;
	}

	/**
	 * Video pages are not rebuilt after a download, so their player keeps running.
	 */
	private boolean shouldRefreshDownloadedPage() {
		return !(mCurrentVBaseFile instanceof VVideo);
	}

	// 显现底部弹窗
	private void showBottomMenu() {
		// The menu order must match onBottomMenuItemClick: delete first, report second.
		new XPopup.Builder(this).hasShadowBg(Boolean.FALSE).isViewMode(true).isDestroyOnDismiss(true)
				.asBottomList("", GlobalConfig.isSupportExposure() ? new String[]{getString(R.string.delete_confirm_text), getString(R.string.share_exposure_title)} :
								new String[]{getString(R.string.delete_confirm_text)},
						null, -1, (position, text) -> onBottomMenuItemClick(position, text),
						R.layout.common_bottom_list_layout, R.layout.common_bottom_list_item_layout)
				.show();
	}

	/**
	 * Builds a new dialog for each download; back can close it, a touch outside cannot, and its
	 * cancel button calls cancelDownload.
	 */
	private void showDownloadImageDialog() {
		progressPopupView = new ProgressPopupView(this);
		progressPopupView.init(true, getString(R.string.dialog_operate_file_download), 1, () -> cancelDownload());
		new XPopup.Builder(this).isViewMode(true).isDestroyOnDismiss(true).dismissOnTouchOutside(Boolean.FALSE)
				.dismissOnBackPressed(Boolean.TRUE).asCustom(progressPopupView).show();
	}

	/**
	 * Clears mIsExposure before opening the report editor so a later report can start again.
	 */
	private void startEditPage(VVideo video) {
		if (video == null) {
			return;
		}

		String videoResolution = VideoOperateService.getVideoResolution(video.localUrl, "1920x1080");

		Intent intent = new Intent(this, ReportEditActivity.class);
		intent.putExtra("key_src_video_path", video.localUrl);
		intent.putExtra("extra_src_video_path", video.localUrl);
		intent.putExtra("extra_video_duration", video.duration);
		intent.putExtra("extra_video_resolution", videoResolution);
		intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
		intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
		intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
		mIsExposure = false;
		IntentBean intentBean = new IntentBean();
		intentBean.intentFrom = 103;
		intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
		intentBean.initIntentBean(intent);
		startActivity(intent);
	}

	/**
	 * Stored state and the tab bar change only on a real change, but the mode is always pushed to
	 * the pages so newly built fragments get it too.
	 */
	private void switch360Mode(Mode360 targetMode) {
		if (targetMode == null) {
			return;
		}
		
		if (current360Mode != targetMode) {
			current360Mode = targetMode;
			update360ButtonState();
		}

		applyCurrent360ModeToFragment();
	}

	static void invokeRebindCurrentExternalVideo(ImageAndVideoActivity imageAndVideoActivity) {
		imageAndVideoActivity.rebindCurrentExternalVideo();
	}

	/**
	 * Toggles the pick for the page shown; picking another page replaces the earlier pick.
	 */
	private void toggleAiPreviewSelection() {
		if (mCurrentVBaseFilePath == null) {
			return;
		}

		if (isCurrentAiPreviewSelected()) {
			aiPreviewSelectedPath = null;
		} else {
			aiPreviewSelectedPath = mCurrentVBaseFilePath;
		}
		updateAiPreviewSelectionUi();
	}

	static void invokeRestoreOtherResourceDownloading(ImageAndVideoActivity imageAndVideoActivity) {
		imageAndVideoActivity.restoreOtherResourceDownloading();
	}

	private void update360ButtonState() {
		if (mode360TabBar != null) {
			mode360TabBar.setSelectedMode(current360Mode, false);
		}
	}

    /** 更新广角相关的按钮 */
    private void update360ButtonVisibility() {
        update360ButtonVisibility(getResources().getConfiguration().orientation);
    }

    /**
     * Adds a 90 dp bottom margin while the next button is shown and skips setLayoutParams when the
     * margin already matches, which avoids an extra layout pass.
     */
    private void updateAiPreviewContentInset(boolean hasAiPreviewAction) {
        if (rvDownloadImage == null) {
            return;
        }
        ViewGroup.LayoutParams params = rvDownloadImage.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        int targetBottomMargin = hasAiPreviewAction ? DisplayUtils.dip2px(this, 90.0F) : 0;
        if (marginLayoutParams.bottomMargin == targetBottomMargin) {
            return;
        }
        marginLayoutParams.bottomMargin = targetBottomMargin;
        rvDownloadImage.setLayoutParams(marginLayoutParams);
    }

    /**
     * Shows the select toggle with its state, and shows the next button only when the page is
     * picked in portrait.
     */
    private void updateAiPreviewSelectionUi() {
        if (!isAiPreviewMode) {
            return;
        }

        // 全景锁定模式保持只读，隐藏选择按钮；
        // 否则支持“选择图片 + 下一步”。
        if (isAiPreviewPanoramaLocked) {
            ivRightBtn.setVisibility(View.GONE);
            findViewById(R.id.btn_ai_preview_next).setVisibility(View.GONE);
            return;
        }

        boolean selected = isCurrentAiPreviewSelected();
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.selector_local_video_select);
        ivRightBtn.setSelected(selected);

        Button nextButton = (Button) findViewById(R.id.btn_ai_preview_next);
        boolean shouldShowNextButton = selected && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        nextButton.setVisibility(shouldShowNextButton ? View.VISIBLE : View.GONE);
        updateAiPreviewContentInset(shouldShowNextButton);
    }

    /**
     * 更新自动下载的开关
     */
    private void updateAutoDown(boolean isAutoDown) {
        DeviceService devService = AppLib.getInstance().devMgr;
        if (devService.getDevs() == null || devService.getDevs().size() <= 0) {
            return;
        }
        boolean isVideoAutoDown = false;
        boolean isPictureAutoDown = false;
        if (isAutoDown && AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi) {
            isVideoAutoDown = true;
        }
        if (isAutoDown && AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi) {
            isPictureAutoDown = true;
        }
        // 更新自动下载的开关
        for (Device device : devService.getDevs()) {
            device.updateAutoDownloadFlag(isPictureAutoDown, isVideoAutoDown);
            if (device.isAssociaParentSelf()) {// 关联的设备同步更新
                Device childDevice = device.getFirstAssociationDev();
                childDevice.updateAutoDownloadFlag(isPictureAutoDown, isVideoAutoDown);
            }
        }
    }

    private void updateConcatVideoDialogDesc() {
        runOnUi(this::showConcatVideoDesc);
    }

    private void updateCopyingDCIMDesc() {
        runOnUi(this::showCopyingDCIMDesc);
    }

    /**
     * Image pages only: shows download or share depending on whether the image counts as
     * downloaded. External mode uses its own rules.
     */
    private void updateDownloadImageButtonParams(int modeType) {
        if (isExternalMediaPreview) {
            updateExternalPreviewActions();
            return;
        }
        if (mCurrentVBaseFile instanceof VImage) {
            boolean isExist = isImageDownloaded(mCurrentVBaseFilePath);
            VLog.v("ImageAndVideoActivity", "isExist = " + isExist + ", mCurrentImagePath = " + mCurrentVBaseFilePath);
            if (isExist) {
                findViewById(R.id.fl_download_image).setVisibility(View.GONE);
                findViewById(R.id.fl_share_image).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fl_download_image).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_share_image).setVisibility(View.GONE);
            }
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        }
    }

    /**
     * The downloaded file count is passed as the index, so the bar counts whole files plus the
     * current percentage.
     */
    private void updateDownloadImageDialog(int progress, int curSize, int totalSize) {
        VLog.v("ImageAndVideoActivity", "updateDownloadImageDialog  progress:" + progress + " curSize:" + curSize + " totalSize:" + totalSize);
        runOnUi(() -> updateDownloadImageProgress(curSize, progress, totalSize));
    }

    /**
     * Writes the record back to the table of its type; other types are ignored.
     */
    private void updateExternalMedia(VBaseFile vBaseFile) {
        if (vBaseFile instanceof VImage) {
            AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl((VImage) vBaseFile);
        } else if (vBaseFile instanceof VVideo) {
            AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl((VVideo) vBaseFile);
        }
    }

    /**
     * Shows either download or share for an external image or video, never both; the button bar is
     * hidden for other types, and delete, snapshot and map are always hidden here.
     */
    private void updateExternalPreviewActions() {
        VBaseFile file = mCurrentVBaseFile;
        boolean isImage = file instanceof VImage;
        boolean isVideo = file instanceof VVideo;
        boolean canPreview = isImage || isVideo;
        boolean isDownloaded = canPreview && isExternalMediaDownloaded(file);
        boolean showDownload = canPreview && !isDownloaded;
        boolean showShare = canPreview && isDownloaded;
        mDownloadImageButtonLayout.setVisibility(showDownload || showShare ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_download_image).setVisibility(showDownload ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_share_image).setVisibility(showShare ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        rlBtnDownloadImageMap.setVisibility(View.GONE);
        ivRightBtn.setVisibility(View.GONE);
    }

    /**
     * Also replaces the current file when one is passed. In portrait the map button follows the
     * image or video flag, and the offline-map check and marker run; in landscape the map and its
     * button are hidden.
     */
    private void updateMapView(int orientation, VBaseFile vBaseFile) {
        if (vBaseFile != null) {
            mCurrentVBaseFile = vBaseFile;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mCurrentVBaseFile instanceof VImage) {
                // 图片支持地图
                ViewUtils.fillVisibleOrGone(mIsCurrentImageShowMap, rlBtnDownloadImageMap);
            }else if (mCurrentVBaseFile instanceof VVideo) {
                // 视频支持地图
                ViewUtils.fillVisibleOrGone(mIsCurrentVideoShowMap, rlBtnDownloadImageMap);
            }
            setMapVisibility(View.GONE, 143378);
            checkOfflineMap();
            makePop(mCurrentVBaseFile);
        } else {
            ViewUtils.fillVisibleOrGone(false, rlBtnDownloadImageMap);
            setMapVisibility(View.GONE, 143378);
        }
    }

    /**
     * Tips show only for a 360 video with the share button visible and tips not closed for this
     * device; the overlay visibility is then reapplied.
     */
    private void updatePanoramaShareTipsVisibility() {
        if (clPanoramaShareTips != null) {
            boolean showShareAction = mode360TabBar != null
                    && mode360TabBar.getVisibility() != View.GONE
                    && mCurrentVBaseFile instanceof VVideo
                    && findViewById(R.id.fl_share_image).getVisibility() == View.VISIBLE;
            boolean shouldShowTips = showShareAction && !((Boolean) VParams.getParam(
                    panoramaShareTipsClosedKey(), Boolean.FALSE)).booleanValue();
            clPanoramaShareTips.setVisibility(shouldShowTips ? View.VISIBLE : View.GONE);
        }
        applyOverlayLayersVisibility();
    }

    /**
     * Builds the title from the file's time plus its tag; trip videos get the trip title instead.
     * AI preview hides the title and the radar icon.
     */
    private void updateTitle() {
        if (isAiPreviewMode) {
            hideAiPreviewTitle();
            ivAiRadar.setVisibility(View.GONE);
            return;
        }

        String streetMapParam = DDPFileUtils.getTitleTime(mCurrentVBaseFilePath);
        String paramTrip = FileUtils.getFileName(mCurrentVBaseFilePath);

        if ((mCurrentVBaseFile != null && mCurrentVBaseFile.isAssociateFile) || VBaseFile.isTagFile(mCurrentVBaseFilePath)) {
            streetMapParam += DDPFileUtils.getFileTag(this, mDevice, mCurrentVBaseFile, paramTrip);
        }
        //判断是否是行车视频
        VBaseFile vbfile = CollectionUtils.getOrNull(vbasefileList, mCurrentImagePosition);
        if (isPlayBackList && vbfile != null && vbfile.isSupportTripVideo()) {
            streetMapParam = getString(R.string.title_trip_video);
        }
        if (mCurrentVBaseFile != null && mCurrentVBaseFile.isTripVideo()) {
            streetMapParam = getString(R.string.title_trip_video);
        }
        ViewUtils.fillVisibleOrGone(mCurrentVBaseFile != null && mCurrentVBaseFile.isIsAiRadar(), ivAiRadar);
        mTvDownloadImageTitle.setText(streetMapParam);
    }

    /**
     * External mode returns the resolved external video. Otherwise the database record is replaced
     * by a playback entry with the same path, whose cached image URL is cleared; the cast expects
     * that entry to be a video.
     */
    private VVideo videoPlayBackMiniOneAndS601(String filePath) {
        if (isExternalMediaPreview) {
            VBaseFile externalFile = resolveBaseFile(filePath);
            if (externalFile instanceof VVideo) {
                return (VVideo) externalFile;
            }
        }
        VVideo video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(filePath);
        List<VBaseFile> fileList = vbasefileList;
        if(fileList!= null && fileList.size() > 0) {
            for (VBaseFile vbf : fileList) {
                if (vbf.localUrl.equals(filePath)) {
                    video = (VVideo) vbf;
                    video.cacheImgUrl = "";
                    break;
                }
            }
        }
        return video;
    }

    /**
     * Device files are deleted too only outside the local album, for a downloaded file, on a
     * device that supports it; the dialog text then says so. The checkbox result goes on to
     * onDeleteConfirmed.
     */
    public void delete() {
        if (mCurrentVBaseFile == null) {
            VLog.d("ImageAndVideoActivity","mCurrentVBaseFile 为空，请检查");
            return;
        }
        final boolean isMediaExist = mCurrentVBaseFile.isFileDownloaded();
        boolean isDeleteSDFileSwitchOn = isSupportDelRec();
        //是否同时删除设备文件：非本地相册进入、文件已下载 && 设备支持
        final boolean isNeedDeleteSDFile = (!isFromLocalAlbum && isMediaExist && isDeleteSDFileSwitchOn);
        String title = getString(R.string.album_con_confirm_delete_file);
        String detail = isNeedDeleteSDFile ? getString(R.string.delete_file_by_device_local_tip) : "";
        // 二次确认
        XPopupCommonUtils.showConfirmWithCheckBox(ImageAndVideoActivity.this, title, detail,
                getString(R.string.comm_btn_delete), getString(R.string.comm_cancel), (deleteDeviceFile) -> onDeleteConfirmed(isNeedDeleteSDFile, isDeleteSDFileSwitchOn, deleteDeviceFile));
    }

    /**
     * Closes the screen when the shown device disconnects, matched by uuid ignoring case, except
     * for local album browsing.
     */
    @Override
    public void disconnected(Device device) {
        if(null != mDevice && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
            if (!isFromLocalAlbum) {
                finish();
            }
        }
    }


    /**
     * Public entry for a finished external video download: saves it into the video table and
     * returns the saved video. Returns null outside external mode or when the path is not an
     * external video.
     */
    @Nullable
    public VVideo finalizeExternalDownloadedVideo(String filePath) {
        if (!isExternalMediaPreview) {
            return null;
        }
        int index = findExternalMediaPosition(filePath);
        VBaseFile current = CollectionUtils.getOrNull(externalMediaFiles, index);
        if (!(current instanceof VVideo)) {
            return null;
        }
        VBaseFile merged = persistExternalDownloadedMedia(current, filePath, index);
        return merged instanceof VVideo ? (VVideo) merged : null;
    }

    /**
     * The AI preview result is set here so every way of closing returns it.
     */
    @Override
    public void finish() {
        if (isAiPreviewMode) {
            applyAiPreviewResult();
        }
        super.finish();
    }

    public Bitmap getBitmap(String filePath, ImageView vImageView) {
        return getBitmap(filePath, vImageView ,null);
    }

    public Mode360 getCurrent360Mode() {
        return current360Mode;
    }

    /**
     * Super resolution applies only in AI preview with the panorama locked and the flag passed in.
     */
    public boolean isAiPreviewSrEnabled() {
        return isAiPreviewMode && isAiPreviewPanoramaLocked && isAiPreviewSrEnabled;
    }

    /**
     * true only for a device of devType 1 when not opened from the local album.
     */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        if (mDevice != null && mDevice.devType == 1 && !isFromLocalAlbum) {
            return true;
        }
        return false;
    }

    public boolean isExternalMediaPreview() {
        return isExternalMediaPreview;
    }

    public boolean isIs360File() {
        return FisheyeThumb.is360Media(mCurrentVBaseFile, resolveMediaOwnerDevice(mCurrentVBaseFile));
    }

    /**
     * 是否支持反馈
     * @return 中文环境下已存在的本地视频（排除行车视频等类型）返回true
     */
    public boolean isSupportReport(VBaseFile vBaseFile) {
        // Example: a local "f_share_01.mp4" that exists on disk is not reportable, while
        // "20240101.mp4" is, in a Chinese locale; http paths and trunk files never are.
        if (!(vBaseFile instanceof VVideo) || vBaseFile.isTripVideo() || vBaseFile.isSupportTripVideo()) {
            return false;
        }

        String tmpPath = vBaseFile.localUrl;
        boolean support = false;
        if (null != tmpPath && !tmpPath.startsWith("http")) {
            if (GlobalConfig.isChinese() && new File(tmpPath).exists()) {
                if(tmpPath.contains(StorageMgr.TRUNK_SON_VIDEO_NAME)){
                    support = false;
                } else {
                    String isSupportReportPath = FileUtils.getFileName(tmpPath.replace("file://", ""));
                    VLog.v("ImageAndVideoActivity", "isSupportReportPath = " + isSupportReportPath);
                    if (!isSupportReportPath.contains("f_video_")
                            && !isSupportReportPath.contains("f_network_")
                            && !isSupportReportPath.contains("f_sport_")
                            && !isSupportReportPath.contains("f_share_")) {
                        support = true;
                    }
                }
            }
        }
        return support;
    }

    /**
     * 切换浏览模式
     */
    public void modeChange() {
        // The old value is passed as showFlag, so leaving full screen shows the bars and entering
        // it hides them.
        boolean wasFullScreenMode = isFullScreenMode;
        isFullScreenMode = !wasFullScreenMode;
        setTitleAndBottomLayoutVisibility(wasFullScreenMode, null);
    }

    @Override
    public boolean msgArrival(int what, Object msgData) {
        // Message registered in initListener; the snapshot menu shows when the device supports
        // cropped photos.
        if (what == 143381) {
            if (VerConstant.supportCropPhoto(mDevice)) {
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
            }
        }
        return super.msgArrival(what, msgData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Result of the media delete started by doDeleteAndroidR with code 121; a cancel stops
            // here, otherwise records and device files are cleaned through doDelete.
            case 121:
                if (resultCode == RESULT_CANCELED) {
                    break;
                }
                //删除SD 卡文件和本地文件
                boolean isDeleteSDFileSwitchOn = isFromLocalAlbum ? false : isSupportDelRec();
                doDelete(true, isDeleteSDFileSwitchOn);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes; the other ids download, share after the connection dialog, open or close
        // the map, request a snapshot, or offer the offline map.
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.iv_capture_img_image_and_video) {
            // 以本地相册方式打开该图片的大图预览
            String url = (String) view.getTag();
            String[] imageUrls = new String[1];
            imageUrls[0] = url;
            Intent intent = new Intent(getContext(), ImageAndVideoActivity.class);
            intent.putExtra("key_download_images", imageUrls);
            intent.putExtra("key_download_image_position", 0);
            intent.putExtra("key_is_from_local_album", true);
            putDeviceExtras(intent, resolveCurrentMediaDevice());
            startActivity(intent);
        } else if (id == R.id.btn_download_image) {
            downloadWithPermissionCheck();
        } else if (id == R.id.btn_share_image) {
            DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(this::shareCurrentFile);
        } else if (id == R.id.btn_download_image_map) {
            setMapVisibility(View.VISIBLE, 143377);
        } else if (id == R.id.menu_snapshot) {
            //过滤快速点击
            if(TouchUtils.debounce(1500L)){
                return;
            }
            AppLib.getInstance().localResMgr.notifyMessage(143382, null);

        } else if (id == R.id.iv_download_image_gone_map) {
            setMapVisibility(View.GONE, 143378);
        } else if (id == R.id.btn_download_offline_map) {
            downloadOfflineMap();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(!isLandScape)isFullScreenMode = false;
        setTitleAndBottomLayoutVisibility(!isLandScape, isLandScape);
        updateMapView(newConfig.orientation,mCurrentVBaseFile);
        update360ButtonVisibility(newConfig.orientation);
        if (isAiPreviewMode) {
            hideAiPreviewUiElements();
            updateAiPreviewSelectionUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_and_video);
        initViews();
        initData();
        initListener();
        if (isAiPreviewMode) {
            applyAiPreviewMode();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases map resources, the handler and the downloaded map, and unregisters the
        // listeners. Once mUiHandler is null, download callbacks stop posting.
        super.onDestroy();
        if(null != mOfflineMap){
            mOfflineMap.destroy();
            mOfflineMap = null;
        }
        if(null != mDownloadOfflineMap){
            mDownloadOfflineMap.destroy();
            mDownloadOfflineMap = null;
        }
        if(frameMapView != null){
            frameMapView.destroy();
            frameMapView = null;
        }
        if(mMapCtrl != null){
            mMapCtrl.onDestroy();
            mMapCtrl = null;
        }
        if (mUiHandler != null) {
            mUiHandler.destroy();
            mUiHandler = null;
        }
        if (mDownloadedImageMap != null) {
            mDownloadedImageMap.clear();
        }
        mDownloadedImageMap = null;
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().localResMgr.downMgr.unRegisterListener(mFileDownloadListener);
        AppLib.getInstance().localResMgr.unRegister(this);
    }

    /**
     * Moves the map marker to the GPS fix matching the playback percentage. Example: at 30000 of
     * 60000 with 120 fixes, percent 0.5 gives index 60. A duration under 1000 gives a percent of
     * 1, so the last fix is used.
     */
    public void onNotifyVideoProgressChange(long currPos, long duration) {
        try {

            if (frameMapView != null && frameMapView.getVisibility() == View.VISIBLE && gpsRmcInfos != null && !gpsRmcInfos.isEmpty()) {
                float percent = Math.min(1.0f, Math.max(0f, (currPos / 1000 * 1f) / (duration / 1000)));
                int pos = Math.min((int) (gpsRmcInfos.size() * percent), gpsRmcInfos.size() - 1);
                frameMapView.updateLocation(gpsRmcInfos.get(pos));
            }
        } catch (Throwable throwable) {
            VLog.e(TAG, "notifyVideoProgressChange:" + throwable);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            case KeyEvent.KEYCODE_BACK:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    enableAutoGrivate(false,false); //unlock
                }else{
                    if (progressPopupView == null || !progressPopupView.isShow()) {
                        finish();
                    }
                }
                return true;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMapCtrl != null) {
            mMapCtrl.onPause();
        }
        if (frameMapView != null) {
            frameMapView.pause();
        }
        if (!isFromLocalAlbum) {
            restoreAutoDown();
        }

    }

    /**
     * Reads the GPS track stored alongside a video off the main thread. The file is captured when
     * the task is made, so a result for a page no longer shown can be dropped.
     */
    private static class AnalysisMapAsyncTask extends WAysnTask<ImageAndVideoActivity> {

        private final VBaseFile videoFile;

        AnalysisMapAsyncTask(ImageAndVideoActivity t) {
            super(t);
            videoFile = t.mCurrentVBaseFile;
        }

        @Override
        protected void onPostResult(Object result) {
            //回到主线程
            ImageAndVideoActivity activity = getT();
            // A result for a page that is no longer shown is dropped.
            if (activity.mCurrentVBaseFile != videoFile) {
                return;
            }
            // An empty or null list hides the map button for this video.
            activity.gpsRmcInfos = (List<GpsRmcInfo>) result;
            if (activity.gpsRmcInfos != null && !activity.gpsRmcInfos.isEmpty()) {
                activity.mIsCurrentVideoShowMap = true;
            } else {
                VLog.v(TAG, "gps data is null or empty");
                activity.mIsCurrentVideoShowMap = false;
            }
            activity.updateMapView(activity.getResources().getConfiguration().orientation, activity.mCurrentVBaseFile);
        }

        @Override
        protected List<GpsRmcInfo> doInBackground(Object... params) {
            ImageAndVideoActivity activity = getT();
            // The file prefix is stripped because the track helpers and the database lookup take
            // plain paths.
            String videoPath = videoFile.localUrl.replace("file://", "");
            // 为1的时候表示存在GPS轨迹数据 0表示没有
            int hasDataFlag = 0;
            List<GpsRmcInfo> list;
            int sportDataState = SportHandHelper.isHasGPSLoclSportData(videoPath, false);
            String gpsPath = SportHandHelper.getGPSSportPathByVideoPath(videoPath);
            // Any sport-data state other than -1 counts as having track data.
            if (sportDataState != -1) {
                hasDataFlag = 1;
            }
            gpsPath = SportHandHelper.getGPSSportPathByVideoPath(videoPath);
            // Without a track path there is nothing to read.
            if (gpsPath == null) {
                return null;
            }
            VLog.v(TAG, "gps path = " + gpsPath + ", isHasData = " + sportDataState);
            if (hasDataFlag == 1) {
                VLog.v(TAG, "gps path = " + gpsPath + ", isHasData = " + sportDataState);
                VLog.v(TAG, "has gps path, create time = " + SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(videoFile.localUrl)));
                // The track is parsed only when the video has a database record to go with it.
                VVideo videoInfo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
                if (videoInfo != null) {
                    list = SportHandHelper.AnalysisNormalData(gpsPath, videoInfo);
                    return list;
                }
            }
            return null;
        }
    }


    @Override
    protected void onResume() {
        // Outside the local album, transfers are stopped on a background task, and auto-download
        // of the page runs afterwards only if that stop returned true.
        super.onResume();
        _StatusBarKt.setNavigationBar(this, !isLandscape(), ContextCompat.getColor(this,R.color.black_full));
        if (mMapCtrl != null) {
            mMapCtrl.onResume();
        }
        if (frameMapView != null) {
            frameMapView.setmActivity(this);
            frameMapView.resume();
        }
        if (!isFromLocalAlbum) { // 相册进入，不进行流播放关闭操作
            new VTask<Object, Boolean>() {
                @Override
                protected Boolean doBackground(Object val) {
                    return stopAutoDown();
                }

                @Override
                protected void doPost(Boolean result) {
                    if (result) {
                        autoDownload();
                    }
                }
            };
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view keep its own state across recreation.
        if (frameMapView != null) {
            frameMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Image pages toggle the simple map and send the given message code; video pages toggle the
     * track map, fill the track when shown, and send their own show or hide message, ignoring the
     * code passed in.
     */
    public void setMapVisibility(int visibility, int messageWhat) {
        if (mCurrentVBaseFile instanceof VImage) {
            mMapLayout.setVisibility(visibility);
            AppLib.getInstance().resMgr.notifyMessage(messageWhat, null);
        } else {
            frameMapView.setVisibility(visibility);
            frameMapView.gpsSportLayout.setVisibility(visibility);
            frameMapView.modeBtn.setVisibility(visibility);
            if(visibility == View.VISIBLE){
                fillGpsInfos(gpsRmcInfos);
                AppLib.getInstance().localResMgr.notifyMessage(143383,null);
            }else{
                AppLib.getInstance().localResMgr.notifyMessage(143384,null);
            }
        }
    }


    /**
     * With immersive null this is a tap toggle: in landscape the bars are hidden, in portrait they
     * are shown or made INVISIBLE and the full-screen flag follows. With a value, the bars and the
     * window full-screen flag follow it.
     */
    public void setTitleAndBottomLayoutVisibility(boolean showFlag,@Nullable Boolean immersive) {
        if (immersive==null){
            if (isLandscape()) {
                ViewUtils.fillVisibleOrGone(false, mTitleBarLayout, mDownloadImageButtonLayout);
            } else {
                isFullScreenMode = !showFlag;
                ViewUtils.fillVisibleOrInvisible(showFlag, mTitleBarLayout, mDownloadImageButtonLayout);
                applyOverlayLayersVisibility();
                if (!isLandscape()) {
                    if (belteTixFragmentPageAdapter != null && mCurrentImagePosition >= 0 && mCurrentImagePosition < belteTixFragmentPageAdapter.getCount()) {
                        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
                        if (fragment instanceof LocalPlayerFragment) {
                            ((LocalPlayerFragment) fragment).togglePlayerControlsVisibility(showFlag);
                        }
                    }
                }
            }
        }else {
            ViewUtils.fillVisibleOrGone(!immersive, mTitleBarLayout, mDownloadImageButtonLayout);
            if (immersive) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            _StatusBarKt.setNavigationBar(this, !immersive, ContextCompat.getColor(this, R.color.black_full));
        }
        if (isExternalMediaPreview) {
            // External actions show with the bars in portrait, or whenever the screen is not
            // immersive.
            boolean shouldShowExternalActions = immersive==null?showFlag && !isLandscape():!immersive;
            if (shouldShowExternalActions) {
                updateExternalPreviewActions();
            } else {
                hideExternalPreviewActions();
            }
        }
    }
    // ==================== 360 模式相关 ====================


    /**
     * 同步 360 模式状态
     * 处理模式切换及内存状态更新
     */
    public void sync360Mode(Mode360 mode360) {
        // Public sync of a mode chosen elsewhere: ignored when null or unchanged, otherwise stored
        // and pushed to the current page and its neighbours.
        if (mode360 == null) {
            return;
        }
        if (this.current360Mode == mode360) {
            return;
        }
        this.current360Mode = mode360;
        update360ButtonState();
        Mode360StateStore.setMode(mode360);
        applyCurrent360ModeToFragment();

    }


    /**
     * Shows download or share by whether the file exists, and decides whether the right button
     * shows. With no file only the share tips are updated.
     */
    public void updateDownloadedViews() {
        if (isExternalMediaPreview) {
            updateExternalPreviewActions();
            updatePanoramaShareTipsVisibility();
            return;
        }
        if (mCurrentVBaseFile == null) {
            updatePanoramaShareTipsVisibility();
            return;
        }
        VLog.v(TAG,"updateDownloadedViews mCurrentVBaseFile:" + mCurrentVBaseFile);
        if (mCurrentVBaseFile.currentFileExits()) {
            this.findViewById(R.id.fl_download_image).setVisibility(View.GONE);
            this.findViewById(R.id.fl_share_image).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.fl_download_image).setVisibility(View.VISIBLE);
            this.findViewById(R.id.fl_share_image).setVisibility(View.GONE);
        }
        boolean isVideo = mCurrentVBaseFile instanceof VVideo;
        boolean supportReport = isSupportReport(mCurrentVBaseFile);
        // AI preview always shows the button as its select toggle, and a reportable video always
        // shows it as the more menu; otherwise canDelete decides.
        boolean canDelete = isAiPreviewMode?true:supportReport?true:canDelete();
        ViewUtils.fillVisibleOrGone(canDelete, ivRightBtn);
        if (isAiPreviewMode) {
            ivRightBtn.setImageResource(R.drawable.selector_local_video_select);
            ivRightBtn.setSelected(isCurrentAiPreviewSelected());
            updateAiPreviewSelectionUi();
        } else {
            ivRightBtn.setImageDrawable(ContextCompat.getDrawable(this, supportReport ? R.drawable.player_more_btn_selector : R.drawable.delete_image_activity));
        }
        btnDownloadImageMap.setText(getString(isVideo ? R.string.title_map_data : R.string.download_image_location));
        DrawableUtils.updateTopDrawable(this, btnDownloadImageMap, isVideo ? R.drawable.selector_local_play_track : R.drawable.selector_download_image_map);
        updatePanoramaShareTipsVisibility();
    }

    // ==================== 删除相关 ====================

    private void doDelete(boolean delLocalFile, boolean needDelRemote, boolean deleteOption) {
        // deleteOption is passed on to the local delete; device files are deleted only when
        // needDelRemote is set. Files that are neither image nor video only get a failure toast.
        LocalResService localResService = AppLib.getInstance().localResMgr;

        if (mCurrentVBaseFile instanceof VImage) {
            localResService.deleteImageNewFileByPath(mCurrentVBaseFilePath, delLocalFile, deleteOption);
            if (needDelRemote) {
                doDeleteRemoteAndRefreshUI();
            }
            deleteSuccess();

        } else if (mCurrentVBaseFile instanceof VVideo) {
            localResService.deleteFilesNew(mCurrentVBaseFile, null, delLocalFile, deleteOption);
            if (needDelRemote) {
                doDeleteRemoteAndRefreshUI();
            }
            deleteSuccess();
        } else {
            VToast.makeShort(R.string.comm_file_del_failed);
        }
    }

    /**
     * 删除文件，根据版本逐次执行，
     *
     * @param needDelRemote 是否删除行车记录仪文件
     */
    private void doDeleteAndroidR(boolean needDelRemote, boolean deleteOption) {
        // From API 30 the delete goes through a media request with code 121 and is finished in
        // onActivityResult. A trip-capable main video deletes its merged trip download instead of
        // its own path. Older versions delete directly.
        if (Build.VERSION.SDK_INT >= 30) {
            List<String> paths = new ArrayList<>();
            // 判断当前是不是tripVideo
            if (mCurrentVBaseFile != null && mCurrentVBaseFile.isSupportTripVideo() && !mCurrentVBaseFile.isTripVideo()) {
                // 得到对应的行车文件
                VVideo video =  (VVideo)mCurrentVBaseFile;
                paths.add(video.getTripVideoDownloadPath());
            } else {
                paths.add(mCurrentVBaseFilePath);
            }
            VLog.v(TAG, "delete mCurrentVBaseFile:" + mCurrentVBaseFile);
            VLog.v(TAG, paths.toString());
            FileOptUtils.deletePathsByMedia(this, 121, paths);
        } else {
            doDelete(true, needDelRemote, deleteOption);
        }
    }

    // ==================== 360 按钮相关 ====================

    /**
     * 更新 360 Mode360TabBar 可见性
     *
     * @param curOrientation 当前屏幕方向
     */
    private void update360ButtonVisibility(int curOrientation) {
        // The tab bar shows only for a 360 file in portrait without a locked panorama; 360 files
        // never show the map button.
        is360File = false;
        if (mCurrentVBaseFilePath != null && !mCurrentVBaseFilePath.isEmpty()) {
            is360File = isIs360File();
        }
        if (is360File) {
            boolean isPortrait = (curOrientation == Configuration.ORIENTATION_PORTRAIT);
            mode360TabBar.setVisibility(isPortrait && !isAiPreviewPanoramaLocked ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.rl_download_image_map).setVisibility(View.GONE);
        } else {
            mode360TabBar.setVisibility(View.GONE);
        }
        updatePanoramaShareTipsVisibility();
        VLog.d(TAG, "update360ButtonVisibility: mCurrentVBaseFilePath = " + mCurrentVBaseFilePath + ", is360File = " + is360File + ", orientation = " + curOrientation);
    }


    /**
     * 获取缩略图位图并加载 360 缩略图
     */
    public Bitmap getBitmap(final String imagePath, final ImageView imageView, Mode360 mode360) {
        // Tries a screen-sized thumbnail of the path, then the cached image outside external mode,
        // and retries once after an out-of-memory error. With still no bitmap and no playback
        // list, a remote thumbnail is loaded into the view on the main thread. The result is
        // rendered for the current 360 mode.
        Bitmap bitmap = null;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        try {
            bitmap = ImgUtils.getImageThumbnail(imagePath, screenW, screenH, true);
            VLog.v(TAG, "getImageThumbnail bitmap = " + bitmap);
            if (bitmap == null) {
                VBaseFile vBaseFile = resolveBaseFile(imagePath);
                if (vBaseFile instanceof VVideo) {
                    VVideo vVideo = (VVideo) vBaseFile;
                    if (!isExternalMediaPreview) {
                        vVideo.updateCacheImgUrl();
                        if (!StringUtils.isEmpty(vVideo.cacheImgUrl)) {
                            bitmap = ImgUtils.getImageThumbnail(vVideo.cacheImgUrl, screenW, screenH, true);
                        }
                    }
                } else if (vBaseFile instanceof VImage) {
                    if (!isExternalMediaPreview) {
                        VImage vImage = (VImage) vBaseFile;
                        vImage.updateCacheImgUrl();
                        // cacheImgUrl为empty时，无法创建对应的file对象
                        if (!StringUtils.isEmpty(vImage.cacheImgUrl)) {
                            VLog.v(TAG, "image.cacheImgUrl = " + vImage.cacheImgUrl + ", new File(image.cacheImgUrl).exists() = " + new File(vImage.cacheImgUrl).exists());
                        }
                        bitmap = BitmapFactory.decodeFile(vImage.cacheImgUrl);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // 回收并且置为null
            System.gc();
            bitmap = null;

            try {
                bitmap = ImgUtils.getImageThumbnail(imagePath, screenW, screenH);
            } catch (OutOfMemoryError e1) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            if (!isPlayBackList) {
                String remoteImgUrl = null;
                if (mDevice != null) {
                    // Default remote address is the device's HTTP server plus the file name;
                    // external and cloud items use their own URLs instead.
                    remoteImgUrl = "http://" + mDevice.ipAddrStr + ":" + NetworkContast.HTTP_PORT + "/" + FileUtils.getFileName(imagePath);
                }
                VBaseFile vBaseFile = resolveBaseFile(imagePath);
                if (isExternalMediaPreview) {
                    if (vBaseFile instanceof VImage) {
                        VImage vImage = (VImage) vBaseFile;
                        remoteImgUrl = StringUtils.isEmpty(vImage.remoteUrl) ? vImage.thumUrl : vImage.remoteUrl;
                    } else if (vBaseFile instanceof VVideo) {
                        remoteImgUrl = ((VVideo) vBaseFile).thumUrl;
                    }
                } else if (isCloudAlbum) {
                    if (vBaseFile instanceof VImage) {
                        remoteImgUrl = ((VImage) vBaseFile).thumUrl;
                    } else if (vBaseFile instanceof VVideo) {
                        remoteImgUrl = ((VVideo) vBaseFile).thumUrl;
                    }
                }
                final String imageUrl = remoteImgUrl;
                VLog.v(TAG, "bitmap = null, load remote image, remote image path = " + imageUrl);
                // With no URL nothing is loaded remotely, so only the rendered local result is
                // returned.
                if (!StringUtils.isEmpty(imageUrl)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FisheyeThumb.into(imageView, imageUrl, vBaseFile, mDevice, mode360);
                        }
                    });
                }
            }

        }

        // In playback mode the cached image of a matching entry replaces any bitmap found earlier;
        // with several matches the last one wins.
        if (isPlayBackList) {
            for (VBaseFile file : vbasefileList) {
                if (file.localUrl.equals(imagePath)) {
                    bitmap = BitmapFactory.decodeFile(file.cacheImgUrl);
                }
            }
        }
        return FisheyeThumb.render(bitmap, resolveBaseFile(imagePath), mDevice, mode360);
    }

    /**
     * Same keys as the Intent version, read as the fragment's arguments.
     */
    private void putDeviceExtras(Bundle bundle, @Nullable Device device) {
        if (bundle == null || device == null) {
            return;
        }
        bundle.putString("bssid", device.bssid);
        bundle.putString("devUuid", device.devUuid);
    }

    @Nullable
    private VBaseFile resolveBaseFile(String imagePath) {
        if (isExternalMediaPreview) {
            for (VBaseFile file : externalMediaFiles) {
                if (file == null) {
                    continue;
                }
                if (pathEquals(file.localUrl, imagePath) || pathEquals(file.remoteUrl, imagePath)) {
                    return resolveDownloadedExternalMedia(file);
                }
            }
        }
        VBaseFile baseFile = resolveDatabaseFile(imagePath);
        if (baseFile == null) {
            baseFile = resolveAlarmMediaFile(imagePath);
        }
        return baseFile;
    }

    /**
     * Refreshes download and share on the main thread for images, and rebuilds all pages when
     * asked. External mode uses its own update; other types do nothing here.
     */
    private void updateDownloadedViews(final boolean refreshAdapter) {
        if (isExternalMediaPreview) {
            runOnUi(() -> onDownloadedViewsUpdated(refreshAdapter));
            return;
        }
        if (mCurrentVBaseFile instanceof VImage) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    boolean isDownload = isImageDownloaded(mCurrentVBaseFilePath);
                    findViewById(R.id.fl_download_image).setVisibility(isDownload ? View.GONE : View.VISIBLE);
                    findViewById(R.id.fl_share_image).setVisibility(isDownload ? View.VISIBLE : View.GONE);
                    if (refreshAdapter) {
                        belteTixFragmentPageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void connected(Device device) {
    }

    // Accessors that the nested and anonymous classes call.
    static int findExternalMediaPositionOf(ImageAndVideoActivity owner, String imagePath) {
        return owner.findExternalMediaPosition(imagePath);
    }

    static void finishDownloadOf(ImageAndVideoActivity owner) {
        owner.finishDownload();
    }

    static TextView getBtnDownloadOfflineMap(ImageAndVideoActivity owner) {
        return owner.mBtnDownloadOfflineMap;
    }

    static int getCurrentImagePosition(ImageAndVideoActivity owner) {
        return owner.mCurrentImagePosition;
    }

    static Device getDevice(ImageAndVideoActivity owner) {
        return owner.mDevice;
    }

    static List<String> getDownloadImages(ImageAndVideoActivity owner) {
        return owner.mDownloadImages;
    }

    static SparseArray<String> getDownloadedImageMap(ImageAndVideoActivity owner) {
        return owner.mDownloadedImageMap;
    }

    static MKOfflineMap getOfflineMap(ImageAndVideoActivity owner) {
        return owner.mOfflineMap;
    }

    static OnDownloadImageOsdControlListener getOnDownloadImageOsdControlListener(ImageAndVideoActivity owner) {
        return owner.mOnDownloadImageOsdControlListener;
    }

    static void invokeScheduleAutoPlayCurrentPage(ImageAndVideoActivity owner) {
        owner.scheduleAutoPlayCurrentPage();
    }

    static void invokeUpdateAutoDown(ImageAndVideoActivity owner, boolean isAutoDown) {
        owner.updateAutoDown(isAutoDown);
    }

    static void invokeUpdateCopyingDCIMDesc(ImageAndVideoActivity owner) {
        owner.updateCopyingDCIMDesc();
    }

    static boolean isAutoDownOf(ImageAndVideoActivity owner) {
        return owner.isAutoDown();
    }

    static boolean isOfflineMapDownloadedOf(ImageAndVideoActivity owner, MKOLSearchRecord record) {
        return owner.isOfflineMapDownloaded(record);
    }

    static boolean isTripVideoDownloadOf(ImageAndVideoActivity owner, String tripPath) {
        return owner.isTripVideoDownload(tripPath);
    }

    static boolean pathEqualsOf(ImageAndVideoActivity owner, String path, String otherPath) {
        return owner.pathEquals(path, otherPath);
    }

    /**
     * 0 means no city to download; checkOfflineMap sets it while searching.
     */
    static void setCityId(ImageAndVideoActivity owner, int cityId) {
        owner.mCityId = cityId;
    }
}
