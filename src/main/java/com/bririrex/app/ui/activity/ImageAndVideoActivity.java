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

/**
 * 本地图片，视频管理
 */
public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {
    private static final String TAG = "ImageAndVideoActivity";
    public static final String KEY_DOWNLOAD_IMAGES = "key_download_images";
    public static final String KEY_DOWNLOAD_IMAGE_POSITION = "key_download_image_position";
    public static final String KEY_KEY_VBASEFILE = "key_key_vbasefile";
    public static final String KEY_IS_FROM_ALARM = "key_is_from_alarm";
    public static final String KEY_ALARM_MEDIA_BSSID = "key_alarm_media_bssid";
    public static final String KEY_IS_FROM_COLLECTOINS = "key_from_collections";
    public static final String KEY_IS_FROM_LOCAL_ALBUM = "key_is_from_local_album";
    private static final String KEY_TRACK_DETAIL = "track_detail";
    private static final String KEY_TRACK_DETAIL_DATE = "track_detail_date";
    private static final String KEY_TRACK_DETAIL_TIME = "track_detail_time";
    private static final String KEY_TRACK_TYPE_COLLISION = "track_type_collision";
    private static final String KEY_MARKER = "map_marker";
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
    public static final String KEY_AI_PREVIEW_RESULT_PATH = "key_ai_preview_result_path";

    public ImageView ivCaptureImgImageAndVideo;



    public boolean isFullScreenMode;

    /**
     * 要展示的文件列表
     */
    public List<VBaseFile> vbasefileList;
    /**
     * Minimum gap in milliseconds between accepted next clicks in AI preview, compared against the
     * last accepted click time.
     */
    private static final long AI_PREVIEW_NEXT_CLICK_INTERVAL_MS = 3000L;

    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;
    public long cloudAlbumId;
    public boolean isAutoPlayed;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    public boolean isCloudAlbum;
    private Mode360TabBar mode360TabBar;
    private View clPanoramaShareTips; //全景分享提示
    private FrameMapView frameMapView;
    private ImageView ivAiRadar;
    private TextView menuSnapshot;
    private boolean is360File = false;
    private boolean isExternalMediaPreview;
    public boolean isAiPreviewMode;
    private int aiPreviewLocked360ModeValue;
    private boolean isAiPreviewPanoramaLocked;
    private AiTemplate aiPreviewTemplate;
    private boolean isAiPreviewSrEnabled;
    private long aiPreviewNextLastClickAt;
    private String aiPreviewSelectedPath;

    private ImageView ivRightBtn;

    /**
     * 下载相关
     **/
    public View mBtnDownloadImage;
    private ViewGroup mDownloadImageButtonLayout;
    private View ivDownloadImageGoneMap;
    private TextView btnDownloadImageMap;
    private RelativeLayout rlBtnDownloadImageMap;
    private TextView mTvDownloadImageTitle;

    private ProgressPopupView progressPopupView;

    private TextView mBtnDownloadOfflineMap;
    private TextView mBtnShareImage;
    /**
     * 需要下载的文件列表(本地)
     **/
    private final List<String> mDownloadImages = new ArrayList<>();
    private final List<VBaseFile> externalMediaFiles = new ArrayList<>();
    private int mCurrentImagePosition;

    // 下载相关
    private boolean mIsManualDownload;
    public String mCurrentVBaseFilePath;
    private VBaseFile mCurrentVBaseFile;
    private MyViewPager rvDownloadImage;
    private boolean isPlayBackList;
    private Device mDevice;
    /*轨迹地图相关**/
    private MKOfflineMap mOfflineMap;
    /** 帧组**/
    private List<GpsRmcInfo> gpsRmcInfos;
    // 附加图片
    private VImage mAttachImage;
    /**显示UI标题栏**/
    public ViewGroup mTitleBarLayout;
    private View mBtnBack;
    private View mMapPopView, mTrackInfoWindow;
    private TextView mTvTrackDetail,mTvTrackDetailDate,mTvTrackDetailTime;
    private ViewGroup mMapLayout;

    /**
     * Trip video segments still to download; its size against the total gives the progress count
     * shown in the dialog.
     */
    private final List<VBaseFile> mTempUnDownVideoList = new ArrayList<>();
    private int mTempUnDownTotalSize;
    /**
     * Maps page position to local path of a file finished while this screen was open.
     */
    private SparseArray<String> mDownloadedImageMap = new SparseArray<>();

    private boolean mIsCurrentVideoShowMap;
    private boolean mIsExposure;
    private boolean mIsCurrentImageShowMap;
    private boolean mIsInfoWindowShowing;
    private int mCityId;

    private String alarmMediaBssid;
    private boolean isFromAlarm;
    private boolean isFromCollections;
    private boolean isFromLocalAlbum;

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
     * Message codes are distinct powers of two; the handler matches them only by exact equality.
     */
    private static final int MSG_AUTO_PLAY_CURRENT_PAGE = 64;
    private static final int MSG_DOWNLOAD_CONCAT_VIDEO_VIEW = 32;
    private static final int MSG_DOWNLOAD_PROGRESS_UPDATE = 16;
    private static final int MSG_DOWNLOAD_FINISH_UPDATE_VIEWS = 2;
    private static final int MSG_DOWNLOAD_FINISH_DISMISS_DIALOG = 4;
    private static final int MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG = 8;

    private static final long AUTO_PLAY_CURRENT_PAGE_DELAY = 300;

    /**
     * Handler bound weakly to this activity; every download callback posts here instead of
     * touching views directly, because the callbacks may arrive off the UI thread.
     */
    private WeakHandler<ImageAndVideoActivity> mUiHandler = new WeakHandler<ImageAndVideoActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS_UPDATE:
                    // Queued progress updates are dropped first, so only the newest percentage is
                    // drawn and a burst of size-change callbacks does not pile up on the UI
                    // thread.
                    mUiHandler.removeMessages(MSG_DOWNLOAD_PROGRESS_UPDATE);
                    int percent = msg.arg1;
                    int remain = mTempUnDownVideoList.size();
                    // The pending list shrinks as segments finish, so downloaded = total minus
                    // remaining; for example 5 segments with 2 left shows 3 of 5.
                    int downloaded = mTempUnDownTotalSize - remain;
                    updateDownloadImageDialog(percent, downloaded, mTempUnDownTotalSize);
                    // Only the final progress report of the last outstanding segment (100 percent
                    // with at most one left in the pending list) switches the dialog to the
                    // copying description.
                    if (msg.arg1 == 100 && remain <= 1) {
                        invokeUpdateCopyingDCIMDesc(ImageAndVideoActivity.this);
                    }
                    break;
                case MSG_DOWNLOAD_FINISH_UPDATE_VIEWS:
                    // Each case removes its own pending duplicates before acting, so repeated
                    // sends of the same message collapse into one UI update.
                    mUiHandler.removeMessages(MSG_DOWNLOAD_FINISH_UPDATE_VIEWS);
                    rebindExternalVideoOf(ImageAndVideoActivity.this);
                    updateDownloadedViews(true);
                    break;
                case MSG_DOWNLOAD_FINISH_DISMISS_DIALOG:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_FINISH_DISMISS_DIALOG);
                    finishDownloadOf(ImageAndVideoActivity.this);
                    break;
                case MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                    onDownloadCancelDismiss(ImageAndVideoActivity.this);
                    break;
                case MSG_DOWNLOAD_CONCAT_VIDEO_VIEW:
                    mUiHandler.removeMessages(MSG_DOWNLOAD_CONCAT_VIDEO_VIEW);
                    concatVideoView(ImageAndVideoActivity.this);
                    break;
                case MSG_AUTO_PLAY_CURRENT_PAGE:
                    mUiHandler.removeMessages(MSG_AUTO_PLAY_CURRENT_PAGE);
                    autoPlayCurrentPage2(ImageAndVideoActivity.this);
                    break;
            }
        }
    };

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

        @Override
        public void onStart(FileLoadInfo info) {
        }

        @Override
        public void onDownError(FileLoadInfo info) {
            // Lock-file transfers are ignored by every callback in this listener, so they never
            // drive the dialog, the views or the manual-download flag.
            if (info.isLockFile ()) {
                return;
            }
            // Only a user-started download clears the flag and closes the dialog; a failed auto
            // download stays silent.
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
            String currentImageName = FileUtils.getFileName(mCurrentVBaseFilePath);
            String downloadFileName = FileUtils.getFileName(info.localPath);

            boolean isTripVideo = isTripVideoDownloadOf(ImageAndVideoActivity.this, downloadFileName);
            // Progress is forwarded for the file currently on screen during a manual download, or
            // for any segment of a trip video regardless of which page is shown.
            if ((mIsManualDownload && downloadFileName.equals(currentImageName)) || isTripVideo) {
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_PROGRESS_UPDATE;
                msg.arg1 = info.getProgress();
                // The handler is checked here and in onFinish before posting; the error and cancel
                // paths post without this check.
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
                if (mCurrentVBaseFile instanceof VVideo) {
                    // The control bar belongs to the page fragment's views, so the refresh is
                    // posted to the UI thread; the cast assumes the current page of a video file
                    // is a LocalPlayerFragment.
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
            // Tells the local resource manager that a file finished before any page-specific work,
            // so other listeners refresh even when the file is not the one being viewed.
            AppLib.getInstance().localResMgr.notifyMessage(197892, null);
            VLog.v(TAG, "downloaded, local path = " + info.localPath);
            String currentImageName = FileUtils.getFileName(mCurrentVBaseFilePath);
            String downloadFileName = FileUtils.getFileName(info.localPath);
            VLog.v(TAG, "currentImageName:" + currentImageName + "  downloadFileName:" + downloadFileName);
            if (isFromCollections) {
                AppLib.getInstance().localResMgr.notifyMessage(2293761, null);
            }
            VBaseFile currentVBaseFile = CollectionUtils.getOrNull(vbasefileList, mCurrentImagePosition);
            // download external storage media file
            int externalTargetPosition = -1;
            VBaseFile persistedExternalFile = null;
            // For external media the finished file is matched by its local path, not by name, and
            // persisted before any UI message is posted; an unmatched path leaves the position at
            // -1 and nothing is persisted.
            if (isExternalMediaPreview) {
                externalTargetPosition = findExternalMediaPositionOf(ImageAndVideoActivity.this, info.localPath);
                VBaseFile externalFile = CollectionUtils.getOrNull(externalMediaFiles, externalTargetPosition);
                persistedExternalFile = externalFile == null
                        ? null
                        : persistDownloadedMediaOf(ImageAndVideoActivity.this, externalFile, info.localPath, externalTargetPosition);
            }
            // Past this point every step posts to the handler, so without it the method stops
            // after persisting.
            if (mUiHandler == null) {
                return;
            }
            //用于处理分段视频文件合成
            boolean isTripVideo = isTripVideoDownloadOf(ImageAndVideoActivity.this, downloadFileName);
            // A trip video is stitched from segments; while the manager reports it has not handled
            // the finished segment yet, progress is reset to 0 and the current-page update is
            // skipped.
            if (isTripVideo) {
                boolean handled = AppLib.getInstance().localResMgr.handleTripVideo(
                        mTempUnDownVideoList,
                        (VVideo) currentVBaseFile,
                        info, () -> {
                    // Runs when the segments have been joined; the view update is posted rather
                    // than done in place.
                    mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_CONCAT_VIDEO_VIEW);
                });
                if (!handled) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DOWNLOAD_PROGRESS_UPDATE;
                    msg.arg1 = 0;
                    mUiHandler.sendMessage(msg);
                    return;
                }
            }

            // Normal files count as current when the finished name equals the shown file's name;
            // external previews use the matched position instead, since names there may not
            // identify the page.
            boolean isCurrentFinished = downloadFileName.equals(currentImageName);
            if (isExternalMediaPreview) {
                isCurrentFinished = externalTargetPosition == mCurrentImagePosition;
            }
            if (isCurrentFinished) {
                if (persistedExternalFile != null) {
                    currentVBaseFile = persistedExternalFile;
                }
                // Prefers the persisted or listed file's own path over the raw download path,
                // falling back to the latter only when no file exists at the current position.
                mCurrentVBaseFilePath = currentVBaseFile != null ? currentVBaseFile.localUrl : info.localPath;
                if (mIsManualDownload) {
                    setManualDownload(ImageAndVideoActivity.this, false);
                    mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH_DISMISS_DIALOG);
                }
                // Remembers the downloaded path by page position so the page can show the local
                // copy later.
                getDownloadedImageMap(ImageAndVideoActivity.this).put(mCurrentImagePosition, mCurrentVBaseFilePath);
                mUiHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH_UPDATE_VIEWS);
            }
        }
    };

    private final OnDownloadImageOsdControlListener mOnDownloadImageOsdControlListener = new OnDownloadImageOsdControlListener() {
        @Override
        public void onLast() {
            int orientation = getResources().getConfiguration().orientation;
            // Steps back one page and clamps at 0, so pressing previous on the first page stays on
            // it.
            int nextPage = mCurrentImagePosition - 1;
            setCurrentImagePosition(ImageAndVideoActivity.this, nextPage);
            if (nextPage < 0) {
                setCurrentImagePosition(ImageAndVideoActivity.this, 0);
            }
            clearDownloadState(ImageAndVideoActivity.this);
            // Unlike onNext, this dereferences the current file without a null check, so it
            // assumes a file is set for the clamped page.
            if (mCurrentVBaseFile.currentFileExits()) {
                updateDownloadedViews(false);
            } else {
                runAutoDownload(ImageAndVideoActivity.this);
            }
            updateTitle();
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        }

        @Override
        public void onNext() {
            // With nothing in the download list there is no page to move to, so next closes the
            // screen.
            if (mDownloadImages.size() == 0) {
                finish();
                return;
            }
            int orientation = getResources().getConfiguration().orientation;
            int nextPage = mCurrentImagePosition + 1;
            setCurrentImagePosition(ImageAndVideoActivity.this, nextPage);
            // Clamps to the last index, so next on the final page reloads that page instead of
            // going past the end.
            if (nextPage >= mDownloadImages.size()) {
                setCurrentImagePosition(ImageAndVideoActivity.this, mDownloadImages.size() - 1);
            }
            clearDownloadState(ImageAndVideoActivity.this);
            // No file for the new page is treated as not yet downloaded, so an automatic download
            // is started.
            if (mCurrentVBaseFile == null) {
                runAutoDownload(ImageAndVideoActivity.this);
                updateTitle();
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
                return;
            }

            // Pages already on disk are shown directly; others start an automatic download.
            if (FileUtils.isFileExist(mCurrentVBaseFile.localUrl))
                updateDownloadedViews(false);
            else
                runAutoDownload(ImageAndVideoActivity.this);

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


}
