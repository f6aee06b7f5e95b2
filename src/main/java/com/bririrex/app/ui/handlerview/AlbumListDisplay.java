package com.bririrex.app.ui.handlerview;
import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.AlbumListEmptyView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {
    private static final int DOWN_CANCEL = 2;
    private static final int DOWN_CONCAT_VIDEO_VIEW = 6;
    private static final int DOWN_ERROR = 3;
    private static final int DOWN_FINISH = 4;
    private static final int DOWN_PROGRESS = 1;
    public static final String FILE_LIST_KEY = "file_list_key";
    public static final String IS_AI_SEARCH = "is_ai_search";
    public static final String IS_AR_RADAR = "is_ar_radar";
    public static final String IS_FROM_APP_STORAGE = "is_from_app_storage";
    public static final String IS_FROM_LOCAL_ALBUM = "is_from_local_album";
    public static final String IS_FROM_SNAPSHOT_OR_URGENT = "is_from_snapshot_or_urgent";
    public static final String IS_RADAR_EVENT = "is_radar_event";
    public static final String IS_SELETE_MODE = "is_selete_mode";
    public static final String IS_SNAPSHOT_EVENT = "is_snapshot_event";
    public static final String IS_TRIP_VIDEO = "is_trip_video";
    public static final String IS_URGENT_EVENT = "is_urgent_event";
    public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
    public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";
    private static final int LIST_DATA_CHANGE = 5;
    /**
     * Upper bound on entries kept in mediaGpsCache.
     */
    private static final int MAX_MEDIA_GPS_CACHE_SIZE = 2000;
    public static final int NUM_COLUMN = 4;
    public static final int OPERATING_TYPE_MOVE_FILE = 1;
    public static final String PLAY_BACK_LIST = "play_back_list";
    public static final String PLAY_BACK_SELECT_FILE_NAME = "play_back_select_file_name";
    public static final int PRE_LOAD_FILE_SIZE = 40;
    public static final String SELETE_MAX = "selete_max";
    public static final String TAG = "AlbumListDisplay";
    /**
     * Matches names like "abc_L.jpg", "abc_X.jpg" or "abc_D.jpg", capturing the base name and
     * extension; flag 2 is Pattern.CASE_INSENSITIVE, so "ABC_d.JPG" matches too.
     */
    private static final Pattern EVENT_IMAGE_VARIANT_PATTERN = Pattern.compile("^(.+)_[LXD](\\.jpg)$", 2);

    public interface OnAiSearchResultListener {
        void onSearchResult(int resultCount);
    }

    public interface OnAiSearchSuggestionClickListener {
        void onSuggestionClick(String suggestion);
    }

    /**
     * Cached GPS for a media file, stored with the file length and last-modified time it was read
     * at so a changed file can be told apart from the cached one.
     */
    private static final class CachedMediaGps {
        private final long fileLength;
        private final VLatLng gps;
        private final long lastModified;

        static long fileLengthOf(CachedMediaGps cached) {
            return cached.fileLength;
        }

        static VLatLng gpsOf(CachedMediaGps cached) {
            return cached.gps;
        }

        static long lastModifiedOf(CachedMediaGps cached) {
            return cached.lastModified;
        }

        private CachedMediaGps(long fileLength, long lastModified, VLatLng gps) {
            this.fileLength = fileLength;
            this.lastModified = lastModified;
            this.gps = gps;
        }
    }

    public interface IFileSelectListener {
        void selectNumCallBack(int selectNum, boolean hasImage, boolean hasVideo);
    }

    public interface IFileSelectTypeListener {
        void selectFileType(int fileType, int imageCount, int videoCount);
    }

    public interface IFileBottomOperatingListener {
        void fileOperating(int operatingType, HashSet<VBaseFile> files);
    }
    private BottomDialog bottomDlg;
    private View bottomMenu;
    private View bottomMenuLayout;
    private String bssid;
    protected NetworkMgr networkMgr;
    private ConstraintLayout clTopTips;
    private Context context;
    private int currentHintIndex;
    private int deleteTypeMode;
    private DownloadMgr downMgr;
    private final FileDownloadListener downloadListener;
    private String downloadingLocalPath;
    private String aiSearchQuery;
    private AlbumListEmptyView emptyView;
    private final View.OnLongClickListener itemOnLongClickListener;
    private final View.OnClickListener itemOnclickListener;
    private List<VBaseFile> fileList;
    private final ArrayMap<String, VVideo> tripVideoMap;
    protected IFileSelectListener fileSelectListener;
    protected IFileSelectTypeListener fileSelectTypeListener;
    public HashMap<Long, Integer> listStringHashMap;
    protected SparseArray fileListsByType;
    protected SparseArray itemViewMap;
    protected Device device;
    private InitLoadDataTask initTask;
    private boolean isAiRadar;
    private boolean isAiSearch;
    private boolean isFromSeleteMode;
    private boolean isIntoPlaybackSelectFileName;
    private boolean isManualDownload;
    private boolean isOpenClipSocket;
    public boolean isPlayBackList;
    private boolean isTripVideo;
    private ImageView ivTopTipsClose;
    private LocalResService resMgr;
    private LoadDataTask loadTask;
    private OnAiSearchResultListener onAiSearchResultListener;
    private OnAiSearchSuggestionClickListener onAiSearchSuggestionClickListener;
    private String playbackSelectFileName;
    private int playbackSelectFileNamePosition;
    private int playbackSelectFileNamePositionSection;
    private ProgressPopupView progressPopupView;
    private Runnable searchHintRunnable;
    private VBaseFile tempSelectTripVideo;
    private List<VBaseFile> tempUnDownFileList;
    private TextSwitcher tsSearchHint;
    private TextView tvTopTipsContent;
    protected StickyGridHeadersGridView gridView;
    private final SparseArray<String> timeSlotMap;
    private final SparseArray<String> startTimeMap;
    private ThumbListAdapter dayListAdapter;
    private int fileItemHeight;
    private int fileItemWidth;
    private double firstLatitude;
    private double firstLongitude;
    protected IFileBottomOperatingListener fileBottomOperatingListener;
    private Holder lastSelect;
    private int maxShareCount;
    private int tempUnDownFileSize;
    private long todayTime;
    private long topicId;
    private int topicType;
    private String uuid;
    private int NUM_SELETE_MAX = 0;
    private boolean isDeleteMode = false;
    private boolean isSelectMode = false;
    private boolean isFromSnapshotOrUrgentOrRadar = false;
    private boolean isSnapshotEvent = false;
    private boolean isUrgentEvent = false;
    private boolean isRadarEvent = false;
    private boolean isFromLocalAlbum = false;
    private boolean isFromAppStorage = false;
    private boolean isStorageFileMove = false;
    private boolean isDefaultSelectStatus = false;
    private final List<String> supportRideModelList = new ArrayList<>();
    /**
     * -1000 is the unset value for both list keys; the click handler gives -10 and -20 special
     * selection rules.
     */
    private int associateDevFileListKey = -1000;
    private int fileListKey = -1000;
    private String[] searchHints = {"airplane", "traffic sign", "road", "tree", "car"};
    private int imageSelectNum = 0;
    private int videoSelectNum = 0;
    /**
     * -1 means no selection cap; the cap checks in the click handler only apply when the value is
     * >= 0.
     */
    private int maxAllowableSelectCount = -1;
    private boolean isDestroy = false;
    /**
     * Volatile because these flags are read from threads other than the one that sets them.
     */
    private volatile boolean isWindowAttached = true;
    private volatile boolean isWindowVisible = true;
    private volatile boolean pendingRefresh = false;
    private volatile boolean pendingRefreshIsInit = false;
    /**
     * Lock object for section data.
     */
    private final Object sectionLock = new Object();
    public HashSet<VBaseFile> selectSet = new HashSet<>();
    private String itemTaskGroupName = VItemTask.obtainGroupName();
    /**
     * Maps a key to its section index in the grid.
     */
    private Map<String, Integer> sectionMap = new ArrayMap<>();
    /**
     * Null means the network state has not been read yet.
     */
    private Boolean isNetWorkAvailable = null;
    private boolean isAdmin = false;
    // Handles download callbacks and list refreshes on the UI thread
    public WeakHandler<AlbumListDisplay> uiHandler = new WeakHandler<AlbumListDisplay>(this) {
        @Override
        public void handleMessage(Message message) {
            // Messages can still arrive after teardown because download callbacks post from other
            // threads; once isDestroy is set every message is discarded before touching views.
            if (isDestroyOf(AlbumListDisplay.this)) {
                return;
            }
            // Messages are dropped unless this display was opened for snapshot/urgent/radar
            // events, as a playback list, or as an AI search; any other use of the display ignores
            // download and list-change messages entirely.
            if (!isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay.this) && !AlbumListDisplay.this.isPlayBackList
                    && !isAiSearchOf(AlbumListDisplay.this)) {
                return;
            }
            // Any exception while handling a message is only logged, so a failing download
            // callback never takes down the UI thread.
            try {
                switch (message.what) {
                    case DOWN_PROGRESS:
                        dispatchDownProgress(AlbumListDisplay.this, (FileLoadInfo) message.obj);
                        break;
                    case DOWN_CANCEL:
                        dispatchDownCancel(AlbumListDisplay.this, (FileLoadInfo) message.obj);
                        break;
                    case DOWN_ERROR:
                        dispatchDownError(AlbumListDisplay.this, (FileLoadInfo) message.obj);
                        break;
                    case DOWN_FINISH:
                        dispatchDownFinish(AlbumListDisplay.this, (FileLoadInfo) message.obj);
                        break;
                    case LIST_DATA_CHANGE:
                        // A list-change message reloads data with initData(false), which is a
                        // non-initial refresh.
                        AlbumListDisplay.this.initData(false);
                        break;
                    case DOWN_CONCAT_VIDEO_VIEW:
                        // Sent from the trip-video merge callback in onFinish, switching the
                        // progress dialog text to the file-filter/merge stage.
                        updateProgressDialogDescOf(AlbumListDisplay.this,
                                AlbumListDisplay.this.getString(R.string.dialog_operate_file_filter));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    };
    private SparseArray<String> locationMap = new SparseArray<>();
    private String firstLocation = "";
    /**
     * Concurrent map because GPS lookups can fill it from background load tasks.
     */
    private final Map<String, CachedMediaGps> mediaGpsCache = new ConcurrentHashMap<>();

    public AlbumListDisplay(Context parentLayout) {
        super(parentLayout);
        // Long clicks and clicks are created once here and shared by all grid items through the
        // *Of accessors.
        itemOnLongClickListener = v -> onItemLongClick(v);
        itemOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item view carries its Holder as the tag, giving the file and its selection
                // icon.
                Holder tag = (Holder) v.getTag();
                if (isSelectModeOf(AlbumListDisplay.this)) {
                    if (isFromSelectModeOf(AlbumListDisplay.this)) {
                        // Key -10 caps image selection at getNumSeleteMax; e.g. with a max of 9
                        // and 9 images already chosen, a tenth tap only shows the limit toast.
                        if (fileListKeyOf(AlbumListDisplay.this) == -10 && imageSelectNumOf(AlbumListDisplay.this) >= getNumSeleteMax(AlbumListDisplay.this)) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.share_select_limit_image), getNumSeleteMax(AlbumListDisplay.this)));
                            return;
                        } else if (fileListKeyOf(AlbumListDisplay.this) == -20) {
                            AlbumListDisplay.this.selectSet.clear();
                            if (getLastSelect(AlbumListDisplay.this) != null) {
                                getLastSelect(AlbumListDisplay.this).downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                            }
                        }
                    }
                    // Tapping an already selected file deselects it and decrements the matching
                    // image or video counter, so the two counters always track selectSet by file
                    // type.
                    if (AlbumListDisplay.this.selectSet.contains(tag.file)) {
                        AlbumListDisplay.this.selectSet.remove(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNum(AlbumListDisplay.this, getVideoSelectNum(AlbumListDisplay.this) - 1);
                        } else {
                            setImageSelectNum(AlbumListDisplay.this, imageSelectNumOf(AlbumListDisplay.this) - 1);
                        }
                        // When a cap is set (>= 0) and removing one item brings the set just below
                        // it, e.g. cap 5 and now 4 selected, the whole grid is redrawn so items
                        // disabled at the cap become selectable again.
                        if (getMaxAllowableSelectCount(AlbumListDisplay.this) >= 0 && AlbumListDisplay.this.selectSet.size() == (getMaxAllowableSelectCount(AlbumListDisplay.this) - 1)) {
                            dayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                        }
                    } else {
                        // Refuses a new selection once the allowed count is reached, showing a
                        // no-space toast.
                        if (checkNotAllowableSelect(AlbumListDisplay.this)) {
                            VToast.makeLong(R.string.storage_file_space_no_space);
                            return;
                        }
                        AlbumListDisplay.this.selectSet.add(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNum(AlbumListDisplay.this, getVideoSelectNum(AlbumListDisplay.this) + 1);
                            // Only a selected video becomes lastSelect, which the single-select
                            // key -20 uses to reset the previous icon.
                            setLastSelect(AlbumListDisplay.this, tag);
                        } else {
                            setImageSelectNum(AlbumListDisplay.this, imageSelectNumOf(AlbumListDisplay.this) + 1);
                        }
                    }
                    updateSelectNumOf(AlbumListDisplay.this);
                    // After adding, reaching the cap redraws the grid so the remaining items show
                    // as not selectable.
                    if (checkNotAllowableSelect(AlbumListDisplay.this)) {
                        dayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                    }
                    return;
                }
                // In storage-move mode a plain tap does nothing; outside select mode it otherwise
                // opens the file viewer.
                if (isStorageFileMoveOf(AlbumListDisplay.this)) {
                    return;
                }
                startImagePagerActivityOf(AlbumListDisplay.this, tag.file);
            }
        };
        isAiSearch = false;
        aiSearchQuery = "";
        listStringHashMap = new HashMap<Long, Integer>();
        tripVideoMap = new ArrayMap();
        timeSlotMap = new SparseArray<>();
        startTimeMap = new SparseArray<>();

        downloadListener = new FileDownloadListener() {
            @Override
            public void onStart(FileLoadInfo loadInfo) {

            }

            @Override
            public void onFinish(FileLoadInfo loadInfo) {
                // For a manual download, the local resource manager may take over the finished
                // file to merge trip video segments; when handleTripVideo returns false the
                // progress is forced to 100 and the normal DOWN_FINISH path is skipped.
                if (isManualDownloadOf(AlbumListDisplay.this) && !AppLib.getInstance().localResMgr.handleTripVideo(getTempUnDownFileList(AlbumListDisplay.this),
                        (VVideo) getTempSelectTripVideo(AlbumListDisplay.this), loadInfo, () -> {
                            VLog.d(TAG, "开始合成，触发此回调，变更弹窗文本为合成中");
                            uiHandler.sendEmptyMessage(DOWN_CONCAT_VIDEO_VIEW);
                        })) {
                    // This message carries no FileLoadInfo in obj, only arg1 = 100, so the
                    // DOWN_PROGRESS handler receives a null info for it.
                    Message uiMsg = Message.obtain();
                    uiMsg.what = DOWN_PROGRESS;
                    uiMsg.arg1 = 100;
                    uiHandler.sendMessage(uiMsg);
                    return;
                }
                VLog.v(TAG, "downloadListener onFinish:" + loadInfo);
                // Every download callback is re-posted to uiHandler because the listener may be
                // called off the UI thread.
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_FINISH, loadInfo));
            }

            @Override
            public void onCanceled(FileLoadInfo loadInfo) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_CANCEL, loadInfo));
            }

            @Override
            public void onDownError(FileLoadInfo loadInfo) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_ERROR, loadInfo));
            }

            @Override
            public void onDownloadSizeChanged(FileLoadInfo loadInfo) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_PROGRESS, loadInfo));
            }
        };
        // initView runs last so that the listeners and maps created above are already set when
        // views are built.
        initView(parentLayout);
    }

    static Context contextOf(AlbumListDisplay display) {
        return display.context;
    }

    static void setPlaybackSelectFileNamePositionSection(AlbumListDisplay display, int playbackSelectFileNamePositionSection) {
        display.playbackSelectFileNamePositionSection = playbackSelectFileNamePositionSection;
    }

    static int currentHintIndexOf(AlbumListDisplay display) {
        return display.currentHintIndex;
    }

    static void setVideoSelectNum(AlbumListDisplay display, int videoSelectNum) {
        display.videoSelectNum = videoSelectNum;
    }

    static ThumbListAdapter dayListAdapterOf(AlbumListDisplay display) {
        return display.dayListAdapter;
    }

    static void deleteInMemory(AlbumListDisplay display) {
        display.deleteInMemoryAndNotify();
    }

    static int deleteTypeModeOf(AlbumListDisplay display) {
        return display.deleteTypeMode;
    }

    static void doSectionOf(AlbumListDisplay display, List list) {
        display.doSection(list);
    }

    static AlbumListEmptyView emptyViewOf(AlbumListDisplay display) {
        return display.emptyView;
    }

    static boolean autoDownActive(AlbumListDisplay display) {
        return display.isAutoDown();
    }

    static int fileItemHeightOf(AlbumListDisplay display) {
        return display.fileItemHeight;
    }

    static boolean dataLoadActiveOf(AlbumListDisplay display) {
        return display.isDataLoadActive();
    }

    static int fileItemWidthOf(AlbumListDisplay display) {
        return display.fileItemWidth;
    }

    static boolean isFileDownloadedOf(AlbumListDisplay display, VBaseFile file) {
        return display.isFileDownloaded(file);
    }

    static List fileListOf(AlbumListDisplay display) {
        return display.fileList;
    }

    static void serialSnapShotLoad(AlbumListDisplay display) {
        display.loadDataForSerialSnapShot();
    }

    static int fileListKeyOf(AlbumListDisplay display) {
        return display.fileListKey;
    }

    static void serialUrgentLoad(AlbumListDisplay display) {
        display.loadDataForSerialUrgent();
    }

    static int imageSelectNumOf(AlbumListDisplay display) {
        return display.imageSelectNum;
    }

    static void loadDownloadedFileOf(AlbumListDisplay display, AlbumListDisplay target, List list, int key) {
        display.loadDownloadedFile(target, list, key);
    }

    static boolean isAdminOf(AlbumListDisplay display) {
        return display.isAdmin;
    }

    static boolean checkNotAllowableSelect(AlbumListDisplay display) {
        return display.notAllowableSelect();
    }

    static boolean isAiRadarOf(AlbumListDisplay display) {
        return display.isAiRadar;
    }

    static void dispatchDownCancel(AlbumListDisplay display, FileLoadInfo info) {
        display.onDownCancel(info);
    }

    static boolean isAiSearchOf(AlbumListDisplay display) {
        return display.isAiSearch;
    }

    static void dispatchDownError(AlbumListDisplay display, FileLoadInfo info) {
        display.onDownError(info);
    }

    static boolean isDefaultSelectStatusOf(AlbumListDisplay display) {
        return display.isDefaultSelectStatus;
    }

    static void dispatchDownFinish(AlbumListDisplay display, FileLoadInfo info) {
        display.onDownFinish(info);
    }

    static boolean isDeleteModeOf(AlbumListDisplay display) {
        return display.isDeleteMode;
    }

    static void dispatchDownProgress(AlbumListDisplay display, FileLoadInfo info) {
        display.onDownProgress(info);
    }

    static boolean isDestroyOf(AlbumListDisplay display) {
        return display.isDestroy;
    }

    static void popupDismissWithContentOf(AlbumListDisplay display, String content, int state) {
        display.popupViewDismissWithContent(content, state);
    }

    static boolean isFromLocalAlbumOf(AlbumListDisplay display) {
        return display.isFromLocalAlbum;
    }

    static void removeUndownloadedEventVariantsOf(AlbumListDisplay display, List list) {
        display.removeUndownloadedEventVariants(list);
    }

    static boolean isFromSelectModeOf(AlbumListDisplay display) {
        return display.isFromSeleteMode;
    }

    static void showOperateFileDialogOf(AlbumListDisplay display, String content, int count) {
        display.showOperateFileDialog(content, count);
    }

    static boolean isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay display) {
        return display.isFromSnapshotOrUrgentOrRadar;
    }

    static void startImagePagerActivityOf(AlbumListDisplay display, VBaseFile file) {
        display.startImagePagerActivity(file);
    }

    static boolean isIntoPlaybackSelectFileNameOf(AlbumListDisplay display) {
        return display.isIntoPlaybackSelectFileName;
    }

    static void updateAiSearchEmptyViewOf(AlbumListDisplay display) {
        display.updateAiSearchEmptyView();
    }

    static boolean isManualDownloadOf(AlbumListDisplay display) {
        return display.isManualDownload;
    }

    static void updateOperateFileDialogOf(AlbumListDisplay display, int progress, int index, int total) {
        display.updateOperateFileDialog(progress, index, total);
    }

    static boolean isOpenClipSocketOf(AlbumListDisplay display) {
        return display.isOpenClipSocket;
    }

    static void updateProgressDialogDescOf(AlbumListDisplay display, String desc) {
        display.updateProgressDialogDesc(desc);
    }

    static boolean isRadarEventOf(AlbumListDisplay display) {
        return display.isRadarEvent;
    }

    static void updateSelectNumOf(AlbumListDisplay display) {
        display.updateSelectNum();
    }

    static boolean isSelectModeOf(AlbumListDisplay display) {
        return display.isSelectMode;
    }

    static boolean isSnapshotEventOf(AlbumListDisplay display) {
        return display.isSnapshotEvent;
    }

    static boolean isStorageFileMoveOf(AlbumListDisplay display) {
        return display.isStorageFileMove;
    }

    static boolean isTripVideoOf(AlbumListDisplay display) {
        return display.isTripVideo;
    }

    static boolean isUrgentEventOf(AlbumListDisplay display) {
        return display.isUrgentEvent;
    }

    static View.OnLongClickListener itemOnLongClickListenerOf(AlbumListDisplay display) {
        return display.itemOnLongClickListener;
    }

    private void cancelDownload() {
        // Stops every download, since null is passed rather than a single file.
        downMgr.stop(null);
        // Clean-up after cancelling is posted 500 ms later on the global UI handler, giving the
        // download manager time to finish stopping.
        VApplication.getApplication().globalUiHanlder.postDelayed(() -> afterCancelDownload(), 500L);
    }

    static View.OnClickListener itemOnClickListenerOf(AlbumListDisplay display) {
        return display.itemOnclickListener;
    }
}
