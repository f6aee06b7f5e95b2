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
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumPhotosModeHandler;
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
import android.content.Intent;
import android.net.Uri;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.activity.ImgFilterActivity;
import com.bririrex.app.ui.handlerview.album.DayAndTimeComparator;
import com.bririrex.app.ui.handlerview.album.SuperDownloadRunnable;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.ShareUtils;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.activity.AiSearchActivity;
import com.bririrex.app.ui.handlerview.album.HeaderViewHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import android.graphics.Color;
import android.text.SpannableString;
import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.IBaseDeviceRouter;
import com.bririrex.app.sdk.bz.devmgr.router.NPDDeviceRouterImpl;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import java.util.Arrays;
import android.os.AsyncTask;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.device.bean.DeviceFuncBean;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import java.util.Collection;
import android.os.BaseBundle;
import android.os.Build;
import android.util.AttributeSet;
import androidx.annotation.DrawableRes;
import com.bririrex.app.sdk.bz.albummgr.mode.StartTimeAndEndTimeBean;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import java.util.Date;
import android.os.Bundle;
import android.widget.BaseAdapter;
import androidx.core.content.ContextCompat;
import com.bririrex.app.ui.util.DeviceKtUtils;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersSimpleAdapter;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.widget.RoundProgressBar;

/**
 * Implements IMsgObserver so the local resource manager and the track manager can push message ids
 * into msgArrival once initListener has registered it; onDestroy unregisters from both. The
 * onResume, onPause, onDestroy and refreshUI hooks near the end of the class are overrides.
 */
public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {
    /**
     * Message codes handled by uiHandler.handleMessage: download callbacks use 1 to 4, a list
     * reload uses 5, and the start of video concatenation uses 6. Each value must stay distinct
     * because the switch dispatches on message.what alone.
     */
    private static final int DOWN_CANCEL = 2;
    private static final int DOWN_CONCAT_VIDEO_VIEW = 6;
    private static final int DOWN_ERROR = 3;
    private static final int DOWN_FINISH = 4;
    private static final int DOWN_PROGRESS = 1;
    /**
     * Intent extra names for opening this list. init(Intent) reads the same names as string
     * literals rather than through these constants, so changing a constant's value here changes
     * what callers put but not what is read.
     */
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
     * Entry cap for mediaGpsCache; getMediaGps compares against the literal 2000, so the two must
     * change together.
     */
    private static final int MAX_MEDIA_GPS_CACHE_SIZE = 2000;
    /**
     * Grid column count. iniGlobalVariables divides the screen width by 4 to size square cells,
     * and InitLoadDataTask.onResult multiplies a section offset by 4 for the scroll position; both
     * use the literal rather than this constant.
     */
    public static final int NUM_COLUMN = 4;
    public static final int OPERATING_TYPE_MOVE_FILE = 1;
    public static final String PLAY_BACK_LIST = "play_back_list";
    public static final String PLAY_BACK_SELECT_FILE_NAME = "play_back_select_file_name";
    public static final int PRE_LOAD_FILE_SIZE = 40;
    public static final String SELETE_MAX = "selete_max";
    public static final String TAG = "AlbumListDisplay";
    /**
     * Matches names ending in _L, _X or _D followed by .jpg; flag 2 is Pattern.CASE_INSENSITIVE,
     * so _l.JPG matches as well. Group 1 is the stem and group 2 the extension: EV01_X.jpg gives
     * EV01 and .jpg, which getEventImageVariantKey joins back into one key shared by all three
     * variants.
     */
    private static final Pattern EVENT_IMAGE_VARIANT_PATTERN = Pattern.compile("^(.+)_[LXD](\\.jpg)$", 2);

    /**
     * Receives the number of files LoadDataTask found for an AI search query, zero included, after
     * the empty view has been prepared for a result with no files.
     */
    public interface OnAiSearchResultListener {
        void onSearchResult(int resultCount);
    }

    /**
     * Called with the suggestion text when one of the three highlighted words in the AI search
     * empty view is tapped.
     */
    public interface OnAiSearchSuggestionClickListener {
        void onSuggestionClick(String suggestion);
    }

    /**
     * One cached GPS lookup for a media file. getMediaGps reuses it only while the file's current
     * length and last-modified time equal the stored ones, so a rewritten file is parsed again. A
     * null gps is stored too, recording that the file had no position.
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

    /**
     * updateSelectNum calls this with the selected count. The second argument receives
     * isSelectMode, and the third is true only when the list is non-empty and every listed file is
     * selected.
     */
    public interface IFileSelectListener {
        void selectNumCallBack(int selectNum, boolean hasImage, boolean hasVideo);
    }

    /**
     * Called from updateSelectNum only while in select mode. The first argument receives the total
     * selected count, followed by the image and video counters.
     */
    public interface IFileSelectTypeListener {
        void selectFileType(int fileType, int imageCount, int videoCount);
    }

    /**
     * The move button in initBottomMenu calls this with 1, the OPERATING_TYPE_MOVE_FILE value, and
     * passes the selectSet field itself, so the listener sees later changes to the selection.
     */
    public interface IFileBottomOperatingListener {
        void fileOperating(int operatingType, HashSet<VBaseFile> files);
    }
    /**
     * BottomDialog wrapping bottomMenu: built in initBottomMenu, shown by intoSelectMode and
     * dismissed by exitSelectMode. initBottomMenu casts context to Activity to create it.
     */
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
    private FileDownloadListener downloadListener;
    private String downloadingLocalPath;
    private String aiSearchQuery;
    private AlbumListEmptyView emptyView;
    private View.OnLongClickListener itemOnLongClickListener;
    private View.OnClickListener itemOnclickListener;
    /**
     * The files the grid shows. The adapter reads this list directly, so the loader tasks replace
     * it whole through setFileList and then notify the adapter; deleteInMemoryAndNotify removes
     * entries from it in place.
     */
    private List<VBaseFile> fileList;
    /**
     * Trip-video lookup rebuilt on every doSection pass: keys are gpx file names seeded with null
     * values, which localResMgr.putToTripVideo fills when it absorbs a matching S-file.
     */
    private final ArrayMap<String, VVideo> tripVideoMap;
    protected IFileSelectListener fileSelectListener;
    protected IFileSelectTypeListener fileSelectTypeListener;
    /**
     * Video start time to group index, used as the playback section key. getFileDate4HashMap fills
     * it for the whole list the first time it finds it empty, and doSection clears it at the end
     * so the next pass recomputes the groups.
     */
    public HashMap<Long, Integer> listStringHashMap;
    /**
     * Downloaded images recorded per file type by onDownFinish, keyed by VBaseFile.type and
     * de-duplicated by name; itemViewMap holds downloaded videos the same way. Both are read by
     * getDownloadedEventList and loadDownloadedFile and pruned by deleteInMemoryAndNotify.
     */
    protected SparseArray fileListsByType;
    protected SparseArray itemViewMap;
    protected Device device;
    /**
     * Created by the first initData(true) and reused: each later call only restarts it with
     * startVTask. loadTask follows the same pattern for every initData call.
     */
    private InitLoadDataTask initTask;
    private boolean isAiRadar;
    private boolean isAiSearch;
    private boolean isFromSeleteMode;
    private boolean isIntoPlaybackSelectFileName;
    /**
     * True from start() in doDelayDownFileTask until reset(); while set, finish and error
     * callbacks shrink tempUnDownFileList and drive the progress popup.
     */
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
    /**
     * Index and section offset of the file named by the play_back_select_file_name extra, computed
     * in InitLoadDataTask and combined in its onResult to scroll the grid to that file.
     */
    private int playbackSelectFileNamePosition;
    private int playbackSelectFileNamePositionSection;
    private ProgressPopupView progressPopupView;
    private Runnable searchHintRunnable;
    /**
     * The trip-mode S-file video whose segments were added to the current manual batch, or null;
     * onFinish passes it to localResMgr.handleTripVideo.
     */
    private VBaseFile tempSelectTripVideo;
    /**
     * Files of the current manual download still pending. doDelayDownFileTask fills it,
     * onDownFinish and onDownError remove entries, and an empty list ends the batch through
     * finishDownload; getBaseFileByLocalUrl also searches it for files that are not in fileList.
     */
    private List<VBaseFile> tempUnDownFileList;
    private TextSwitcher tsSearchHint;
    private TextView tvTopTipsContent;
    protected StickyGridHeadersGridView gridView;
    /**
     * Header time text per section for playback lists: timeSlotMap holds the range string and
     * startTimeMap the start text of the section's first video, both keyed by section number and
     * written in doSectionLocked.
     */
    private final SparseArray<String> timeSlotMap;
    private final SparseArray<String> startTimeMap;
    private ThumbListAdapter dayListAdapter;
    private int fileItemHeight;
    private int fileItemWidth;
    private double firstLatitude;
    private double firstLongitude;
    protected IFileBottomOperatingListener fileBottomOperatingListener;
    /**
     * Holder of the most recently selected video. In picker mode for the all-video key the click
     * listeners clear the selection and reset this holder's icon so that only one video stays
     * selected.
     */
    private Holder lastSelect;
    /**
     * Share cap; 0 means no cap in isMoreThanMaxShareCount. createItemClickListener also uses it
     * as the picker image cap.
     */
    private int maxShareCount;
    /**
     * Size of the manual batch when it started and the denominator of its progress: with 5 files
     * and 3 still pending the popup shows 2 finished.
     */
    private int tempUnDownFileSize;
    /**
     * Start of the current day, taken once in iniGlobalVariables; getFileDate shows files created
     * at or after it as today instead of a date.
     */
    private long todayTime;
    private long topicId;
    private int topicType;
    private String uuid;
    /**
     * Picker image cap from the selete_max extra, checked by the constructor's inline click
     * listener.
     */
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
     * Both keys stay -1000 until init sets them; associateDevFileListKey keeps that value unless
     * an event list's device is an associated parent with a slave.
     */
    private int associateDevFileListKey = -1000;
    private int fileListKey = -1000;
    /**
     * Hints cycled through tsSearchHint every 3 seconds; currentHintIndex wraps modulo this
     * array's length, and openAiSearch passes the hint currently shown.
     */
    private String[] searchHints = {"airplane", "traffic sign", "road", "tree", "car"};
    private int imageSelectNum = 0;
    private int videoSelectNum = 0;
    /**
     * Selection cap set by setMaxAllowableSelectCount; any negative value, including the default
     * -1, disables it.
     */
    private int maxAllowableSelectCount = -1;
    private boolean isDestroy = false;
    /**
     * Volatile because they are written from view callbacks and read inside the loader tasks.
     * isWindowAttached gates all loading through isDataLoadActive, isWindowVisible defers it, and
     * the pending pair remembers a deferred refresh for onWindowVisibilityChanged.
     */
    private volatile boolean isWindowAttached = true;
    private volatile boolean isWindowVisible = true;
    private volatile boolean pendingRefresh = false;
    private volatile boolean pendingRefreshIsInit = false;
    /**
     * Guards doSection: InitLoadDataTask and LoadDataTask can each be sectioning its own list at
     * the same time, and both write the shared sectionMap, locationMap, timeSlotMap and
     * first-location fields.
     */
    private final Object sectionLock = new Object();
    /**
     * Current selection. Being hash-based, membership depends on VBaseFile's equals and hashCode;
     * imageSelectNum and videoSelectNum track its make-up and are zeroed by updateSelectNum
     * whenever it becomes empty.
     */
    public HashSet<VBaseFile> selectSet = new HashSet<>();
    /**
     * Group shared by every Holder's VItemTasks, so onDestroy can cancel them all with one
     * destroyTaskGroup call.
     */
    private String itemTaskGroupName = VItemTask.obtainGroupName();
    /**
     * Date or playback group key to section number, rebuilt by each doSection pass; its size is
     * the section count InitLoadDataTask uses for the scroll offset.
     */
    private Map<String, Integer> sectionMap = new ArrayMap<>();
    /**
     * Network reachability: null until the first parseLocation call, then kept for the view's
     * lifetime, so a later change in connectivity is not picked up.
     */
    private Boolean isNetWorkAvailable = null;
    private boolean isAdmin = false;
    // Handles download callbacks and list refreshes on the UI thread
    public WeakHandler<AlbumListDisplay> uiHandler = new WeakHandler<AlbumListDisplay>(this) {
        @Override
        public void handleMessage(Message message) {
            // Checked first so that messages still queued after onDestroy touch no views.
            if (isDestroyOf(AlbumListDisplay.this)) {
                return;
            }
            // Messages are dropped unless this is an event, playback or AI-search list, the only
            // modes that show the download button and where isFileDownloaded can be true;
            // LIST_DATA_CHANGE is dropped in the other modes as well.
            if (!isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay.this) && !AlbumListDisplay.this.isPlayBackList
                    && !isAiSearchOf(AlbumListDisplay.this)) {
                return;
            }
            // Any exception from a cast or a view update is logged and swallowed, so one bad
            // message does not escape handleMessage.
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
                    // Reloads through initData(false), which reruns only the full LoadDataTask.
                    case LIST_DATA_CHANGE:
                        AlbumListDisplay.this.initData(false);
                        break;
                    // Posted by the handleTripVideo callback when concatenation begins; switches
                    // the progress popup text.
                    case DOWN_CONCAT_VIDEO_VIEW:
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
    /**
     * Header location text per section, filled by putLocation during doSection and read by
     * getHeaderView.
     */
    private SparseArray<String> locationMap = new SparseArray<>();
    /**
     * Anchor for getLocation: the place and coordinates of the first file of the current section,
     * reset whenever a section starts or while no place has been found for it.
     */
    private String firstLocation = "";
    /**
     * A concurrent map because getMediaGps runs from doSection inside the loader tasks; cleared in
     * onDestroy.
     */
    private final Map<String, CachedMediaGps> mediaGpsCache = new ConcurrentHashMap<>();

    /**
     * Constructor for views created in code. It builds its own tap listener inline, while the two
     * XML constructors share setUp and createItemClickListener. Every constructor must assign the
     * final maps, and the download listener is created before initView inflates the layout.
     */
    public AlbumListDisplay(Context parentLayout) {
        super(parentLayout);
        itemOnLongClickListener = v -> onItemLongClick(v);
        // In select mode a tap toggles the file in selectSet and keeps the counters in step; in
        // picker mode the all-image key caps images at NUM_SELETE_MAX and the all-video key clears
        // the selection first so only one video stays chosen. Outside select mode the tap opens
        // the viewer unless files are being moved.
        itemOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Holder tag = (Holder) v.getTag();
                if (isSelectModeOf(AlbumListDisplay.this)) {
                    if (isFromSelectModeOf(AlbumListDisplay.this)) {
                        if (fileListKeyOf(AlbumListDisplay.this) == AlbumPhotosModeHandler.KEY_ALL_IMAGE && imageSelectNumOf(AlbumListDisplay.this) >= getNumSeleteMax(AlbumListDisplay.this)) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.share_select_limit_image), getNumSeleteMax(AlbumListDisplay.this)));
                            return;
                        } else if (fileListKeyOf(AlbumListDisplay.this) == AlbumPhotosModeHandler.KEY_ALL_VIDEO) {
                            AlbumListDisplay.this.selectSet.clear();
                            if (getLastSelect(AlbumListDisplay.this) != null) {
                                getLastSelect(AlbumListDisplay.this).downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                            }
                        }
                    }
                    // Deselect path: the counter for the file's kind goes down by one.
                    if (AlbumListDisplay.this.selectSet.contains(tag.file)) {
                        AlbumListDisplay.this.selectSet.remove(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNum(AlbumListDisplay.this, getVideoSelectNum(AlbumListDisplay.this) - 1);
                        } else {
                            setImageSelectNum(AlbumListDisplay.this, imageSelectNumOf(AlbumListDisplay.this) - 1);
                        }
                        // Dropping from the cap to one below it unmasks every unselected cell, so
                        // the whole adapter is refreshed: with a cap of 5, removing one of 5
                        // leaves 4, which equals 5 - 1.
                        if (getMaxAllowableSelectCount(AlbumListDisplay.this) >= 0 && AlbumListDisplay.this.selectSet.size() == (getMaxAllowableSelectCount(AlbumListDisplay.this) - 1)) {
                            dayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                        }
                    } else {
                        // Refuses a new pick once selectSet already holds maxAllowableSelectCount
                        // files.
                        if (checkNotAllowableSelect(AlbumListDisplay.this)) {
                            VToast.makeLong(R.string.storage_file_space_no_space);
                            return;
                        }
                        AlbumListDisplay.this.selectSet.add(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNum(AlbumListDisplay.this, getVideoSelectNum(AlbumListDisplay.this) + 1);
                            // Remembered so that a later single-video pick can reset this cell's
                            // icon.
                            setLastSelect(AlbumListDisplay.this, tag);
                        } else {
                            setImageSelectNum(AlbumListDisplay.this, imageSelectNumOf(AlbumListDisplay.this) + 1);
                        }
                    }
                    updateSelectNumOf(AlbumListDisplay.this);
                    // After an add that reaches the cap the adapter is refreshed, so updateMask
                    // shades the cells that can no longer be picked.
                    if (checkNotAllowableSelect(AlbumListDisplay.this)) {
                        dayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                    }
                    return;
                }
                // In storage-move mode a plain tap does nothing; onThumbLongClick refuses long
                // presses there too.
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

        downloadListener = createDownloadListener();
        initView(parentLayout);
    }

    /**
     * DownloadMgr callbacks only post messages to uiHandler; every holder and popup update happens
     * in handleMessage. onStart posts nothing.
     */
    private FileDownloadListener createDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public void onStart(FileLoadInfo loadInfo) {

            }

            @Override
            public void onFinish(FileLoadInfo loadInfo) {
                // During a manual download localResMgr.handleTripVideo receives the finished file
                // with the pending list and the trip video. When it returns false, a DOWN_PROGRESS
                // message with arg1 100 and no FileLoadInfo is posted and DOWN_FINISH is skipped;
                // when it returns true, or outside manual mode, DOWN_FINISH is posted.
                if (isManualDownloadOf(AlbumListDisplay.this) && !AppLib.getInstance().localResMgr.handleTripVideo(getTempUnDownFileList(AlbumListDisplay.this),
                        (VVideo) getTempSelectTripVideo(AlbumListDisplay.this), loadInfo, () -> {
                            VLog.d(TAG, "开始合成，触发此回调，变更弹窗文本为合成中");
                            uiHandler.sendEmptyMessage(DOWN_CONCAT_VIDEO_VIEW);
                        })) {
                    Message uiMsg = Message.obtain();
                    uiMsg.what = DOWN_PROGRESS;
                    uiMsg.arg1 = 100;
                    uiHandler.sendMessage(uiMsg);
                    return;
                }
                VLog.v(TAG, "downloadListener onFinish:" + loadInfo);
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
    }

    /**
     * Static accessors for the adapter, Holder and the static loader tasks; each reads one field
     * or forwards to the private method of the same purpose, with no added logic.
     */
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

    // Accessors under the names that the click handlers and the static loader tasks use.
    static int getNumSeleteMax(AlbumListDisplay display) {
        return display.NUM_SELETE_MAX;
    }

    static int getVideoSelectNum(AlbumListDisplay display) {
        return display.videoSelectNum;
    }

    static int getVideoSelectNumOf(AlbumListDisplay display) {
        return display.videoSelectNum;
    }

    static void setVideoSelectNumOf(AlbumListDisplay display, int videoSelectNum) {
        display.videoSelectNum = videoSelectNum;
    }

    static int getImageSelectNumOf(AlbumListDisplay display) {
        return display.imageSelectNum;
    }

    static void setImageSelectNum(AlbumListDisplay display, int imageSelectNum) {
        display.imageSelectNum = imageSelectNum;
    }

    static void setImageSelectNumOf(AlbumListDisplay display, int imageSelectNum) {
        display.imageSelectNum = imageSelectNum;
    }

    static int getMaxAllowableSelectCount(AlbumListDisplay display) {
        return display.maxAllowableSelectCount;
    }

    static int getMaxAllowableSelectCountOf(AlbumListDisplay display) {
        return display.maxAllowableSelectCount;
    }

    static int getMaxShareCountOf(AlbumListDisplay display) {
        return display.maxShareCount;
    }

    /** The list key doubles as the selection rule: -10 caps shared images, -20 is single select. */
    static int getSelectLimitTypeOf(AlbumListDisplay display) {
        return display.fileListKey;
    }

    static boolean isSelectLimitReachedOf(AlbumListDisplay display) {
        return display.notAllowableSelect();
    }

    /** A plain tap opens nothing while files are being moved between storages. */
    static boolean isItemClickDisabledOf(AlbumListDisplay display) {
        return display.isStorageFileMove;
    }

    static void openFileOf(AlbumListDisplay display, VBaseFile file) {
        display.startImagePagerActivity(file);
    }

    static ThumbListAdapter getDayListAdapterOf(AlbumListDisplay display) {
        return display.dayListAdapter;
    }

    static Holder getLastSelectOf(AlbumListDisplay display) {
        return display.lastSelect;
    }

    static void setLastSelect(AlbumListDisplay display, Holder holder) {
        display.lastSelect = holder;
    }

    static void setLastSelectOf(AlbumListDisplay display, Holder holder) {
        display.lastSelect = holder;
    }

    /** Share selection is the select mode entered from a picker (list keys -10 and -20). */
    static boolean isShareSelectModeOf(AlbumListDisplay display) {
        return display.isFromSeleteMode;
    }

    static List<VBaseFile> getTempUnDownFileList(AlbumListDisplay display) {
        return display.tempUnDownFileList;
    }

    static VBaseFile getTempSelectTripVideo(AlbumListDisplay display) {
        return display.tempSelectTripVideo;
    }

    static String getPlaybackSelectFileName(AlbumListDisplay display) {
        return display.playbackSelectFileName;
    }

    static void setIntoPlaybackSelectFileName(AlbumListDisplay display, boolean into) {
        display.isIntoPlaybackSelectFileName = into;
    }

    /**
     * Instance and static forms of the same field read: the loader tasks use the instance form,
     * doDeleteFiles the static one.
     */
    LocalResService getResMgr() {
        return resMgr;
    }

    static LocalResService getResMgr(AlbumListDisplay display) {
        return display.resMgr;
    }

    boolean isAdmin() {
        return isAdmin;
    }

    /** The app-storage view lists the files kept on the phone. */
    boolean isLocalFileList() {
        return isFromAppStorage;
    }

    boolean isFromAlbum() {
        return isFromLocalAlbum;
    }

    boolean isFromSnapshotOrUrgentOrRadar() {
        return isFromSnapshotOrUrgentOrRadar;
    }

    boolean isSnapshotEvent() {
        return isSnapshotEvent;
    }

    boolean isUrgentEvent() {
        return isUrgentEvent;
    }

    boolean isRadarEvent() {
        return isRadarEvent;
    }

    boolean isAiRadar() {
        return isAiRadar;
    }

    boolean isAiSearch() {
        return isAiSearch;
    }

    String getAiSearchQuery() {
        return aiSearchQuery;
    }

    OnAiSearchResultListener getOnAiSearchResultListener() {
        return onAiSearchResultListener;
    }

    boolean isOpenClipSocket() {
        return isOpenClipSocket;
    }

    void setOpenClipSocket(boolean openClipSocket) {
        isOpenClipSocket = openClipSocket;
    }

    boolean isStorageFileMove() {
        return isStorageFileMove;
    }

    boolean isDefaultSelectStatus() {
        return isDefaultSelectStatus;
    }

    int getAssociateDevFileListKey() {
        return associateDevFileListKey;
    }

    /**
     * Replaces the reference the adapter reads; callers notify the adapter themselves afterwards.
     */
    void setFileList(List<VBaseFile> fileList) {
        this.fileList = fileList;
    }

    Map<String, Integer> getSectionMap() {
        return sectionMap;
    }

    String getPlaybackSelectFileName() {
        return playbackSelectFileName;
    }

    int getPlaybackSelectFileNamePosition() {
        return playbackSelectFileNamePosition;
    }

    void setPlaybackSelectFileNamePosition(int position) {
        playbackSelectFileNamePosition = position;
    }

    int getPlaybackSelectFileNamePositionSection() {
        return playbackSelectFileNamePositionSection;
    }

    void setPlaybackSelectFileNamePositionSection(int section) {
        playbackSelectFileNamePositionSection = section;
    }

    // Handlers under the names that the listeners set in initView and the constructors use.
    private boolean onItemLongClick(View view) {
        return onThumbLongClick(view);
    }

    private void onGridHeaderClick(AdapterView parent, View header, long headerId) {
        scrollToHeaderSection(parent, header, headerId);
    }

    private void updateThumbs(Map<?, ?> thumbMap) {
        refreshUpdatedThumbs(thumbMap);
    }

    private void refreshListAdapter() {
        notifyAdapterIfActive();
    }

    private void layoutTopTips() {
        adjustListTopMargin();
    }

    private void onTopTipsContentClick(boolean canClick, VoidAction showAction, View view) {
        onTopTipsActionClick(canClick, showAction, view);
    }

    private void onTopTipsCloseClick(String recodeKey, VoidAction closeAction, View view) {
        onTopTipsDismiss(recodeKey, closeAction, view);
    }

    private void onFirstAiSearchHintClick(String query, View view) {
        onFirstSuggestionClick(query, view);
    }

    private void onSecondAiSearchHintClick(String query, View view) {
        onSecondSuggestionClick(query, view);
    }

    private void onThirdAiSearchHintClick(String query, View view) {
        onThirdSuggestionClick(query, view);
    }

    private void showCopyingDCIMDesc() {
        updateCopyingDcimDesc();
    }

    private void refreshOperateFileDialog(int downFinishSize, int progress, int total) {
        updateOperateProgress(downFinishSize, progress, total);
    }

    private void showProgressDialogDesc(String desc) {
        updateProgressDesc(desc);
    }

    /** Runs once the stop has settled: clears the manual batch and resumes auto download. */
    private void afterCancelDownload() {
        reset();
        restartAutoDownload();
    }

    /**
     * Called by the progress popup's cancel action: stops DownloadMgr, then 500 ms later on the
     * global UI handler clears the batch and resumes auto download through afterCancelDownload.
     */
    private void cancelDownload() {
        downMgr.stop(null);
        VApplication.getApplication().globalUiHanlder.postDelayed(() -> afterCancelDownload(), 500L);
    }

    static View.OnClickListener itemOnClickListenerOf(AlbumListDisplay display) {
        return display.itemOnclickListener;
    }

    // 过滤文件
    private void doFilter() {
        // Opens ImgFilterActivity for one selected image. The selection is sorted, videos and
        // files rejected by isFileDownloaded are skipped, and only the first remaining path is
        // sent, with a toast when more qualified. Outside event, playback and AI-search lists
        // isFileDownloaded is always false, so every file counts as incomplete there. Example:
        // three images with one not downloaded give two paths, a toast, and the first path opened.
        List<String> paths = new ArrayList<>();
        List<VBaseFile> vBaseFileArrayList = new ArrayList<>(selectSet.size());
        vBaseFileArrayList.addAll(selectSet);
        Collections.sort(vBaseFileArrayList);
        String imgageUrl = null;

        boolean incompleteFile = false;
        for (VBaseFile data : vBaseFileArrayList) {
            if (!isFileDownloaded(data)) {
                incompleteFile = true;
                continue;
            }
            if (!data.isVideoFile()) {
                paths.add(data.localUrl);
            }
        }
        // No usable image: the toast tells apart a selection that had files not yet downloaded
        // from one that had no image at all.
        if (paths.isEmpty()) {
            if (incompleteFile) {
                VToast.makeShort(R.string.album_msg_not_support_filter_incomplete_file);
            } else {
                VToast.makeShort(R.string.album_msg_not_support_filter_no);
            }
        } else {
            if (paths.size() > 1) {
                VToast.makeShort(R.string.album_msg_not_support_share_multi_file);
            }

            imgageUrl = paths.get(0);
            Intent intent = new Intent(context, ImgFilterActivity.class);
            intent.putExtra("img_url", imgageUrl);
            context.startActivity(intent);
            exitSelectMode();
        }
    }


    /**
     * 分享
     */
    private void doShare() {
        // Builds share Uris for selected files whose isDownFinish is set, in sorted order, with
        // one duration per video. A mix of images and videos is refused; images go to the share
        // sheet together, while only the first video and durationsArray[0] go to the video filter.
        // Select mode ends on every path.
        ArrayList<Uri> imgPaths = new ArrayList<>();
        List<Uri> videoPaths = new ArrayList<>();
        List<Long> durations = new ArrayList<>();
        List<VBaseFile> vBaseFileArrayList = new ArrayList<>(selectSet.size());
        vBaseFileArrayList.addAll(selectSet);
        Collections.sort(vBaseFileArrayList);
        VBaseFile firstVideo = null;
        for (VBaseFile data : vBaseFileArrayList) {
            if (!data.isDownFinish) {
                continue;
            }
            if (data.isVideoFile()) {
                if (firstVideo == null) {
                    firstVideo = data;
                }
                videoPaths.add(Uri.parse(VVideo.makeFileUrl(data.localUrl)));
                VVideo videoLayoutInfo = (VVideo) data;
                // A zero duration falls back to the display text: 02:15 splits into 2 and 15,
                // giving 2*60*1000 + 15*1000 = 135000 ms; an empty text records 0.
                if (videoLayoutInfo.duration == 0) {
                    if (StringUtils.isEmpty(((VVideo) data).getShowDuration())) {
                        durations.add(0L);
                    } else {
                        // 显示时长可能是 mm:ss 或 mm'ss 的格式
                        try {
                            String[] strings = ((VVideo) data).getShowDuration().split(":");
                            int minute = Integer.parseInt(strings[0].trim());
                            int second = Integer.parseInt(strings[1].trim());
                            durations.add((long) (minute * 60 * 1000) + second * 1000);
                        } catch (NumberFormatException e) {
                            // Second attempt with an apostrophe separator, reached only when the
                            // colon parse throws NumberFormatException; any failure here records
                            // 0.
                            try {
                                String[] strings = ((VVideo) data).getShowDuration().split("'");
                                int minute = Integer.parseInt(strings[0].trim());
                                int second = Integer.parseInt(strings[1].trim());
                                durations.add((long) (minute * 60 * 1000) + second * 1000);
                            } catch (Exception e1) {
                                durations.add(0L);
                            }
                        }
                    }
                } else {
                    durations.add(videoLayoutInfo.duration);
                }
            } else {
                imgPaths.add(Uri.parse(VImage.makeImgLoaderUrl(data.localUrl)));
            }
        }

        // Unboxed in the order videos were met, so index 0 belongs to firstVideo.
        long[] durationsArray = new long[durations.size()];
        for (int i = 0; i < durations.size(); i++) {
            durationsArray[i] = durations.get(i);
        }

        // A selection holding both images and videos is not shared at all.
        if (!imgPaths.isEmpty() && !videoPaths.isEmpty()) {
            VToast.makeShort(R.string.album_msg_not_support_share_img_video);
            exitSelectMode();
            return;
        }
        if (!imgPaths.isEmpty()) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE));
            ShareUtils.getInstance().showShares(context, false, "", imgPaths, ShareUtils.SHARE_TYPE_IMG);
        }
        if (!videoPaths.isEmpty()) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SHARE));
            if (videoPaths.size() > 1) {
                VToast.makeLong(R.string.share_video_only_one_video_support);
            }
            if (firstVideo != null) {
                IntentBean intentBean = new IntentBean();
                intentBean.intentFrom = 103;
                intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
                // Only the first downloaded video and its duration, at index 0, are used.
                OnRoadKtIntents.routeToVideoFilter(context, firstVideo.localUrl, durationsArray[0], intentBean, false);
                VLog.v(TAG, "localUrl = " + firstVideo.localUrl);
            } else {
                VLog.d(TAG, "分享错误，文件为空");
            }
        }
        exitSelectMode();
    }

    /**
     * 下载文件
     */
    private void downFile() {
        // Manual download of the selection. It needs a connected device, and with a slave either
        // device being connected is enough. An empty selection means the whole list. It exits
        // early when everything is downloaded or a trip video is picked together with other files;
        // otherwise it shows the progress popup, pauses auto download and runs doDelayDownFileTask
        // 500 ms later.
        if (device == null) {
            exitSelectMode();
            return;
        }
        Device slaveDev = device.getSlaveDev();
        if (slaveDev != null) {
            if (!slaveDev.isConnected && !device.isConnected) {
                VToast.makeShort(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        } else if (!device.isConnected) {
            VToast.makeShort(R.string.comm_msg_device_connect);
            exitSelectMode();
            return;
        }

        // The menu listener lets the download buttons through with an empty selection, and this
        // turns that into every listed file.
        if (selectSet.size() == 0) {
            selectSet.addAll(fileList);
        }
        boolean isAllDownloaded = true;
        for (VBaseFile data : selectSet) {
            if (!isFileDownloaded(data)) {
                isAllDownloaded = false;
                break;
            }
        }
        if (isAllDownloaded) {
            exitSelectMode();
            return;
        }
        // Only logged; the download still goes ahead with the selected files.
        if (getRemoteFileNum() == 0 && !isPlayBackList) {
            VLog.w(TAG, "downFile remoteFileNum is 0, continue manual download by selected files, selectSet size = " + selectSet.size());
        }
        // A trip video must be downloaded alone: finding one in a selection of two or more files
        // aborts with a toast.
        for (VBaseFile data : selectSet) {
            if (!data.isSupportTripVideo()) {
                continue;
            }
            if (selectSet.size() > 1) {
                VToast.makeShort(R.string.tips_support_down_one_trip_video);
                exitSelectMode();
                return;
            }
            break;
        }
        showOperateFileDialog(getString(R.string.dialog_operate_file_download), selectSet.size());
        // Auto download is switched off and stopped before the manual batch; restartAutoDownload
        // switches it back on after reset.
        if (isAutoDown()) { // 停止自动下载
            updateAutoDown(false);
            downMgr.stop(null);
        }

        VApplication.getApplication().globalUiHanlder.postDelayed(this::runDelayDownFileTask, 500L);
    }

    /**
     * Builds the pending batch from selectSet, adding every segment of a trip-mode S-file that has
     * them, then drops files already recorded as downloaded. A non-empty batch sets the total,
     * resets the popup to 0 of n and hands the files to DownloadMgr; an empty batch finishes at
     * once. Select mode ends either way.
     */
    private void doDelayDownFileTask() {
        tempSelectTripVideo = null;
        tempUnDownFileList = new ArrayList<>();
        for (VBaseFile data : selectSet) {
            tempUnDownFileList.add(data);
            if (data.isVideoFile()) {
                VVideo item = (VVideo) data;
                if (isTripVideo && PlaybackFileInfo.isSFile(item.name)) {
                    if (item.tripVideo != null) {
                        tempSelectTripVideo = item;
                        tempUnDownFileList.addAll(item.tripVideo);
                    }
                }
            }
        }
        // start() marks the manual batch and silences cancel toasts before any callback for it can
        // arrive.
        start();
        // Removal uses equals against the downloaded lists of types 1 and 0: five selected files,
        // two of them already recorded, leave three and set tempUnDownFileSize to 3.
        tempUnDownFileList.removeAll(getDownloadedEventList());
        if (tempUnDownFileList != null && !tempUnDownFileList.isEmpty()) {
            tempUnDownFileSize = tempUnDownFileList.size();
            int itemNumber = tempUnDownFileList.size();
            updateOperateFileDialog(0, 0, itemNumber);
            // SuperDownloadRunnable is started with true here and with false in
            // restartAutoDownload.
            VThreadPool.start(new SuperDownloadRunnable("super_download", device, true));
            boolean isTripFile = false;
            // Tells DownloadMgr whether any pending file supports trip video.
            for (VBaseFile data : tempUnDownFileList) {
                if (data.isSupportTripVideo()) {
                    isTripFile = true;
                    break;
                }
            }
            VLog.v(TAG, "tempUnDownFileList:" + tempUnDownFileList.toString());
            downMgr.download(tempUnDownFileList, isTripFile);
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EVENT_DOWNLOAD));
        } else {
            VLog.v(TAG, "all file is downloaded, close operate dialog");
            finishDownload();
            popupViewDismissWithContent(context.getString(R.string.dialog_download_finish_des), R.drawable.ic_popup_finish);
        }
        exitSelectMode();
    }

    /**
     * Ends a manual batch: reset runs first so that restartAutoDownload sees isManualDownload
     * false and may resume auto download, then the popup closes with the finish text.
     */
    private void finishDownload() {
        reset();
        restartAutoDownload();
        popupViewDismissWithContent(context.getString(R.string.dialog_download_finish_des), R.drawable.ic_popup_finish);
    }

    /**
     * Defaults delLocalMsg to true.
     */
    private void doDeleteAndroidR(ArrayList<String> urls, boolean allSelected) {
        doDeleteAndroidR(urls, allSelected, true);
    }

    /**
     * 删除完成后，把选中的文件从内存记录中删除
     */
    private void deleteInMemoryAndNotify() {
        // Removes each selected file from fileList and from the downloaded image and video maps
        // for its type, then clears the selection. The adapter refresh and counter update go
        // through runOnUi, so this can be called from doPost or msgArrival. The inner loops break
        // right after removing, so the for-each never continues over a list it has changed.
        for (VBaseFile vfile : selectSet) {
            fileList.remove(vfile);
            List<VBaseFile> list = (List<VBaseFile>) fileListsByType.get(vfile.type);
            if (list != null && !list.isEmpty()) {
                for (VBaseFile vBaseFile : list) {
                    if (vBaseFile.equals(vfile)) {
                        list.remove(vBaseFile);
                        break;
                    }
                }
                fileListsByType.put(vfile.type, list);
            }
            list = (List<VBaseFile>) itemViewMap.get(vfile.type);
            if (list != null && !list.isEmpty()) {
                for (VBaseFile vBaseFile : list) {
                    if (vBaseFile.equals(vfile)) {
                        list.remove(vBaseFile);
                        break;
                    }
                }
                itemViewMap.put(vfile.type, list);
            }
        }
        selectSet.clear();
        runOnUi(this::onDeleteInMemoryDone);
    }

    /**
     * Both loader tasks call this; the lock keeps two passes from interleaving on the shared maps.
     */
    private void doSection(List<VBaseFile> mList) {
        synchronized (sectionLock) {
            doSectionLocked(mList);
        }
    }

    /**
     * Assigns section numbers and header text to mList in place. Playback lists group videos by
     * getFileDate4HashMap's time groups and absorb trip segments; other lists group by calendar
     * day and gather header locations. It returns early, leaving the maps partly filled, once
     * onDestroy has run, and ends with a DayAndTimeComparator sort, the order the adapter shows.
     */
    private void doSectionLocked(List<VBaseFile> mList) {
        if (isDestroy) {
            return;
        }
        // 降序排列
        Collections.sort(mList);
        // Reversing the natural sort puts the list in VBaseFile's compareTo order backwards.
        Collections.reverse(mList);

        // Every section-keyed map and the location anchor start empty, so sections from an earlier
        // pass never leak into this one.
        sectionMap.clear();
        locationMap.clear();
        timeSlotMap.clear();
        tripVideoMap.clear();
        firstLocation = "";
        firstLatitude = 0;
        firstLongitude = 0;
        // Trip mode seeds the map with every known gpx name so putToTripVideo can attach S-files
        // to them.
        if (isTripVideo) {
            List<String> gpxFileNames = new ArrayList<>(AppLib.getInstance().trackMgr.gpxFileNames);
            for (String fileName : gpxFileNames) {
                tripVideoMap.put(fileName, null);
            }
        }
        // 计算各个section输出
        int section = 1;
        // An explicit iterator because trip segments are removed from mList in place.
        for (Iterator<VBaseFile> iterator = mList.iterator(); iterator.hasNext(); ) {
            if (isDestroy) {
                return;
            }
            VBaseFile localBaseFileInfo = iterator.next();
            // Playback lists section only videos; other files are skipped and keep whatever
            // section they already had.
            if (isPlayBackList) {
                if (!localBaseFileInfo.isVideoFile()) {
                    continue;
                }
                VVideo vVideo = (VVideo) localBaseFileInfo;
                if (isTripVideo) {
                    // An S-file that putToTripVideo attaches to a trip is removed from the list
                    // and appears only through its trip.
                    if (PlaybackFileInfo.isSFile(vVideo.name)) {
                        boolean isTripVideo = AppLib.getInstance().localResMgr.putToTripVideo(tripVideoMap, vVideo);
                        if (isTripVideo) {
                            iterator.remove();
                            continue;
                        }
                    }
                }
                vVideo.datetime = getFileDate(vVideo);
                // The first call in a pass computes the groups for the whole of mList; later calls
                // only look the video up by startTime.
                String key = getFileDate4HashMap(vVideo, mList);
                long time = SportUtils.getVideoCreateTimeByPath(vVideo.localUrl);
                // A known group extends its header range: the entry becomes the section's stored
                // start text, a dash, and this video's start text.
                if (sectionMap.containsKey(key)) {
                    int tempSection = sectionMap.get(key);
                    vVideo.section = tempSection;
                    String startTime = SportUtils.getStringTimeSlot(time);
                    timeSlotMap.put(sectionMap.get(key), startTimeMap.get(vVideo.section) + "-" + startTime);
                } else {
                    vVideo.section = section;
                    String startTime = SportUtils.getStringTimeSlot(time);
                    // The end text is the start time plus the clip length: startTime 100 and
                    // endTime 160 add 60 * 1000 to time.
                    String endTime = SportUtils.getStringTimeSlot(time + (vVideo.endTime - vVideo.startTime) * 1000L);
                    sectionMap.put(key, section);
                    timeSlotMap.put(section, startTime + "-" + endTime);
                    startTimeMap.put(section, startTime);
                    ++section;
                }
            } else {
                // Non-playback lists get one section per date key from getFileDate4HashMap(file).
                localBaseFileInfo.datetime = getFileDate(localBaseFileInfo);
                String key = getFileDate4HashMap(localBaseFileInfo);
                if (sectionMap.containsKey(key)) {
                    localBaseFileInfo.section = sectionMap.get(key);
                    // Within an existing day putLocation restarts the anchor only while no place
                    // has been found yet, so a section whose first files had no GPS keeps trying
                    // later ones.
                    putLocation(localBaseFileInfo, StringUtils.isEmpty(firstLocation));
                } else {
                    // First file of a new day: a new section number and a fresh location anchor.
                    localBaseFileInfo.section = section;
                    sectionMap.put(key, section);
                    putLocation(localBaseFileInfo, true);
                    ++section;
                }
            }

            // In event lists for devices VerConstant.isSupportPostCam accepts, each file is marked
            // associated and written back through its DAO while loading.
            if (isFromSnapshotOrUrgentOrRadar && !localBaseFileInfo.isAssociateFile && device != null && VerConstant.isSupportPostCam(device)) {
                // 强制设置为关联文件
                localBaseFileInfo.isAssociateFile = true;
                if (localBaseFileInfo.isVideoFile()) {
                    AppLib.getInstance().localResMgr.videoDao.update((VVideo) localBaseFileInfo);
                } else {
                    AppLib.getInstance().localResMgr.imageDao.update((VImage) localBaseFileInfo);
                }
            }
        }
        // Cleared so the next pass recomputes the playback groups from scratch.
        listStringHashMap.clear();
        Collections.sort(mList, new DayAndTimeComparator());
        VLog.d(TAG, "doSection 结束，mList.size() = " + mList.size() + "，sectionMap = " + sectionMap);
    }

    static String getItemTaskGroupName(AlbumListDisplay owner) {
        return owner.itemTaskGroupName;
    }

    static Holder getLastSelect(AlbumListDisplay owner) {
        return owner.lastSelect;
    }

    static SparseArray getLocationMap(AlbumListDisplay owner) {
        return owner.locationMap;
    }

    /**
     * Linear search by localUrl, first in fileList and then in the pending manual list; null when
     * neither holds the path. Used when no visible holder matched a download callback.
     */
    private VBaseFile getBaseFileByLocalUrl(String url) {
        if (fileList != null) {
            for (VBaseFile file : fileList) {
                if (file.localUrl.equals(url)) {
                    return file;
                }
            }
        }
        if (tempUnDownFileList != null) {
            for (VBaseFile file : tempUnDownFileList) {
                if (file.localUrl.equals(url)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Identity used to avoid counting a device twice: bleMac when set, else bssid, else devUuid;
     * an empty string for a null device.
     */
    private String getDeviceKey(Device curDevice) {
        if (curDevice == null) {
            return "";
        }
        if (!StringUtils.isEmpty(curDevice.bleMac)) {
            return curDevice.bleMac;
        }
        if(!StringUtils.isEmpty(curDevice.bssid))
            return curDevice.bssid;
        return curDevice.devUuid;
    }

    /**
     * Adds remoteFileNum for the device and, recursively, its slave chain. A key already in
     * deviceKeySet stops the walk, so a device reached twice counts once: master A with 5 and
     * slave B with 3 give 8, and B listed again as a child adds 0. A device with an empty key is
     * counted every time it is reached.
     */
    private int getDeviceRemoteFileNum(Device curDevice, Set<String> deviceKeySet) {
        if (curDevice == null) {
            return 0;
        }
        String deviceKey = getDeviceKey(curDevice);
        if (StringUtils.isEmpty(deviceKey) || deviceKeySet.add(deviceKey)) {
            int fileNum = curDevice.remoteFileNum;
            Device slaveDev = curDevice.getSlaveDev();
            return fileNum + getDeviceRemoteFileNum(slaveDev, deviceKeySet);
        } else {
            return 0;
        }
    }

    /**
     * Downloaded files of types 1 and 0 from both the image map and the video map, used to drop
     * them from a manual batch.
     */
    private List<VBaseFile> getDownloadedEventList() {
        List<VBaseFile> downLoadEventList = new ArrayList<>();
        List<VBaseFile> eventList = (List<VBaseFile>) fileListsByType.get(1);
        List<VBaseFile> distantList = (List<VBaseFile>) fileListsByType.get(0);
        List<VBaseFile> eventItemViewList = (List<VBaseFile>) itemViewMap.get(1);
        List<VBaseFile> distantItemViewList = (List<VBaseFile>) itemViewMap.get(0);

        if (eventList != null && !eventList.isEmpty()) {
            downLoadEventList.addAll(eventList);
        }
        if (distantList != null && !distantList.isEmpty()) {
            downLoadEventList.addAll(distantList);
        }
        if (eventItemViewList != null && !eventItemViewList.isEmpty()) {
            downLoadEventList.addAll(eventItemViewList);
        }
        if (distantItemViewList != null && !distantItemViewList.isEmpty()) {
            downLoadEventList.addAll(distantItemViewList);
        }

        VLog.v(TAG, "downloaded list size = " + downLoadEventList.size());

        return downLoadEventList;
    }

    // 事件图片的 _L/_X/_D 变体归为同一个key
    private static String getEventImageVariantKey(VBaseFile file) {
        // Null for videos, nameless files and names the pattern rejects. A match yields albumsId,
        // a slash, and the stem plus extension upper-cased with Locale.ROOT: in album 7,
        // EV01_L.jpg and EV01_x.JPG both give 7/EV01.JPG.
        if (file != null && !file.isVideoFile() && !StringUtils.isEmpty(file.name)) {
            Matcher matcher = EVENT_IMAGE_VARIANT_PATTERN.matcher(file.name);
            if (!matcher.matches()) {
                return null;
            }
            return file.albumsId + "/" + (matcher.group(1) + matcher.group(2)).toUpperCase(Locale.ROOT);
        }
        return null;
    }

    /**
     * Header date text. Only the part before the first space of the user's full pattern is kept,
     * so yyyy-MM-dd HH:mm gives yyyy-MM-dd. An empty pattern, where split yields one empty part,
     * falls back to DateFormateConstant.getDate(), or to yyyy/MM/dd for playback and AI-search
     * lists in Simplified Chinese.
     */
    private String getFileDate(VBaseFile file) {
        String datePattern = VTimeFormat.getUserFull();
        String[] parts = datePattern.split(" ");
        if (parts.length > 0) {
            datePattern = parts[0];
        }
        if (StringUtils.isEmpty(datePattern)) {
            if (!isPlayBackList && !isAiSearch) {
                datePattern = DateFormateConstant.getDate();
            } else if (LanguageUtils.isAppLanSimplifiedChinese()) {
                datePattern = "yyyy/MM/dd";
            } else {
                datePattern = DateFormateConstant.getDate();
            }
        }
        return getFileDate(file, datePattern);
    }

    /**
     * Grouping key by calendar day: playback lists use a pattern with Chinese year, month and day
     * literals, other lists yyyy/MM/dd, and every file from today maps to the same today text
     * through getFileDate.
     */
    private String getFileDate4HashMap(VBaseFile file) {
        return getFileDate(file, isPlayBackList ? "yyyy年MM月dd日" : "yyyy/MM/dd");
    }

    /**
     * Header place for a file; a missing local file gives an empty string. With isFirst the anchor
     * is reset to this file, and its street is returned when both coordinates are non-zero.
     * Otherwise the anchor text comes back, unless this file's non-zero coordinates differ from
     * the anchor's in both latitude and longitude and resolve to another street, which gives the
     * album_header_location format of anchor and new street.
     */
    private String getLocation(VBaseFile file, boolean isFirst) {
        if (file != null && !StringUtils.isEmpty(file.localUrl)) {
            File localFile = new File(file.localUrl);
            if (!localFile.exists()) {
                return "";
            }
            VLatLng mediaGps = getMediaGps(file, localFile);
            if (isFirst) {
                firstLocation = "";
                firstLatitude = 0.0;
                firstLongitude = 0.0;
                if (mediaGps != null) {
                    VLog.v(TAG, "first latitude = " + mediaGps.latitude + ", longitude = " + mediaGps.longitude);
                    double latitude = mediaGps.latitude;
                    double longitude = mediaGps.longitude;
                    if (latitude != 0.0 && longitude != 0.0) {
                        firstLatitude = latitude;
                        firstLongitude = longitude;
                        firstLocation = parseLocation(mediaGps);
                        return firstLocation;
                    }
                }
                return "";
            }
            if (mediaGps != null) {
                VLog.v(TAG, "other latitude = " + mediaGps.latitude + ", longitude = " + mediaGps.longitude);
                double latitude = mediaGps.latitude;
                double longitude = mediaGps.longitude;
                // Both coordinates must differ from the anchor's; a file that matches it in
                // latitude alone keeps the anchor text.
                if (latitude != 0.0 && longitude != 0.0 && firstLatitude != 0.0 && firstLongitude != 0.0
                        && latitude != firstLatitude && longitude != firstLongitude) {
                    String location = parseLocation(mediaGps);
                    if (!StringUtils.isEmpty(location)) {
                        if (location.equals(firstLocation)) {
                            return firstLocation;
                        }
                        return MessageFormat.format(getString(R.string.album_header_location), firstLocation, location);
                    }
                }
            }
            return firstLocation;
        }
        return "";
    }

    /**
     * GPS for a file. The recorded latitude and longitude strings are used when present, not the
     * all-zero placeholders, non-zero once parsed and accepted by isValid; otherwise the media
     * file is parsed through a cache keyed by absolute path. Returns null for a null file, or when
     * realFile is null or the view is destroyed and no usable record exists.
     */
    private VLatLng getMediaGps(VBaseFile baseFile, File realFile) {
        if (baseFile == null) {
            return null;
        }
        //优先使用文件记录中的经纬度
        if (!StringUtils.isEmpty(baseFile.latitude) && !StringUtils.isEmpty(baseFile.longitude)
                && !"0000.00000".equals(baseFile.latitude)
                && !"00000.00000".equals(baseFile.longitude)) {
            // A parse failure is logged and falls through to reading the media file.
            try {
                VLatLng latLng = new VLatLng(baseFile.latitude, baseFile.longitude, 0);
                if (latLng.latitude != 0 && latLng.longitude != 0 && latLng.isValid()) {
                    return latLng;
                }
            } catch (RuntimeException e) {
                VLog.e("AlbumListDisplay", e);
            }
        }

        //没有可用经纬度时才解析媒体文件
        if (realFile == null || isDestroy) {
            return null;
        }

        // A cache hit needs the same length and last-modified time as when the entry was stored.
        String cacheKey = realFile.getAbsolutePath();
        long fileLength = realFile.length();
        long lastModified = realFile.lastModified();
        CachedMediaGps cached = mediaGpsCache.get(cacheKey);
        if (cached != null && cached.fileLength == fileLength && cached.lastModified == lastModified) {
            return cached.gps;
        }
        //开启单媒体解析
        VLatLng gps = MapUtils.getMapGpsFromMediaFile(realFile);
        //缓存过多时整体清空
        if (mediaGpsCache.size() >= 2000) {
            mediaGpsCache.clear();
        }
        // Once the map holds 2000 entries it is emptied before this one is added. The result is
        // stored even when null, so a file without GPS is not parsed again until it changes.
        mediaGpsCache.put(cacheKey, new CachedMediaGps(fileLength, lastModified, gps));
        return gps;
    }

    /**
     * Remote file count across the device set: a networking device sums its main device and every
     * child, otherwise the device and its slave chain. The shared key set keeps a device reached
     * through two paths from being counted twice.
     */
    private int getRemoteFileNum() {
        if (device == null) return 0;
        int remoteCount = 0;
        HashSet<String> fileSets = new HashSet<>();
        if (device.isNetworking()) {
            Device maindevice = device.networkingMainDevice();
            remoteCount += getDeviceRemoteFileNum(maindevice, fileSets);
            List<? extends Device> childrens = device.networkingChildDevice();
            for (int i = 0; i < childrens.size(); i++) {
                remoteCount += getDeviceRemoteFileNum(childrens.get(i), fileSets);
            }
        } else {
            remoteCount += getDeviceRemoteFileNum(device, fileSets);
        }
        return remoteCount;
    }



    /**
     * Must run before anything touches fileList, the maps or downMgr; init(int) calls it first.
     * Cells are square at a quarter of the screen width, so 1080 px gives 270 px; the width comes
     * from VParams and falls back to the display metrics when that is 0.
     */
    private void iniGlobalVariables() {
        resMgr = AppLib.getInstance().localResMgr;
        networkMgr = AppLib.getInstance().phoneMgr.netMgr;
        downMgr = resMgr.downMgr;
        fileList = new ArrayList<>();
        tempUnDownFileList = new ArrayList<>();
        fileListsByType = new SparseArray();
        itemViewMap = new SparseArray();
        this.todayTime = TimeKtUtils.getStartTimeOfOneDay();
        VLog.d("AlbumListDisplay", "取得 todayTime = " + todayTime);
        int screenWidth = (int) VParams.getParam("screen_width_tagint", 0);
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        fileItemHeight = fileItemWidth =screenWidth/4;
    }


    /**
     * Stores the context used for inflating, toasts and activity launches, and keeps the screen on
     * when the host is an Activity.
     */
    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
        if(context instanceof Activity) {
            DisplayUtils.keepScreenOn((Activity) context, true);
        }
    }

    /**
     * Registers the download listener and a set of message ids with the local resource and track
     * managers; msgArrival handles each id, and onDestroy unregisters.
     */
    private void initListener() {
        downMgr.registerListener(downloadListener);
        AppLib.getInstance().localResMgr.register(197892, this);
        AppLib.getInstance().localResMgr.register(197635, this);
        AppLib.getInstance().localResMgr.register(197893, this);
        AppLib.getInstance().localResMgr.register(143430, this);
        AppLib.getInstance().localResMgr.register(198401, this);
        AppLib.getInstance().localResMgr.register(197894, this);
        AppLib.getInstance().trackMgr.register(143415, this);

    }

    /**
     * Builds the bottom menu and its BottomDialog. Share, download, filter and move share one
     * listener; delete has its own with a confirmation. Visibility depends on isStorageFileMove,
     * the event, playback and AI-search flags and isFromAppStorage, so this must run after
     * init(Intent) and setStorageFileMove have set them.
     */
    private void initBottomMenu() {
        OnClickListener listener = v -> {
            // An empty selection is refused for every button except the two download ones.
            if (selectSet.isEmpty() && v.getId() != R.id.file_down_btn_lay_txt && v.getId() != R.id.file_down_btn_lay) {
                VToast.makeShort(R.string.album_msg_select_zero);
                return;
            }
            switch (v.getId()) {
                case R.id.file_share_btn_lay:
                    // A user barred from posting gets a toast, with the lock time when one is
                    // known, and leaves select mode.
                    if (AppLib.getInstance().userMgr.isBannedToPost()) {
                        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
                        } else {
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                        exitSelectMode();
                        return;
                    }
                    // Over the share cap this returns without a toast; updateOperateMenu also
                    // disables the share icon in that case.
                    if (isMoreThanMaxShareCount()) {
                        VLog.d("AlbumListDisplay", "select file count more than " + maxShareCount + ", can not to share");
                        return;
                    }
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_SHARE_NUM));

                    doShare();
                    break;
                case R.id.file_down_btn_lay:
                case R.id.file_down_btn_lay_txt:
                    // Inside a FragmentActivity the storage permission is requested first and
                    // downFile runs from its callback.
                    if(context instanceof FragmentActivity) {
                        PermissionUtils.requestStoragePermission(context,()->{
                            downFile();
                            return null;
                        });
                    }else {
                        downFile();
                    }
                    break;
                case R.id.file_filter_btn_lay:
                    doFilter();
                    break;
                case R.id.ll_file_move:
                    if(fileBottomOperatingListener!=null)
                    fileBottomOperatingListener.fileOperating(1,selectSet);
                    break;
                default:
                    break;
            }
        };
        // Delete with confirmation. delFileUrls holds local paths of locally present files, every
        // file for the local album. The checkbox appears only outside the local album, with local
        // copies, when isSupportDelRec: checked calls doDeleteAndroidR(urls, true), unchecked
        // doDeleteFiles(false, true). Without it the local album uses doDeleteAndroidR(urls,
        // false), a list supporting deletion doDeleteFiles(true, true), and any other
        // doDeleteAndroidR(urls, false, false).
        OnClickListener deleteListener = v -> {
            ArrayList<String> delFileUrls = new ArrayList<>();
            for (VBaseFile file : selectSet) {
                if (isFromLocalAlbum || isFileDownloaded(file)) {
                    delFileUrls.add(file.localUrl);
                }
            }
            boolean hasDownFiles = !delFileUrls.isEmpty();
            boolean supportDelRec = isSupportDelRec();

            boolean show = !isFromLocalAlbum && hasDownFiles && supportDelRec;
            XPopupCommonUtils.showConfirmWithCheckBox(context, getString(R.string.album_con_confirm_delete_file), show ? getString(R.string.delete_file_by_device_local_tip) : "", getString(R.string.comm_btn_delete), getString(R.string.comm_cancel), (isChecked) -> {
                if (show) {
                    if (isChecked) {
                        doDeleteAndroidR(delFileUrls,true);
                    } else {
                        doDeleteFiles(false,true);
                    }
                } else {
                    if (isFromLocalAlbum) {
                        doDeleteAndroidR(delFileUrls,false);
                    } else {
                        if (supportDelRec) {
                            doDeleteFiles(true,true);
                        } else {
                            doDeleteAndroidR(delFileUrls, false, false);
                        }
                    }

                }
                return null;
            });
        };
        bottomMenu = View.inflate(context, R.layout.album_file_bottom_layout_2new, null);
        LinearLayout shareBtnLay = bottomMenu.findViewById(R.id.file_share_btn_lay);
        LinearLayout downBtnLay = bottomMenu.findViewById(R.id.file_down_btn_lay);
        LinearLayout deleteBtnLay = bottomMenu.findViewById(R.id.file_delete_btn_lay);
        LinearLayout ll_file_move = bottomMenu.findViewById(R.id.ll_file_move);
        shareBtnLay.setOnClickListener(listener);
        downBtnLay.setOnClickListener(listener);
        deleteBtnLay.setOnClickListener(deleteListener);
        bottomMenu.findViewById(R.id.file_filter_btn_lay).setOnClickListener(listener);
        bottomMenu.findViewById(R.id.file_down_btn_lay_txt).setOnClickListener(listener);
        ll_file_move.setOnClickListener(listener);
        // Storage-move mode shows only the move button. Otherwise event, playback and AI-search
        // lists show download, other lists show share unless opened from app storage, and delete
        // is shown for updateOperateMenu to adjust later.
        if (isStorageFileMove) {
            ll_file_move.setVisibility(VISIBLE);
        } else {

            if (isFromSnapshotOrUrgentOrRadar || isPlayBackList || isAiSearch) {
                downBtnLay.setVisibility(View.VISIBLE);
            } else {
                if (!isFromAppStorage) {
                    shareBtnLay.setVisibility(View.VISIBLE);
                }
            }
            ViewUtils.fillVisibleOrGone(true, deleteBtnLay);

        }
        bottomDlg = new BottomDialog((Activity) context, bottomMenu);

    }


    /**
     * True when the device supports ride or delete-record, or the list is a snapshot, urgent or
     * radar event list.
     */
    private boolean isSupportDelRec() {
        if (device != null && (device.isSupportPiRide() || device.isSupportDelRec()) || isSnapshotEvent || isUrgentEvent || isRadarEvent) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 0 disables the cap; with a cap of 9, ten selected files return true.
     */
    private boolean isMoreThanMaxShareCount() {
        return (maxShareCount != 0 && selectSet.size() > maxShareCount);
    }

    private boolean isImageAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        return config.isAutoDownImageOnWifi;
    }

    private boolean isVideoAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        return config.isAutoDownVideoOnWifi;
    }

    /**
     * True when either snapshot or urgency auto download on Wi-Fi is on in the global config,
     * whatever list is shown; the event flags are only logged.
     */
    private boolean isAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        VLog.v("AlbumListDisplay", "isAutoDownSnapshotOnWifi:" + config.isAutoDownSnapshotOnWifi + "   isSnapshotEvent:" + isSnapshotEvent +
                "  isAutoDownUrgencyOnWifi:" + config.isAutoDownUrgencyOnWifi + "   isUrgentEvent:" + isUrgentEvent
        );
        return config.isAutoDownSnapshotOnWifi || config.isAutoDownUrgencyOnWifi;
    }

    /**
     * Matches by name, not equals, so a file recorded under the same name is not added twice.
     */
    private boolean isContains(List<VBaseFile> list, VBaseFile file) {
        for (VBaseFile item : list) {
            if (item.name.equals(file.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断在异步线程更新列表时，列表是否仍然有效。
     */
    private boolean isDataLoadActive() {
        return !isDestroy && isWindowAttached;
    }

    /**
     * Only event, playback and AI-search lists consult the file; every other list treats all files
     * as not downloaded.
     */
    private boolean isFileDownloaded(VBaseFile file) {
        if (isFromSnapshotOrUrgentOrRadar || isPlayBackList || isAiSearch) {
            return file.isFileDownloaded();
        } else {
            return false;
        }
    }

    /**
     * View factory for tsSearchHint: 14 sp grey text.
     */
    private View createHeaderTextView() {
        final TextView headerView = new TextView(context);
        headerView.setTextSize(14.00f);
        headerView.setTextColor(0xFF999999);
        return headerView;
    }

    /**
     * Scrolls to a tapped header's section. Only header holders the adapter has created are
     * searched, so a header never bound is not found and nothing scrolls. Example: headerId 2
     * looks for the holder with section 3 and scrolls to its position.
     */
    private void scrollToHeaderSection(AdapterView parent, View header, long headerId) {
        // 头部 id 比对应的 section 小 1
        long section = headerId + 1L;
        List<HeaderViewHolder> headerHolders = dayListAdapter.getAllHeaderCacheView();
        if (!headerHolders.isEmpty()) {
            for (HeaderViewHolder holder : headerHolders) {
                if (holder.section == section) {
                    gridView.smoothScrollToPosition(holder.position);
                    break;
                }
            }
        }
    }

    /**
     * A long press enters select mode, and intoSelectMode then clicks the pressed view, which
     * selects it. Refused in storage-move mode.
     */
    private boolean onThumbLongClick(View view) {
        if (isStorageFileMove) {
            return false;
        }
        intoSelectMode(view);
        return true;
    }

    /**
     * Rebinds the covers of files whose cacheImgUrl is a key of the thumbnail map, but only at
     * positions now on screen. A full adapter refresh happens only when the last file of the list
     * is among the matches.
     */
    private void refreshUpdatedThumbs(Map<?, ?> map) {
        List<Holder> cachedHolders = ThumbListAdapter.copyCacheViews(dayListAdapter);
        for (int i = 0; i < fileList.size(); i++) {
            if (map.get(fileList.get(i).cacheImgUrl) != null) {
                VLog.v("AlbumListDisplay", "notifyUpdateThumb position:" + i);
                int firstVisiblePosition = gridView.getFirstVisiblePosition();
                int lastVisiblePosition = gridView.getLastVisiblePosition();
                // 只刷新可见的条目
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    for (Holder holder : cachedHolders) {
                        if (holder.file == fileList.get(i)) {
                            dayListAdapter.updateCover(holder, holder.file);
                        }
                    }
                }
                if (i == fileList.size() - 1) {
                    dayListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void onFirstSuggestionClick(String query, View view) {
        if (onAiSearchSuggestionClickListener != null) {
            onAiSearchSuggestionClickListener.onSuggestionClick(query);
        }
    }

    private void onSecondSuggestionClick(String query, View view) {
        if (onAiSearchSuggestionClickListener != null) {
            onAiSearchSuggestionClickListener.onSuggestionClick(query);
        }
    }

    private void onThirdSuggestionClick(String query, View view) {
        if (onAiSearchSuggestionClickListener != null) {
            onAiSearchSuggestionClickListener.onSuggestionClick(query);
        }
    }

    /**
     * Guarded form for use after async work; notifyAdapterChanged below refreshes without any
     * check.
     */
    private void notifyAdapterIfActive() {
        if (isDataLoadActive() && dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }
    }

    private void notifyAdapterChanged() {
        dayListAdapter.notifyDataSetChanged();
    }

    // 内存中的记录删除后刷新列表与选中数
    private void onDeleteInMemoryDone() {
        notifyAdapterChanged();
        updateSelectNum();
    }

    private void runDelayDownFileTask() {
        doDelayDownFileTask();
    }

    /**
     * Window of at most 99 files around item for the viewer; a list under 99 comes back unchanged.
     * With 200 files, position 10 gives 0 to 98, position 100 gives 51 to 149, and position 180
     * gives 101 to 199. A file not in the list has index -1 and gets the first 99. The result is a
     * subList view of the given list.
     */
    @NonNull
    private List<VBaseFile> limitFileList(VBaseFile item, List<VBaseFile> fileList) {
        // 列表过长时只保留选中文件前后的一段
        if (fileList.size() >= 99) {
            int position = fileList.indexOf(item);
            int startRange = position - 49;
            int endRange = 99;
            if (startRange < 0) {
                startRange = 0;
            } else {
                if (position + 49 > fileList.size() - 1) {
                    endRange = fileList.size();
                    startRange = endRange - 99;
                } else {
                    endRange = position + 50;
                }
            }
            fileList = fileList.subList(startRange, endRange);
        }
        return fileList;
    }

    /**
     * Changes the popup text only while it is showing.
     */
    private void updateProgressDesc(String content) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(content);
        }
    }

    /**
     * Cancels the pending batch in DownloadMgr, then clears it and resumes auto download.
     */
    private void cancelTempDownload() {
        downMgr.canel(tempUnDownFileList);
        reset();
        restartAutoDownload();
    }

    /**
     * Progress in hundredths of a file: 2 files done with the current one at 40, out of 5, gives
     * 240 of 500.
     */
    private void updateOperateProgress(int position, int process, int total) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgress(position * 100 + process, total * 100, 100);
        }
    }

    private void updateCopyingDcimDesc() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(getString(R.string.dialog_operate_file_copying_to_dcim));
        }
    }

    /**
     * Pushes the grid below the tips banner; posted from updateTopTips so the banner has been
     * measured.
     */
    private void adjustListTopMargin() {
        ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        params.setMargins(0, clTopTips.getHeight(), 0, 0);
        gridView.setLayoutParams(params);
    }

    /**
     * Hides the banner, stores true in VParams under recodeKey, which updateTopTips passes as
     * bannerLinkUrl, and runs the close action.
     */
    private void onTopTipsDismiss(String recodeKey, VoidAction action, View view) {
        ViewUtils.fillVisibleOrGone(false, clTopTips);
        VParams.putParam(recodeKey, true);
        action.invoke();
    }

    /**
     * When isClose is true the close button is clicked first, recording the dismissal, before the
     * action runs.
     */
    private void onTopTipsActionClick(boolean isClose, VoidAction action,View view) {
        if (isClose) {
            ivTopTipsClose.performClick();
        }
        action.invoke();
    }

    // ==================== AI 搜索相关方法 ====================
    /**
     * 打开AI搜索页面
     */
    private void openAiSearch(View view) {
        // Passes the hint tsSearchHint currently shows.
        Intent intent = new Intent(context, AiSearchActivity.class);
        intent.putExtra("search_hint", searchHints[currentHintIndex]);
        context.startActivity(intent);
    }

    /**
     * Skipped for devices VerConstant.isSupportConcurrentDevice accepts. Otherwise, inside a
     * VRunnable started here, an NPDDeviceRouterImpl router fetches the photo list and the list
     * reloads through initData(false). InitLoadDataTask calls this for snapshot lists;
     * loadDataForSerialUrgent does the same with the event list for urgent ones.
     */
    private void loadDataForSerialSnapShot(){
        if(VerConstant.isSupportConcurrentDevice(device)){
            return;
        }
        VRunnable vRunnable =new VRunnable("loadDataForSerial") {
            @Override
            public void vrun() {
                if(device != null){
                    IBaseDeviceRouter deviceRouter = DeviceRouterService.getInstance().deviceRouter;
                    if(deviceRouter instanceof NPDDeviceRouterImpl){
                        ((NPDDeviceRouterImpl)deviceRouter).getPhotoList(device);
                    }
                    initData(false);
                }
            }
        };
        vRunnable.start();
    }

    private void loadDataForSerialUrgent(){
        if(VerConstant.isSupportConcurrentDevice(device)){
            return;
        }
        VRunnable vRunnable =new VRunnable("loadDataForSerialUrgent") {
            @Override
            public void vrun() {
                if(device != null){
                    IBaseDeviceRouter deviceRouter = DeviceRouterService.getInstance().deviceRouter;
                    if(deviceRouter instanceof NPDDeviceRouterImpl){
                        ((NPDDeviceRouterImpl)deviceRouter).getEventList(device);
                    }
                    initData(false);
                }
            }
        };
        vRunnable.start();
    }

    /**
     * Appends downloaded images and videos of the given type from the target's two maps; the event
     * loaders call it before their DAO queries.
     */
    private void loadDownloadedFile(AlbumListDisplay albumListDisplay,List<VBaseFile> baseFileList,int type) {
        List<VBaseFile> fileLists = (List<VBaseFile>) albumListDisplay.fileListsByType.get(type);
        if (fileLists != null && !fileLists.isEmpty()) {
            baseFileList.addAll(fileLists);
        }

        List<VBaseFile> fileViews = (List<VBaseFile>) albumListDisplay.itemViewMap.get(type);
        if (fileViews != null && !fileViews.isEmpty()) {
            baseFileList.addAll(fileViews);
        }
    }

    /**
     * True when a cap is set and reached: a cap of 3 with 3 selected is true, a cap of -1 never
     * is.
     */
    private boolean notAllowableSelect() {
        return maxAllowableSelectCount >= 0 && selectSet.size() >= maxAllowableSelectCount;
    }

    /**
     * Matches visible holders by local path and zeroes their progress, falling back to
     * getBaseFileByLocalUrl. A found file clears isCheck, with a toast unless the suppression flag
     * is set; start, reset and onPause set that flag and onResume clears it.
     */
    private void onDownCancel(FileLoadInfo info) {
        VBaseFile vBaseFile = null;
        downloadingLocalPath = null;
        boolean canCel = false;
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                vBaseFile = holder.file;
                holder.progressBar.setProgress(0);
                VLog.v("AlbumListDisplay", "download cancel");
                canCel = true;
            }
        }
        if (!canCel) {
            vBaseFile = getBaseFileByLocalUrl(info.localPath);
        }
        if (vBaseFile == null) {
            VLog.v("AlbumListDisplay", "onDownCancel vBaseFile == null info = " + info);
            return;
        }
        vBaseFile.isCheck = false;
        Boolean isCancel = (Boolean) VParams.getParam("non_toast_cancel_download_tagboolean", false);
        if (!isCancel) {
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(info.localPath)));
        }
    }

    /**
     * Like onDownCancel, except that holders are matched by remote path against file name. During
     * a manual batch the file leaves the pending list: an empty list finishes the batch, otherwise
     * the popup advances, so 5 files with 3 left show 2 of 5. The error toast appears only during
     * a manual batch.
     */
    private void onDownError(FileLoadInfo info) {
        VBaseFile vBaseFile = null;
        downloadingLocalPath = null;
        boolean canCel = false;
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.remotePath.equals(holder.file.name)) {
                vBaseFile = holder.file;
                holder.progressBar.setProgress(0);
                canCel = true;
            }
        }
        if (!canCel) {
            vBaseFile = getBaseFileByLocalUrl(info.localPath);
        }
        if (vBaseFile == null) {
            VLog.v("AlbumListDisplay", "onDownError vBaseFile == null info = " + info);
            return;
        }
        if (isManualDownload) {
            tempUnDownFileList.remove(vBaseFile);
            if (tempUnDownFileList.isEmpty()) {
                finishDownload();
            } else {
                int progress = tempUnDownFileSize - tempUnDownFileList.size();
                updateOperateFileDialog(0, progress, tempUnDownFileSize);
            }
        }
        Boolean isError = (Boolean) VParams.getParam("non_toast_cancel_download_tagboolean", false);
        if (isManualDownload && !isError) {
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(info.localPath)));
        }
    }

    /**
     * Marks the file downloaded and records it. A matching visible holder gets a full progress
     * bar; lock files skip that and are found by getBaseFileByLocalUrl. During a manual batch the
     * file leaves the pending list, ending the batch when it empties. The file then goes by name
     * into itemViewMap for a video or fileListsByType for an image.
     */
    private synchronized void onDownFinish(FileLoadInfo info) {
        downloadingLocalPath = null;
        VBaseFile vBaseFile = null;
        boolean isDown = false;
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                if (info.isLockFile()) {
                    continue;
                }
                vBaseFile = holder.file;
                holder.progressBar.setProgress(100);
                holder.file.isCheck = false;
                holder.file.isDownFinish = true;
                isDown = true;
                break;
            }
        }
        if (!isDown) {
            vBaseFile = getBaseFileByLocalUrl(info.localPath);
        }
        if (vBaseFile == null) {
            VLog.v("AlbumListDisplay", "onDownFinish vBaseFile == null  info = " + info);
            return;
        }
        vBaseFile.isCheck = false;
        vBaseFile.isDownFinish = true;
        VLog.v("AlbumListDisplay", "isManualDownload :" + isManualDownload + "  holder.file :" + vBaseFile + "   onDownFinish :" + info);
        if (isManualDownload) {
            VLog.v("AlbumListDisplay", "tempUnDownFileList size = " + tempUnDownFileList.size());
            tempUnDownFileList.remove(vBaseFile);
            VLog.v("AlbumListDisplay", "remove after tempUnDownFileList size = " + tempUnDownFileList.size());
            if (tempUnDownFileList.isEmpty()) {
                finishDownload();
            } else {
                int progress = tempUnDownFileSize - tempUnDownFileList.size();
                updateOperateFileDialog(0, progress, tempUnDownFileSize);
            }
        }
        if (vBaseFile.isVideoFile()) {
            List<VBaseFile> vBaseFileList = (List<VBaseFile>) itemViewMap.get(vBaseFile.type);
            if (vBaseFileList == null) {
                vBaseFileList = new ArrayList<>();
            }
            if (!isContains(vBaseFileList, vBaseFile)) {
                vBaseFileList.add(vBaseFile);
                itemViewMap.put(vBaseFile.type, vBaseFileList);
            }
        } else {
            List<VBaseFile> vBaseFileList = (List<VBaseFile>) fileListsByType.get(vBaseFile.type);
            if (vBaseFileList == null) {
                vBaseFileList = new ArrayList<>();
            }
            if (!isContains(vBaseFileList, vBaseFile)) {
                vBaseFileList.add(vBaseFile);
                fileListsByType.put(vBaseFile.type, vBaseFileList);
            }
        }
        // Posts id 197892, which initListener registers and msgArrival maps to initData(false).
        AppLib.getInstance().localResMgr.notifyMessage(197892, null);
    }

    /**
     * Ignores null and lock-file infos. Updates matching holders and, when the file is pending in
     * the manual batch, the popup; at 100 with at most one file pending the text switches to
     * copying, as with 3 files, 1 left, at 100. downloadingLocalPath is recorded so that
     * startImagePagerActivity refuses to open that file.
     */
    private void onDownProgress(FileLoadInfo info) {
        if (info == null || info.isLockFile()) {
            return;
        }
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                holder.progressBar.setProgress(info.getProgress());
            }
        }
        for (VBaseFile vBaseFile : tempUnDownFileList) {
            if (vBaseFile.name.equals(info.remotePath)) {
                int progress = info.getProgress();
                int remainingSize = tempUnDownFileList.size();
                int downFinishSize = tempUnDownFileSize - remainingSize;
                updateOperateFileDialog(progress, downFinishSize, tempUnDownFileSize);
                if (progress == 100 && remainingSize <= 1) {
                    updateCopyingDCIMDesc();
                }
                break;
            }
        }
        downloadingLocalPath = info.localPath;
    }

    /**
     * Street name for a coordinate through GpsUtils.transLocation, or an empty string when
     * offline, when geocoding gives nothing, or when the street is empty. The network check runs
     * once and is cached in isNetWorkAvailable.
     */
    private String parseLocation(VLatLng latLng) {
        if (isNetWorkAvailable == null) {
            isNetWorkAvailable = AppLib.getInstance().phoneMgr.netMgr.isInternetConnected() && AppLib.getInstance().phoneMgr.netMgr.isNetWorkAvailable(1000L);
        }
        if (!isNetWorkAvailable) {
            return "";
        }
        VLocationInfo vLocationInfo = GpsUtils.transLocation(latLng);
        if (vLocationInfo != null) {
            String street = vLocationInfo.street;
            VLog.v("AlbumListDisplay", "street = " + street);
            if (street != null && !StringUtils.isEmpty(street)) {
                return street;
            }
        }

        return "";
    }

    private void popupViewDismissWithContent(String content, int status) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.dismissWithContent(content, status);
        }
    }

    /**
     * Skipped in picker mode and when loading is no longer active. The section's entry is replaced
     * only by a non-empty location that differs from the current one, so an empty result never
     * erases a place already found.
     */
    private void putLocation(VBaseFile file, boolean isInterrupt) {
        if (isFromSeleteMode || !isDataLoadActive()) {
            return;
        }
        String newLocation = getLocation(file, isInterrupt);
        String oldLocation = locationMap.get(file.section);
        if (StringUtils.isEmpty(oldLocation) && !StringUtils.isEmpty(newLocation)) {
            locationMap.put(file.section, newLocation);
        } else if (!StringUtils.isEmpty(oldLocation) && (!StringUtils.isEmpty(newLocation) && !StringUtils.isEqual(oldLocation, newLocation))) {
            locationMap.put(file.section, newLocation);
        }
    }

    /**
     * Drops a not-downloaded _L, _X or _D image when a downloaded variant with the same key is
     * present: EV01_L.jpg downloaded removes EV01_X.jpg not downloaded. Nothing changes when no
     * variant is downloaded.
     */
    private void removeUndownloadedEventVariants(List<VBaseFile> fileLists) {
        Set<String> downloadedVariants = new HashSet<>();
        for (VBaseFile file : fileLists) {
            String variantKey = getEventImageVariantKey(file);
            if (variantKey != null && file.isDownFinish) {
                downloadedVariants.add(variantKey);
            }
        }
        if (downloadedVariants.isEmpty()) {
            return;
        }
        Iterator<VBaseFile> iterator = fileLists.iterator();
        while (iterator.hasNext()) {
            VBaseFile file = iterator.next();
            String variantKey = getEventImageVariantKey(file);
            if (variantKey != null && !file.isDownFinish && downloadedVariants.contains(variantKey)) {
                iterator.remove();
            }
        }
    }

    /**
     * Ends manual mode and empties the pending list in place, a list handleTripVideo may also have
     * been given; cancel toasts stay silenced.
     */
    private void reset() {
        tempUnDownFileSize = 0;
        isManualDownload = false;
        tempUnDownFileList.clear();
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    /**
     * Starts SuperDownloadRunnable with false every time, then resumes auto download only when no
     * manual batch is active and the config enables it.
     */
    private void restartAutoDownload() {
        VThreadPool.start(new SuperDownloadRunnable("super_download", device, false));
        if (isManualDownload || !isAutoDown()) {
            return;
        }
        updateAutoDown(true);
        downMgr.start(null);
    }

    /**
     * Shows the progress popup; the first init argument is true only for a single item, and its
     * cancel action calls cancelDownload. The popup ignores taps outside it but closes on the back
     * button.
     */
    private void showOperateFileDialog(String hint, int type) {
        progressPopupView = new ProgressPopupView(context);
        progressPopupView.init((type == 1), hint, type, () -> {
            cancelDownload();
        });
        new XPopup.Builder(context)
                .isViewMode(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asCustom(progressPopupView)
                .show();
    }

    /**
     * Marks a manual batch and silences cancel toasts; reset clears the mark.
     */
    private void start() {
        isManualDownload = true;
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    /**
     * Opens ImageAndVideoActivity at file within a window of up to 99 files; a file still
     * downloading is refused with a toast. The paths, and for playback and AI lists the files too,
     * travel through the AlbumPathHolder singleton, while the intent carries the index and list
     * flags.
     */
    private void startImagePagerActivity(VBaseFile file) {
        if (downloadingLocalPath != null && downloadingLocalPath.equals(file.localUrl)) {
            VToast.makeShort(R.string.comm_downloading);
            return;
        }
        List<VBaseFile> fileList = limitFileList(file, AlbumListDisplay.this.fileList);
        ArrayList<String> fileListUrl = new ArrayList<>();
        int position = 0;
        // position stays 0 when file is not inside the window.
        for (VBaseFile vBaseFile : fileList) {
            fileListUrl.add(vBaseFile.localUrl);
            if (vBaseFile.equals(file)) {
                position = fileListUrl.size() - 1;
            }
        }

        if (isPlayBackList || isAiSearch) {
            AlbumPathHolder.getInstance().setBaseFileList(fileList);
        }
        String[] datas = fileListUrl.toArray(new String[0]);

        Intent intent = new Intent(getContext(), ImageAndVideoActivity.class);
        AlbumPathHolder.getInstance().setAlbumPathArray(datas);
        intent.putExtra("play_back_list", isPlayBackList || isAiSearch);
        intent.putExtra("key_download_image_position", position);
        intent.putExtra("key_is_from_local_album",isFromLocalAlbum);
        intent.putExtra("is_snapshot_event",isSnapshotEvent);
        intent.putExtra("is_urgent_event",isUrgentEvent);
        intent.putExtra("is_radar_event",isRadarEvent);

        intent.putExtra("bssid", device != null ?device.bssid : "");
        intent.putExtra("devUuid", device != null ?device.devUuid : "");
        getContext().startActivity(intent);
    }

    /**
     * Fills the AI-search empty view: three of eight shuffled words go into the description, each
     * coloured and clickable through its own handler, and the title repeats the query.
     */
    private void updateAiSearchEmptyView() {
        List<String> hints = new ArrayList<>(Arrays.asList(
                "mountain",
                "balloon",
                "crosswalk",
                "motorcycle",
                "truck",
                "airplane",
                "traffic sign",
                "tree"
        ));
        Collections.shuffle(hints);

        String hint_1 = hints.get(0);
        String hint_2 = hints.get(1);
        String hint_3 = hints.get(2);


        String desc = String.format(getString(R.string.ai_search_empty_view_desc_format), hint_1, hint_2, hint_3);
        int backgroundColor = Color.parseColor("#2787F5");
        SpanOptions options_1 = new SpanOptions.Builder()
                .setForegroundSpanColor(backgroundColor)
                .setClickListener(v -> onFirstAiSearchHintClick(hint_1, v))
                .build();

        SpanOptions options_2 = new SpanOptions.Builder()
                .setForegroundSpanColor(backgroundColor)
                .setClickListener(v -> onSecondAiSearchHintClick(hint_2, v))
                .build();


        SpanOptions options_3 = new SpanOptions.Builder()
                .setForegroundSpanColor(backgroundColor)
                .setClickListener(v -> onThirdAiSearchHintClick(hint_3, v))
                .build();

        // Highlight each suggested hint in the description and make it clickable
        SpannableString spanStr = SpanUtils.getSpanStr(desc,options_1,new String[]{hint_1});
        spanStr = SpanUtils.getSpanStr(spanStr,options_2,new String[]{hint_2});
        spanStr = SpanUtils.getSpanStr(spanStr,options_3,new String[]{hint_3});

        emptyView.setImgResId(R.drawable.ic_comm_empty)
                .setTitle(String.format(getString(R.string.ai_search_no_result_format),aiSearchQuery))
                .setDes(spanStr);
    }


    /**
     * Sets every known device's auto-download flags, plus its first association device when the
     * device is its own association parent. enable false turns both flags off; true copies the
     * Wi-Fi image and video settings. With no devices nothing changes.
     */
    private void updateAutoDown(boolean enable) {
        VLog.d("AlbumListDisplay", "updateAutoDown:" + enable);
        DeviceService deviceService = AppLib.getInstance().devMgr;
        if (deviceService.getDevs() == null || deviceService.getDevs().size() <= 0) {
            return;
        }
        boolean isAutoDownVideo = enable && AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi;
        boolean isAutoDownImage = enable && AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi;
        for (Device d : deviceService.getDevs()) {
            d.updateAutoDownloadFlag(isAutoDownImage, isAutoDownVideo);
            if (!d.isAssociaParentSelf()) {
                continue;
            }
            d.getFirstAssociationDev().updateAutoDownloadFlag(isAutoDownImage, isAutoDownVideo);
        }
    }

    /**
     * GONE outside select mode, in picker mode or inside MainActivity; INVISIBLE otherwise,
     * keeping its layout space while the bottom dialog shows.
     */
    private void updateBottomMenuLayoutVisible(){
        if(!isSelectMode() || isFromSeleteMode || context instanceof MainActivity){
            bottomMenuLayout.setVisibility(View.GONE);
        }else{
            bottomMenuLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCopyingDCIMDesc() {
        runOnUi(() -> showCopyingDCIMDesc());
    }

    /**
     * The argument order differs from refreshOperateFileDialog, which takes the finished count
     * first.
     */
    private void updateOperateFileDialog(int progress, int downFinishSize, int tempUnDownFileSize) {
        VLog.v("AlbumListDisplay", "updateOperateFileDialog progress:" + progress + " curSize:" + downFinishSize + " totalSize:" + tempUnDownFileSize);
        runOnUi(() -> refreshOperateFileDialog(downFinishSize, progress, tempUnDownFileSize));
    }

	/**
	 * Updates the bottom menu for the current selection. Download is enabled when some selected
	 * file is not downloaded; delete is enabled and shown for the local album, event lists or
	 * isSupportDelRec; move gets its pressed colours. With nothing selected these are disabled or
	 * hidden. Share is enabled only within the share cap.
	 */
	private void updateOperateMenu() {
		if (bottomMenu == null) return;
		if (selectSet.size() > 0) {
			boolean isDownFull = false;
			for (VBaseFile file : selectSet) {
				if (!isFileDownloaded(file)) {
					isDownFull = true;
					break;
				}
			}
			bottomMenu.findViewById(R.id.iv_file_down_icon).setEnabled(isDownFull);
			boolean isDelEnable = isFromLocalAlbum || isUrgentEvent || isSnapshotEvent || isRadarEvent || isSupportDelRec();
			bottomMenu.findViewById(R.id.iv_file_delete_icon).setEnabled(isDelEnable);
			ViewUtils.fillVisibleOrGone(isDelEnable, bottomMenu.findViewById(R.id.file_delete_btn_lay));
			bottomMenu.findViewById(R.id.iv_file_move).setBackgroundResource(R.drawable.ic_copy_to_tf_card_pre);
			((TextView) bottomMenu.findViewById(R.id.tv_file_move)).setTextColor(getResources().getColor(R.color.black_2f));
		} else {
			bottomMenu.findViewById(R.id.iv_file_down_icon).setEnabled(false);
			ViewUtils.fillVisibleOrGone(false, bottomMenu.findViewById(R.id.file_delete_btn_lay));
			bottomMenu.findViewById(R.id.iv_file_move).setBackgroundResource(R.drawable.ic_copy_to_tf_card_nor);
			((TextView) bottomMenu.findViewById(R.id.tv_file_move)).setTextColor(getResources().getColor(R.color.gray_7d));
		}
		bottomMenu.findViewById(R.id.file_share_img).setEnabled(selectSet.size() > 0 ? !isMoreThanMaxShareCount() : false);
	}
	private void updateProgressDialogDesc(String deleteDesc) {
		runOnUi(() -> showProgressDialogDesc(deleteDesc));
	}

	/**
	 * Leaves select mode: shows the tips hidden by intoSelectMode, clears the selection, dismisses
	 * the bottom dialog, calls redothumbUtil after intoSelectMode stopped thumbUtil, reports the
	 * counts, sends message 16908802 with false to an AbsActionbarActivity host and redraws. Does
	 * nothing when not in select mode.
	 */
	public void exitSelectMode() {
		if (!isSelectMode) return;
		if (clTopTips.getVisibility() == View.INVISIBLE) ViewUtils.fillVisibleOrInvisible(true,clTopTips);
		isSelectMode = false;
		selectSet.clear();
		bottomDlg.dismiss();
		resMgr.redothumbUtil();
		updateSelectNum();
		if (context instanceof AbsActionbarActivity) {
			((AbsActionbarActivity) context).onMsg(16908802, Boolean.FALSE);
		}
		dayListAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets up the list for an album key. Order matters: iniGlobalVariables creates resMgr and the
	 * lists, the device is resolved by album id and then by the intent's uuid and bssid, views are
	 * bound, the adapter is attached, the first load starts, and the bottom menu and listeners
	 * come last. The flags read here must already be set by init(Intent) or the setters.
	 */
	public void init(int albumId) {
		VLog.v(TAG, "AlbumListDisplay init fileType="+albumId);
		fileListKey = albumId;
		iniGlobalVariables();
		device = resMgr.getDeviceByAlbumId(fileListKey);
		if (device == null) {
			VLog.v(TAG, "getDeviceByAlbumId mDev = null");
			device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
		}
		VLog.v(TAG, "init mDev = "+device);
		// Event lists whose device is an associated parent with a slave record the slave's album
		// id.
		if (isFromSnapshotOrUrgentOrRadar && device != null && device.isAssociated() && device.isAssociaParentSelf()) {
			Device slave = device.getSlaveDev();
			if (slave != null) associateDevFileListKey = VAlbum.getIdByDevice(slave);
		}

		emptyView = findViewById(R.id.empty_view);
		clTopTips = findViewById(R.id.cl_top_tips);
		tvTopTipsContent = findViewById(R.id.tv_top_tips_content);
		ivTopTipsClose = findViewById(R.id.iv_top_tips_close);
		View searchView = findViewById(R.id.ll_ai_search_container);
		View searchBar = findViewById(R.id.ll_search_bar);
		tsSearchHint = findViewById(R.id.ts_search_hint);
		// Playback lists rotate the search hint every 3 seconds and open AiSearchActivity from the
		// search bar; the container itself is hidden in every mode.
		if (isPlayBackList) {
			searchView.setVisibility(GONE);
			searchBar.setOnClickListener(this::openAiSearch);
			tsSearchHint.setFactory(this::createHeaderTextView);
			searchHintRunnable = new Runnable() {
				@Override
				public void run() {
					if (tsSearchHint != null && !isDestroy) {
						// Wraps modulo the hint count, so index 4 of 5 goes to 0. The runnable
						// stops rescheduling once isDestroy is set.
						currentHintIndex = (currentHintIndex + 1) % searchHints.length;
						tsSearchHint.setText(String.format(getString(R.string.ai_search_hint_format), searchHints[currentHintIndex]));
						uiHandler.postDelayed(this, 3000L); // 每3秒更新一次
					}
				}
			};
			// 设置初始文本并开始轮播
			tsSearchHint.setText(String.format(getString(R.string.ai_search_hint_format), searchHints[0]));
			uiHandler.postDelayed(searchHintRunnable, 3000L);
		} else {
			searchView.setVisibility(GONE);
		}
		emptyView.showLoading(false);
		// 底部操作栏
		bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
		gridView = findViewById(R.id.gridview);
		gridView.setOnHeaderClickListener((parent, view, headerId) -> onGridHeaderClick(parent, view, headerId));
		dayListAdapter = new ThumbListAdapter();
		gridView.setAdapter(dayListAdapter);
		// AI-search lists load only after startAiSearch supplies a query.
		if (!isAiSearch) initData(true);
		initBottomMenu();
		initListener();
	}

	/**
	 * Starts loading. An inactive view does nothing; a hidden window records a pending refresh,
	 * ORing isInit so a pending initial load is kept, and onWindowVisibilityChanged replays it.
	 * isInit also starts the capped InitLoadDataTask, except in AI search; the full LoadDataTask
	 * always runs. For topic type 3 the ride model list is refreshed afterwards; the tasks copied
	 * it through setRideFilter when first created.
	 */
	public void initData(boolean isInit) {
		if (!isDataLoadActive()) return;
		if (!isWindowVisible) {
			pendingRefresh = true;
			pendingRefreshIsInit = pendingRefreshIsInit || isInit;
			return;
		}
		if (isInit && !isAiSearch) {
			if (initTask == null) {
				initTask = new InitLoadDataTask(this);
				initTask.setRideFilter(topicType, supportRideModelList);
			}
			initTask.startVTask();
		}
		if (loadTask == null) {
			loadTask = new LoadDataTask(this);
			loadTask.setRideFilter(topicType, supportRideModelList);
		}
		loadTask.startVTask();
		if (topicType == 3) {
			List<DeviceFuncBean> dev = CollectionUtils.filter(VCacheUtil.getDevFuncBeanList(), DeviceFuncBean::isPiRideDev);
			if (dev != null && !dev.isEmpty()) {
				List<String> modelList = CollectionUtils.map(dev, DeviceFuncBean::getModel);
				if (modelList != null && !modelList.isEmpty()) {
					supportRideModelList.clear();
					supportRideModelList.addAll(modelList);
				}
			}
		}

	}
	
	/**
	 * Enters select mode unless already in it or the list is empty. The flag is set before
	 * view.performClick, so that click selects the pressed file instead of opening it. Also hides
	 * the tips, stops thumbUtil, shows the bottom dialog and sends message 16908802 with true to
	 * an AbsActionbarActivity host.
	 */
	public void intoSelectMode(View view){
		if(isSelectMode||isEmpty()) return;
		isSelectMode = true;
		if (clTopTips.getVisibility() ==  View.VISIBLE) ViewUtils.fillVisibleOrInvisible(false,clTopTips);
		if(null != resMgr && null != resMgr.thumbUtil){
			resMgr.thumbUtil.stop();
		}
		bottomDlg.show();
		updateSelectNum();
		if (context instanceof AbsActionbarActivity) {
			((AbsActionbarActivity) context).onMsg(16908802, Boolean.TRUE);
		}

		if (view != null) view.performClick();
		dayListAdapter.notifyDataSetChanged();
	}

	/**
	 * @return the isEmpty
	 */
	public boolean isEmpty() {
		return fileList.isEmpty();
	}

	/**
	 * @return the isSelectMode
	 */
	public boolean isSelectMode() {
		return isSelectMode;
	}

	/** 加载抓拍事件文件 */
	public void loadSnapshotEvent(AlbumListDisplay target, List fileList, int albumId, int topSize) {
		// Images, then videos, of event type 1 in the album, with topSize passed to each query.
		// loadUrgentEvent uses type 0 and loadUrgentRadar type 9, the same type values
		// loadDownloadedFile reads from the downloaded maps.
		int[] types = {1};
		fileList.addAll(target.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
		fileList.addAll(target.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
	}

	/** 加载紧急事件文件 */
	public void loadUrgentEvent(AlbumListDisplay target, List fileList, int albumId, int topSize) {
		int[] types = {0};
		fileList.addAll(target.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
		fileList.addAll(target.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
	}

	/** 加载雷达事件文件 */
	public void loadUrgentRadar(AlbumListDisplay target, List fileList, int albumId, int topSize) {
		int[] types = {9};
		fileList.addAll(target.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
		fileList.addAll(target.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean msgArrival(int msgId, Object data) {
		switch (msgId) {
			case 143415:
			case 197635:
			case 197892:
			case 198401:
				initData(false);
				break;
			case 143430:
				selectSet.add((VBaseFile) data);
				deleteInMemoryAndNotify();
				break;
			// For each file with a database record, the record is deleted unless it is marked
			// finished and its local file exists; a reload follows only if something was deleted.
			// Playback lists also reload fully right away, without waiting for the pruning.
			case 197893:
				if (data != null) {
					Collection<VBaseFile> files = (Collection<VBaseFile>) data;
					VVideoDao videoDao = AppLib.getInstance().localResMgr.videoDao;
					VImageDao imageDao = AppLib.getInstance().localResMgr.imageDao;
					if (!files.isEmpty()) {
						// 清除未下载完成或本地已不存在的文件记录
						SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
							@Override
							protected Boolean doInBackground(Object... params) {
								boolean deleted = false;
								for (VBaseFile file : files) {
									if (file.isVideoFile()) {
										VBaseFile video = videoDao.queryByFilePath(file.localUrl);
										if (video == null) {
											VLog.v(TAG, "videoDao.queryByFilePath(file.localUrl) = null.");
											continue;
										}
										VLog.v(TAG, "video = " + video + ", video.isDownFinish = " + video.isDownFinish
												+ ", new File(video.localUrl).exists() = " + new File(video.localUrl).exists());
										if (video.isDownFinish && new File(video.localUrl).exists()) {
											continue;
										}
										videoDao.deleteVideoByFilePath(file.localUrl);
									} else {
										VBaseFile image = imageDao.queryByFilePath(file.localUrl);
										if (image == null) {
											VLog.v(TAG, "imageDao.queryByFilePath(file.localUrl) = null.");
											continue;
										}
										VLog.v(TAG, "image = " + image + ", image.isDownFinish = " + image.isDownFinish
												+ ", new File(image.localUrl).exists() = " + new File(image.localUrl).exists());
										if (image.isDownFinish && new File(image.localUrl).exists()) {
											continue;
										}
										imageDao.deleteImageByFilePath(file.localUrl);
									}
									deleted = true;
								}
								return deleted;
							}

							@Override
							protected void onPostExecute(Boolean deleted) {
								super.onPostExecute(deleted);
								if (deleted) {
									initData(false);
								}
							}
						});
					}
				}
				if (isPlayBackList) {
					initData(true);
				}
				break;
			// The user's selection is set aside while the incoming files are removed, then
			// restored without them.
			case 197894:
				// Example: selection {a, b} and incoming {b, c} leave userSelected as {a}; b and c
				// are removed from the lists and the selection ends as {a}.
				HashSet<VBaseFile> userSelected = new HashSet<>(selectSet);
				userSelected.removeAll((Collection<VBaseFile>) data);
				selectSet.clear();
				selectSet.addAll((Collection<VBaseFile>) data);
				deleteInMemoryAndNotify();
				selectSet.addAll(userSelected);
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Keys the thumbnails by full path and applies them on the UI thread; null or empty input is
	 * ignored.
	 */
	public void notifyUpdateThumb(List<PlaybackMgr.ThumbInfo> thumbInfoList) {
		VLog.v(TAG, "thumbInfoList = " + thumbInfoList);
		if (CollectionUtils.isNullOrEmpty(thumbInfoList)) return;
		Map<String, PlaybackMgr.ThumbInfo> thumbMap = new ArrayMap<>();
		for (PlaybackMgr.ThumbInfo info : thumbInfoList) {
			thumbMap.put(info.fullPath, info);
		}
		runOnUi(() -> updateThumbs(thumbMap));
	}

	/**
	 * Selects every file, or does nothing when all are already selected. When a cap is set and the
	 * list is longer it refuses with a toast rather than selecting part: a cap of 10 with 12 files
	 * selects none.
	 */
	public void selectAll() {
		if(selectSet.size()==fileList.size()) return;
		if(maxAllowableSelectCount >= 0 && fileList.size() > maxAllowableSelectCount) {
			VToast.makeLong(R.string.storage_file_space_no_space);
			return;
		}
		// The counters are incremented only for files that were not already selected.
		for (VBaseFile v : fileList) {
			if (!selectSet.add(v)) continue;
			if (v.isVideoFile()) {
				videoSelectNum++;
			} else {
				imageSelectNum++;
			}
		}
		updateSelectNum();
		dayListAdapter.notifyDataSetChanged();
	}

	/**
	 * updateSelectNum zeroes the counters because the set is now empty.
	 */
	public void selectCancel() {
		if(selectSet.size()==0) return;
		selectSet.clear();
		updateSelectNum();
		dayListAdapter.notifyDataSetChanged();
	}

	/**
	 * Zeroes both counters when nothing is selected, refreshes the menu except in delete mode,
	 * then reports the count to fileSelectListener in every mode and the per-type counts to
	 * fileSelectTypeListener only in select mode.
	 */
	private void updateSelectNum() {
		int num = selectSet.size();
		imageSelectNum = num == 0 ? 0 : imageSelectNum;
		videoSelectNum = num == 0 ? 0 : videoSelectNum;
		if(!isDeleteMode) updateOperateMenu();
		updateBottomMenuLayoutVisible();

		if (fileSelectListener != null) {
			fileSelectListener.selectNumCallBack(num, isSelectMode, fileList.size() == 0 ? false :num == fileList.size());
		}
		if (!isSelectMode()) return;

		if (fileSelectTypeListener != null) {
			fileSelectTypeListener.selectFileType(num,imageSelectNum,videoSelectNum);
		}
	}

	public void setEmptyBottomDes(String des){
		emptyView.setBottomDes(des);
	}

	public void setBottomOperatingListener(IFileBottomOperatingListener fileBottomOperatingListener) {
		this.fileBottomOperatingListener = fileBottomOperatingListener;
	}

	public void setDefaultSelectStatus(boolean isDefaultSelectStatus) {
		this.isDefaultSelectStatus = isDefaultSelectStatus;
	}
	/**
	 * needConfirm is passed as updateDeleteDataProvider; the SD card file is kept for the local
	 * album and otherwise deleted when isSupportDelRec is true.
	 */
	public void doDeleteFiles(boolean needConfirm) {
		doDeleteFiles(needConfirm, isFromLocalAlbum ? false : isSupportDelRec());
	}

	@Override
	public void refreshUI() {
		initData(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isWindowAttached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		isWindowAttached = false;
		super.onDetachedFromWindow();
	}

	/**
	 * Replays a refresh deferred by initData, with its init flag, once the window becomes visible;
	 * only a change in visibility has any effect.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		boolean visible = visibility == View.VISIBLE;
		if (visible == isWindowVisible) return;
		isWindowVisible = visible;
		if (visible && pendingRefresh) {
			boolean pendingInit = pendingRefreshIsInit;
			pendingRefresh = false;
			pendingRefreshIsInit = false;
			initData(pendingInit);
		}
	}

	/**
	 * Cancel and error toasts are allowed while resumed and silenced while paused.
	 */
	@Override
	public void onResume() {
		VParams.putParam("non_toast_cancel_download_tagboolean", Boolean.FALSE);
	}

	@Override
	public void onPause() {
		VParams.putParam("non_toast_cancel_download_tagboolean", Boolean.TRUE);
		// Casts context to Activity; when it is finishing, localResMgr.redothumbUtil is called.
		if (((Activity) context).isFinishing())
			AppLib.getInstance().localResMgr.redothumbUtil();
	}

	/**
	 * isDestroy and isWindowAttached stop the loader tasks, the handler and the hint rotation at
	 * their next check; the GPS cache, holder tasks and handler are released and both managers
	 * unregister this view. The DownloadMgr listener is removed only when downMgr was set by init.
	 */
	@Override
	public void onDestroy() {
		isDestroy = true;
		isWindowAttached = false;
		pendingRefresh = false;
		mediaGpsCache.clear();
		VItemTask.destroyTaskGroup(itemTaskGroupName);
		uiHandler.destroy();
		if(downMgr != null) downMgr.unRegisterListener(downloadListener);
		AppLib.getInstance().localResMgr.unRegister(this);
		AppLib.getInstance().trackMgr.unRegister(this);
	}

    public void setEmptyDes(String emptyDes) {
        emptyView.setDes(emptyDes);
    }

    public void setEmptyImg(@DrawableRes int emptyImgResId) {
        emptyView.setImgResId(emptyImgResId);
    }

    public void setEmptyTitle(String emptyTitle) {
        emptyView.setTitle(emptyTitle);
    }

    /** The line shown when the list is empty (its title). */
    public void setEmptyText(String emptyText) {
        setEmptyTitle(emptyText);
    }

    /**
     * A negative value, like the default -1, means no cap, so notAllowableSelect and updateMask
     * never block or shade.
     */
    public void setMaxAllowableSelectCount(int maxAllowableSelectCount) {
        this.maxAllowableSelectCount = maxAllowableSelectCount;
    }

    /**
     * 0 means no share cap.
     */
    public void setMaxShareCount(int maxShareCount) {
        this.maxShareCount = maxShareCount;
    }

    public void setOnAiSearchResultListener(OnAiSearchResultListener onAiSearchResultListener) {
        this.onAiSearchResultListener = onAiSearchResultListener;
    }

    public void setOnAiSearchSuggestionClickListener(OnAiSearchSuggestionClickListener onAiSearchSuggestionClickListener) {
        this.onAiSearchSuggestionClickListener = onAiSearchSuggestionClickListener;
    }

    public void setOnFileSelectListener(IFileSelectListener fileSelectListener) {
        this.fileSelectListener = fileSelectListener;
    }

    public void setOnFileSelectTypeListener(IFileSelectTypeListener fileSelectTypeListener) {
        this.fileSelectTypeListener = fileSelectTypeListener;
    }

    /**
     * 设置 存储管理 移动文件进入
     */
    public void setStorageFileMove(boolean storageFileMove) {
        // Read by initBottomMenu, the click handlers and the loaders, so it must be set before
        // init for the move menu to appear.
        isStorageFileMove = storageFileMove;
    }

    /**
     * Switches to AI search for query: clears the list, shows loading and starts only the full
     * LoadDataTask, which opens the clip search service once and runs the search. Call after init,
     * which binds emptyView.
     */
    public void startAiSearch(String query) {
        isAiSearch = true;
        aiSearchQuery = query;

        fileList.clear();
        if (dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }

        emptyView.showLoading(isAiSearch);
        initData(false);
    }

    /**
     * 刷新列表
     */
    public void updateListAdapter() {
        // Posts the refresh to the global UI handler; notifyAdapterIfActive checks again when it
        // runs, since the view may be gone by then.
        if (!isDataLoadActive() || dayListAdapter == null) {
            return;
        }
        VApplication.getApplication().globalUiHanlder.post(() -> AlbumListDisplay.this.refreshListAdapter());
    }

    /**
     * 更新顶部提示布局
     *
     * @param content              提示内容
     * @param clickText            点击的文字
     * @param bannerLinkUrl        为空时不显示关闭按钮
     * @param showAction           点击文字的回调
     * @param showCloseClickAction 关闭按钮的回调
     */
    public void updateTopTips(String content,
                              String clickText,
                              String bannerLinkUrl,
                              VoidAction showAction,
                              VoidAction showCloseClickAction) {
        // Shows the tips banner with clickText as a coloured clickable span. bannerLinkUrl must
        // not be null: when non-empty it shows the close button, makes a text click close the
        // banner first, and is the VParams key the close stores.
        clTopTips.post(this::layoutTopTips);
        boolean canClick = !bannerLinkUrl.isEmpty();
        ViewUtils.fillVisibleOrGone(true, clTopTips);
        int colorClick = Color.parseColor("#1565C0");
        SpanOptions clickClickOptions = new SpanOptions.Builder()
                .setClickListener(view -> onTopTipsContentClick(canClick, showAction, view))
                .setForegroundSpanColor(colorClick).build();
        SpanUtils.setClickSpan(tvTopTipsContent, content, clickClickOptions, new String[]{clickText});

        ViewUtils.fillVisibleOrGone(
                canClick,
                ivTopTipsClose);
        if (canClick) {
            ivTopTipsClose.setOnClickListener(view -> onTopTipsCloseClick(bannerLinkUrl, showCloseClickAction, view));
        }
    }

    /**
     * 删除文件
     * Android 11 及以上通过 MediaStore 删除
     */
    private void doDeleteAndroidR(ArrayList<String> id, boolean delDeviceMsg, boolean delLocalMsg) {
        // From Android 11 on, files are deleted through MediaStore with request code 121, and only
        // from an Activity context; earlier versions go to doDeleteFiles with
        // updateDeleteDataProvider true, where delLocalMsg becomes delServiceFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (context instanceof Activity) {
                FileOptUtils.deletePathsByMedia((Activity) context, 121, id);
            }
        } else {
            doDeleteFiles(true, delDeviceMsg, delLocalMsg);
        }
    }

    /**
     * delServiceFile defaults to true.
     */
    public void doDeleteFiles(boolean updateDeleteDataProvider, boolean delSDCardFile) {
        doDeleteFiles(updateDeleteDataProvider, delSDCardFile, true);
    }

    public void doDeleteFiles(boolean updateDeleteDataProvider,
                              boolean delSDCardFile,
                              boolean delServiceFile) {
        // doPre shows the delete popup and snapshots the selection plus trip segments,
        // doBackground deletes, and doPost updates memory and the UI.
        new VTask<Void, Void>() {
            private HashSet<VBaseFile> files;

            @Override
            protected void doPre() {
                // The popup is sized by selectSet, but progress uses files.size(): two selected
                // files, one with three segments, give 5.
                showOperateFileDialogOf(AlbumListDisplay.this, getString(R.string.dialog_operate_file_delete), selectSet.size());
                files = new HashSet<>();

                for (VBaseFile item : selectSet) {
                    files.add(item);
                    if (item.isVideoFile()) {
                        VVideo vVideo = (VVideo) item;
                        if (!CollectionUtils.isNullOrEmpty(vVideo.tripVideo)) {
                            files.addAll(vVideo.tripVideo);
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();
                for (VBaseFile item : files) {
                    sb.append(item.name).append(",");
                }
                VLog.i("VTask", "doDeleteFiles selectSetSize=" + selectSet.size() + " files=" + sb);
            }

            @Override
            protected Void doBackground(Void params) {
                // Playback lists also drop the deleted names from the cached video file lists of
                // the device and its association devices, so a reload does not bring them back.
                if (isPlayBackList) {
                    List<Device> deviceList = new ArrayList<>();
                    if (null != device) {
                        deviceList.add(device);
                        List<Device> assDevices = device.getAssociationDevList();
                        if (assDevices != null && !assDevices.isEmpty()) {
                            deviceList.addAll(assDevices);
                        }
                    }
                    Set<String> fileNmeSet = new HashSet<>();
                    for (VBaseFile item : files) {
                        fileNmeSet.add(item.name);
                    }
                    for (Device devItem : deviceList) {
                        if (devItem == null) {
                            continue;
                        }
                        // 从缓存列表中移除已删除的文件
                        List<DevFileInfo> cacheList = AppLib.getInstance().liveMgr.getDevVideoFiles(devItem);
                        if (cacheList != null && !cacheList.isEmpty()) {
                            Iterator<DevFileInfo> iterator = cacheList.iterator();
                            while (iterator.hasNext()) {
                                DevFileInfo devFileInfo = iterator.next();
                                if (fileNmeSet.contains(devFileInfo.name)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }

                }


                // The callback's result is passed as the finished count, against files.size().
                getResMgr(AlbumListDisplay.this).deleteFilesNew(files, (result) -> {
                    updateOperateFileDialogOf(AlbumListDisplay.this, 0, (Integer) result, files.size());
                    return null;
                }, updateDeleteDataProvider, delSDCardFile, delServiceFile);
                return null;
            }

            @Override
            protected void doPost(Void result) {
                // deleteInMemory must run before exitSelectMode, which clears the selection it
                // reads.
                deleteInMemory(AlbumListDisplay.this);
                popupDismissWithContentOf(AlbumListDisplay.this, getString(R.string.dialog_delete_finish_des), R.drawable.ic_popup_delete);
                exitSelectMode();
                initData(false);
            }
        };
    }

    /**
     * 格式化日期用于分组显示
     */
    private String getFileDate(VBaseFile f, String format) {
        // A null file gives an empty string. Files created at or after todayTime show the today
        // text, others createTime formatted with format.
        if (f == null) {
            VLog.d("AlbumListDisplay", "文件为空，无法取得日期字符串");
            return "";
        }
        long d = f.createTime;
        return d >= todayTime ? context.getString(R.string.date_comm_today)
                : TimeUtils.format(d, format, true);
    }

    /**
     * 按时间间隔把视频分组，返回文件所属的分组编号
     */
    private String getFileDate4HashMap(VBaseFile f, List<VBaseFile> fileList) {
        // Returns the group index of f's startTime as text, computing groups for all of fileList
        // only when the map is empty. Videos with the same startTime share one entry, and a
        // startTime not in the map gives the text null.
        if (listStringHashMap.size() == 0) {
            // Ride devices: non-trip videos form spans, joining the previous span when they start
            // within 15 * 60 start-time units of its end and on the same day after a fixed offset.
            // Gpx tracks form spans too, and the two sorted lists are merged into sectionBeans.
            if (device.isSupportPiRide()) {
                List<StartTimeAndEndTimeBean> startTimeAndEndTimeBeans = new ArrayList<>();
                StartTimeAndEndTimeBean startTimeAndEndTimeBean = null;
                for (VBaseFile vF : fileList) {
                    VVideo video = (VVideo) vF;
                    if (video.isTripVideo()) {
                        continue;
                    }

                    if (startTimeAndEndTimeBean == null) {
                        startTimeAndEndTimeBean = new StartTimeAndEndTimeBean();
                        startTimeAndEndTimeBean.setStartTime(video.startTime);
                        startTimeAndEndTimeBean.setEndTime(video.endTime);
                        startTimeAndEndTimeBeans.add(startTimeAndEndTimeBean);
                    } else {
                        // With a span ending at 1000, a video starting at 1800 is 800 later and
                        // extends it, while one starting at 2000 opens a new span.
                        if (video.startTime - startTimeAndEndTimeBean.getEndTime() <= 15 * 60
                                && TimeUtils.isSameDay(new Date(video.startTime * 1000 - 28800000),
                                new Date(startTimeAndEndTimeBean.getStartTime() * 1000 - 28800000))) {
                            startTimeAndEndTimeBean.setEndTime(video.endTime);
                        } else {
                            startTimeAndEndTimeBean = new StartTimeAndEndTimeBean();
                            startTimeAndEndTimeBean.setStartTime(video.startTime);
                            startTimeAndEndTimeBean.setEndTime(video.endTime);
                            startTimeAndEndTimeBeans.add(startTimeAndEndTimeBean);
                        }
                    }
                }
                VLog.v("AlbumListDisplay", "startTimeAndEndTimeBeans:" + startTimeAndEndTimeBeans);

                List<StartTimeAndEndTimeBean> startTimeAndEndTimeTrackBeans = new ArrayList<>();
                // Track names: 14 digits of start time, an underscore, 1 to 5 digits of length,
                // then gpx; a non-matching name is skipped, and the span ends at start plus that
                // length.
                Pattern p = Pattern.compile("([0-9]{14})_([0-9]{1,5}).gpx");
                List<String> gpxFileNames = new ArrayList<>(AppLib.getInstance().trackMgr.gpxFileNames);
                // 转换成时间list
                for (String gpxName : gpxFileNames) {
                    Matcher m = p.matcher(gpxName);

                    if (!m.matches()) {
                        continue;
                    }
                    String dateStr = m.group(1);

                    long startTime = MapUtils.parseCameraTimeStr(dateStr, false) / 1000;
                    long endTime = startTime + NumberUtil.str2Long(m.group(2));
                    StartTimeAndEndTimeBean beanTrack = new StartTimeAndEndTimeBean();
                    beanTrack.setStartTime(startTime);
                    beanTrack.setEndTime(endTime);
                    startTimeAndEndTimeTrackBeans.add(beanTrack);
                }
                // 排序
                Collections.sort(startTimeAndEndTimeTrackBeans);
                VLog.v("AlbumListDisplay", "startTimeAndEndTimeTrackBeans:" + startTimeAndEndTimeTrackBeans);
                //合并时间
                List<StartTimeAndEndTimeBean> sectionBeans = new ArrayList<>();
                // Merges the two sorted span lists by start time, extending the last span when the
                // next one starts before its end. Video spans [100,200] and [500,600] with track
                // [150,300] give [100,300] and [500,600]. The earlier bean is extended in place,
                // and spans that only touch stay separate.
                for (int before = 0, after = 0; before < startTimeAndEndTimeBeans.size() || after < startTimeAndEndTimeTrackBeans.size(); ) {
                    // 生成beforeBean和afterBean
                    StartTimeAndEndTimeBean beforeBean = null;
                    if (before < startTimeAndEndTimeBeans.size()) {
                        beforeBean = startTimeAndEndTimeBeans.get(before);
                    }
                    StartTimeAndEndTimeBean afterBean = null;
                    if (after < startTimeAndEndTimeTrackBeans.size()) {
                        afterBean = startTimeAndEndTimeTrackBeans.get(after);
                    }

                    // 底部添加
                    if (beforeBean == null) {
                        after++;
                        sectionBeans.add(afterBean);
                        continue;
                    }
                    if (afterBean == null) {
                        before++;
                        sectionBeans.add(beforeBean);
                        continue;
                    }
                    StartTimeAndEndTimeBean lastSectionBean = null;
                    if (sectionBeans.size() > 0) {
                        lastSectionBean = sectionBeans.get(sectionBeans.size() - 1);
                    }
                    // 时间排序
                    if (beforeBean.getStartTime() < afterBean.getStartTime()) {
                        before++;
                        if (sectionBeans.size() == 0) {
                            sectionBeans.add(beforeBean);
                        } else {
                            if (lastSectionBean != null && lastSectionBean.getEndTime() > beforeBean.getStartTime()) {
                                lastSectionBean.setEndTime(lastSectionBean.getEndTime() > beforeBean.getEndTime() ? lastSectionBean.getEndTime() : beforeBean.getEndTime());
                            } else {
                                sectionBeans.add(beforeBean);
                            }
                        }
                    } else {
                        after++;
                        if (sectionBeans.size() == 0) {
                            sectionBeans.add(afterBean);
                        } else {
                            if (lastSectionBean != null && lastSectionBean.getEndTime() > afterBean.getStartTime()) {
                                lastSectionBean.setEndTime(lastSectionBean.getEndTime() > afterBean.getEndTime() ? lastSectionBean.getEndTime() : afterBean.getEndTime());
                            } else {
                                sectionBeans.add(afterBean);
                            }
                        }
                    }
                }
                VLog.v("AlbumListDisplay", "sectionBeans:" + sectionBeans);

                int sectionIndex = 0;
                for (VBaseFile vF : fileList) {
                    VVideo video = (VVideo) vF;
                    // 组装实体
                    StartTimeAndEndTimeBean sectionBean = sectionBeans.get(sectionIndex);

                    // sectionIndex only moves forward, so fileList must run in the same time order
                    // as sectionBeans; each video gets the index of the span containing its start.
                    while (video.startTime > sectionBean.getEndTime()) {
                        sectionIndex++;
                        sectionBean = sectionBeans.get(sectionIndex);
                    }
                    listStringHashMap.put(video.startTime, sectionIndex);
                }
                VLog.v("AlbumListDisplay", "listStringHashMap:" + listStringHashMap);
            } else {
                // Other devices: a new group starts when the gap from the previous video's end to
                // this start exceeds timeBase, or the day changes; with 900, an end of 1000 and a
                // start of 1950 differ by 950 and open a group. One model matched by
                // VerConstant.modeMatchMethod uses timeBase * 1000 and builds Dates without
                // scaling.
                long timeBase = 60 * 15;
                if (VerConstant.modeMatchMethod(device).equals("BelteTix S601")) {
                    timeBase *= 1000;
                }

                int sectionId = 0;
                for (int i = 0; i < fileList.size(); i++) {
                    VVideo video = (VVideo) fileList.get(i);
                    if (i == 0) {
                        listStringHashMap.put(video.startTime, sectionId);
                    } else {
                        VVideo lastVideo = (VVideo) fileList.get(i - 1);
                        if (VerConstant.modeMatchMethod(device).equals("BelteTix S601") ? video.startTime - lastVideo.endTime > timeBase || !TimeUtils.isSameDay(new Date(video.startTime - 28800000), new Date(lastVideo.startTime - 28800000))
                                : video.startTime - lastVideo.endTime > timeBase || !TimeUtils.isSameDay(new Date(video.startTime * 1000 - 28800000), new Date(lastVideo.startTime * 1000 - 28800000))) {
                            sectionId++;
                        }
                        listStringHashMap.put(video.startTime, sectionId);
                    }
                }
            }
        }

        return String.valueOf(listStringHashMap.get(((VVideo) f).startTime));
    }

    /**
     * The XML constructors assign the final maps and share the rest through setUp.
     */
    public AlbumListDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        tripVideoMap = new ArrayMap<>();
        timeSlotMap = new SparseArray<>();
        startTimeMap = new SparseArray<>();
        setUp(context);
    }

    /**
     * Reads the launch flags from the extras and then calls init(fileListKey). With no extras the
     * key stays -1000 and every flag keeps its default. topic_id, topic_type, is_admin, devUuid
     * and bssid are read as literals with no constant.
     */
    public void init(Intent intent) {
        if (intent == null) {
            return;
        }
        BaseBundle data = intent.getExtras();
        if (null != data) {
            fileListKey = data.getInt("file_list_key");
            // The mere presence of key_delete_mode_id turns on delete mode; its value is not read.
            if (data.containsKey("key_delete_mode_id")) {
                isDeleteMode = true;
            } else {
                isDeleteMode = false;
            }

            deleteTypeMode = data.getInt("key_delete_mode_type",0);
            isFromSnapshotOrUrgentOrRadar = data.getBoolean("is_from_snapshot_or_urgent", false);
            isSnapshotEvent = data.getBoolean("is_snapshot_event", false);
            isUrgentEvent = data.getBoolean("is_urgent_event", false);
            isRadarEvent = data.getBoolean("is_radar_event", false);
            isAiSearch = data.getBoolean("is_ai_search", false);
            isFromLocalAlbum = data.getBoolean("is_from_local_album", false);
            playbackSelectFileName = data.getString("play_back_select_file_name", null);
            isPlayBackList = data.getBoolean("play_back_list", false);
            isFromAppStorage = data.getBoolean("is_from_app_storage", false);
            isFromSeleteMode = data.getBoolean("is_selete_mode", false);
            isTripVideo = data.getBoolean("is_trip_video", false);
            isAiRadar = data.getBoolean("is_ar_radar", false);

            topicId = data.getLong("topic_id", 0);
            topicType = data.getInt("topic_type", 0);
            NUM_SELETE_MAX = data.getInt("selete_max", 0);

            isAdmin = data.getBoolean("is_admin", false);

            // Picker mode opens already in select mode.
            if (isFromSeleteMode) {
                isSelectMode = true;
            }
            uuid = data.getString("devUuid");
            bssid = data.getString("bssid");
        }

        init(fileListKey);
    }

    /**
     * Tap handler for the XML constructors. It follows the constructor's inline listener, except
     * that the picker image cap is maxShareCount rather than NUM_SELETE_MAX.
     */
    private View.OnClickListener createItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Holder tag = (Holder) view.getTag();
                if (isSelectModeOf(AlbumListDisplay.this)) {
                    if (isFromSelectModeOf(AlbumListDisplay.this)) {
                        if (getSelectLimitTypeOf(AlbumListDisplay.this) == AlbumPhotosModeHandler.KEY_ALL_IMAGE
                                && getImageSelectNumOf(AlbumListDisplay.this)
                                >= getMaxShareCountOf(AlbumListDisplay.this)) {
                            VToast.makeLong(MessageFormat.format(AlbumListDisplay.this.getString(R.string.share_select_limit_image),
                                    Integer.valueOf(getMaxShareCountOf(AlbumListDisplay.this))));
                            return;
                        }
                        if (getSelectLimitTypeOf(AlbumListDisplay.this) == AlbumPhotosModeHandler.KEY_ALL_VIDEO) {
                            selectSet.clear();
                            if (getLastSelectOf(AlbumListDisplay.this) != null) {
                                getLastSelectOf(AlbumListDisplay.this).downloadIcon
                                        .setImageResource(R.drawable.ic_file_unselected);
                            }
                        }
                    }
                    if (selectSet.contains(tag.file)) {
                        selectSet.remove(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNumOf(AlbumListDisplay.this, getVideoSelectNumOf(AlbumListDisplay.this) - 1);
                        } else {
                            setImageSelectNumOf(AlbumListDisplay.this, getImageSelectNumOf(AlbumListDisplay.this) - 1);
                        }
                        if (getMaxAllowableSelectCountOf(AlbumListDisplay.this) >= 0 && selectSet.size()
                                == getMaxAllowableSelectCountOf(AlbumListDisplay.this) - 1) {
                            getDayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                        }
                    } else {
                        if (isSelectLimitReachedOf(AlbumListDisplay.this)) {
                            VToast.makeLong(R.string.storage_file_space_no_space);
                            return;
                        }
                        selectSet.add(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNumOf(AlbumListDisplay.this, getVideoSelectNumOf(AlbumListDisplay.this) + 1);
                            setLastSelectOf(AlbumListDisplay.this, tag);
                        } else {
                            setImageSelectNumOf(AlbumListDisplay.this, getImageSelectNumOf(AlbumListDisplay.this) + 1);
                        }
                    }
                    updateSelectNumOf(AlbumListDisplay.this);
                    if (isSelectLimitReachedOf(AlbumListDisplay.this)) {
                        getDayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                    }
                } else {
                    if (isItemClickDisabledOf(AlbumListDisplay.this)) {
                        return;
                    }
                    openFileOf(AlbumListDisplay.this, tag.file);
                }
            }
        };
    }

    public AlbumListDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tripVideoMap = new ArrayMap<>();
        timeSlotMap = new SparseArray<>();
        startTimeMap = new SparseArray<>();
        setUp(context);
    }

    /**
     * The rest of the two view constructors' set-up; the final maps stay in the constructors.
     */
    private void setUp(Context context) {
        itemOnLongClickListener = this::onItemLongClick;
        itemOnclickListener = createItemClickListener();
        downloadListener = createDownloadListener();
        listStringHashMap = new HashMap<>();
        initView(context);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Adapter over fileList. Every Holder it creates is kept in cacheViews, so download callbacks
     * and thumbnail updates can find cells on screen by file; header holders are kept likewise for
     * scrollToHeaderSection.
     */
    private class ThumbListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        /**
         * Height of one cell, measured once on the first inflate.
         */
        private int itemHeight;
        private HashSet<Holder> cacheViews = new HashSet<Holder>();
        private HashSet<HeaderViewHolder> headerCacheViews = new HashSet<HeaderViewHolder>();

        static List allCacheViewsOf(ThumbListAdapter adapter) {
            return adapter.getAllCacheView();
        }

        static List allHeaderCacheViewsOf(ThumbListAdapter adapter) {
            return adapter.getAllHeaderCacheView();
        }

        /**
         * Returns a copy, so callers iterating it are unaffected when getView adds holders
         * meanwhile.
         */
        static List<Holder> copyCacheViews(ThumbListAdapter adapter) {
            return adapter.getAllCacheView();
        }

        @Override
        public int getCount() {
            return fileListOf(AlbumListDisplay.this).size();
        }

        @Override
        public VBaseFile getItem(int position) {
            // An out-of-range position gives null, and getView then leaves the cell unbound.
            return position < fileListOf(AlbumListDisplay.this).size() ? (VBaseFile) fileListOf(AlbumListDisplay.this).get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < fileListOf(AlbumListDisplay.this).size() ? getItem(position).id : -1;
        }

        /**
         * Inflates a cell and its Holder on first use, then rebinds the Holder to the file at
         * position through the update steps below. The cell keeps the display's click listeners,
         * and its Holder stays in cacheViews.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            Holder holder;
            if (convertView == null) {
                holder = new Holder(getItemTaskGroupName(AlbumListDisplay.this));
                cacheViews.add(holder);
                view = View.inflate(contextOf(AlbumListDisplay.this), R.layout.album_grid_list_item, null);
                holder.progressBar = view.findViewById(R.id.round_progress_bar);
                holder.nameText = view.findViewById(R.id.tv_time);
                holder.selectIcon = view.findViewById(R.id.iv_time_tag);
                holder.autoDownIcon = view.findViewById(R.id.iv_file_item_download);
                holder.localBadgeText = view.findViewById(R.id.tv_file_item_download);
                holder.itemLayout = view.findViewById(R.id.item_image_layout);
                holder.coverImage = view.findViewById(R.id.file_cover_img);
                holder.thumbImage = view.findViewById(R.id.file_sr_cover);
                holder.downloadIcon = view.findViewById(R.id.select_tag_img_new);
                holder.sportBadgeIcon = view.findViewById(R.id.iv_sr_tag);
                holder.durationText = view.findViewById(R.id.video_duration_txt);
                holder.checkIcon = view.findViewById(R.id.album_collections_tag);
                holder.maskView = view.findViewById(R.id.v_white_mask);
                holder.shadowView = view.findViewById(R.id.tv_are_watching);
                holder.dividerView = view.findViewById(R.id.tv_trip_video);
                holder.touchView = view.findViewById(R.id.iv_trip_video);
                holder.overlayIcon = view.findViewById(R.id.iv_tag);
                holder.timeText = view.findViewById(R.id.tv_file_size);

                initViewHeight(view, holder);

                view.setOnLongClickListener(itemOnLongClickListenerOf(AlbumListDisplay.this));
                view.setOnClickListener(itemOnClickListenerOf(AlbumListDisplay.this));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            // file is set before the async steps start, so their callbacks can tell when the cell
            // has moved on to another file.
            VBaseFile file = getItem(position);
            holder.position = position;
            holder.file = file;
            if (file != null) {
                updateCover(holder, file);

                updateDownFileProgress(holder, file);

                updateFileSelected(holder, file);

                updateDuration(holder, file);

                updateFileSize(holder, file);

                updateFileTimeTag(holder, file);

                updateSrTagAndDownloadedTag(holder, file);

                updateAlbumCollectionsTag(holder, file);
                updateMask(holder, file);
                updateWatching(holder, file, view);
            }

            return view;
        }

        /**
         * Makes the cell and both images square at fileItemWidth by fileItemHeight.
         */
        private void initViewHeight(View view, Holder holder) {
            ViewGroup.LayoutParams rLp = holder.itemLayout.getLayoutParams();
            rLp.width = fileItemWidthOf(AlbumListDisplay.this);
            rLp.height = fileItemHeightOf(AlbumListDisplay.this);
            holder.itemLayout.setLayoutParams(rLp);

            rLp = holder.coverImage.getLayoutParams();
            rLp.width = fileItemWidthOf(AlbumListDisplay.this);
            rLp.height = fileItemHeightOf(AlbumListDisplay.this);
            holder.coverImage.setLayoutParams(rLp);

            rLp = holder.thumbImage.getLayoutParams();
            rLp.width = fileItemWidthOf(AlbumListDisplay.this);
            rLp.height = fileItemHeightOf(AlbumListDisplay.this);
            holder.thumbImage.setLayoutParams(rLp);

            if (itemHeight == 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                itemHeight = view.getMeasuredHeight();
            }
        }

        /**
         * Highlights the file named by the playback extra. The first time it is bound a long click
         * puts the list in select mode and selects it; the flag stops a repeat on later binds.
         */
        private void updateWatching(Holder holder, VBaseFile file, View view) {
            if (file.name.equals(getPlaybackSelectFileName(AlbumListDisplay.this))) {
                holder.shadowView.setVisibility(View.VISIBLE);
                if (!isIntoPlaybackSelectFileNameOf(AlbumListDisplay.this)) {
                    setIntoPlaybackSelectFileName(AlbumListDisplay.this, true);
                    view.performLongClick();
                }
            } else {
                holder.shadowView.setVisibility(View.GONE);
            }
        }

        /**
         * Overlay tag: AI radar in the local album, ic_album_tag_time_lapse_video for non-trip
         * S-files, none otherwise. The second image is shown for sport or trip files, darkened for
         * trips and showing the speed cover for sport. The cover itself loads through
         * fileCoverTask.
         */
        private void updateCover(Holder holder, VBaseFile file) {
            String fileNameOnly = FileUtils.getFileName(file.localUrl);
            boolean isHasAiRadar = file.isIsAiRadar();
            boolean isSFile = PlaybackFileInfo.isSFile(fileNameOnly);
            boolean isSportFile = fileNameOnly.startsWith("f_sport_");
            boolean isSr3 = fileNameOnly.startsWith("f_sport_sr3_");
            boolean isSpeed = fileNameOnly.startsWith("f_sport_speed_")
                    || fileNameOnly.startsWith("f_sport_x5p_speed_");
            boolean isMotoSport = fileNameOnly.startsWith("f_sport_ride_");

            boolean isSport = isSportFile || isSr3 || isSpeed || isMotoSport;
            boolean isTripVideo = file.isSupportTripVideo() || file.isTripVideo();

            int imageRes = 0;
            if (isHasAiRadar && isFromLocalAlbumOf(AlbumListDisplay.this)) {
                imageRes = R.drawable.ic_album_tag_ai_radar;
            } else if (isSFile && !isTripVideo) {
                imageRes = R.drawable.ic_album_tag_time_lapse_video;
            }
            holder.overlayIcon.setImageResource(imageRes);
            holder.thumbImage.setVisibility((isSport || isTripVideo) ? View.VISIBLE : View.GONE);
            ViewUtils.fillVisibleOrGone(isTripVideo, holder.dividerView, holder.touchView);
            if (isTripVideo) {
                holder.thumbImage.setImageResource(0);
                holder.thumbImage.setBackgroundColor(ContextCompat.getColor(contextOf(AlbumListDisplay.this), R.color.black_30));
            } else {
                holder.thumbImage.setImageResource(R.drawable.album_file_sr_cover_speed);
            }
            Holder.getFileCoverTask(holder).start(file);
        }

        /**
         * Playback lists leave the bar alone. Otherwise it is hidden for downloaded files, and
         * shown at 0 for other files in event lists while auto download is on.
         */
        private void updateDownFileProgress(Holder holder, VBaseFile file) {
            if (!isPlayBackList) {
                if (file.isDownFinish) {
                    holder.progressBar.setVisibility(View.GONE);
                } else if (isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay.this)) {
                    if (autoDownActive(AlbumListDisplay.this)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(0);
                    }
                }
            }
        }

        /**
         * In picker mode for the all-video key, binding a selected file makes its holder
         * lastSelect, so the single-select clear still finds it after scrolling.
         */
        private void updateFileSelected(Holder holder, VBaseFile file) {
            if (isPlayBackList) {
                holder.downloadIcon.setVisibility(View.GONE);
            }
            if (isSelectModeOf(AlbumListDisplay.this)) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (selectSet.contains(file)) {
                    holder.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                    if (isShareSelectModeOf(AlbumListDisplay.this) && fileListKeyOf(AlbumListDisplay.this) == AlbumPhotosModeHandler.KEY_ALL_VIDEO) {
                        setLastSelect(AlbumListDisplay.this, holder);
                    }
                } else {
                    holder.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                }
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }
        }

        /**
         * The duration loads through videoDurationTask. The time label is hidden for trip videos
         * and shows createTime as HH:mm:ss, or the time taken from the file path when createTime
         * is not positive.
         */
        private void updateDuration(Holder holder, VBaseFile file) {
            if (file.isVideoFile()) {
                holder.durationText.setVisibility(View.VISIBLE);
                VVideo videoInfo = (VVideo) file;
                Holder.getVideoDurationTask(holder).start(videoInfo);
                boolean display = !(file.isSupportTripVideo() || file.isTripVideo());
                ViewUtils.fillVisibleOrGone(display, holder.nameText);
            } else {
                holder.durationText.setVisibility(View.GONE);
                ViewUtils.fillVisibleOrGone(true, holder.nameText);
            }

            //时间显示
            long time = file.createTime;
            if (time <= 0) {
                time = SportUtils.getVideoCreateTimeByPath(file.localUrl);
            }
            String timeDis;
            timeDis = SportUtils.getStringTimeSlot("HH:mm:ss", time);
            holder.nameText.setText(timeDis);
        }

        /**
         * Size shows only in select mode in trip lists, and a trip master adds its segments: 100
         * plus three of 50 shows 250.
         */
        private void updateFileSize(Holder holder, VBaseFile file) {
            if (isSelectModeOf(AlbumListDisplay.this) && isTripVideoOf(AlbumListDisplay.this)) {
                holder.timeText.setVisibility(View.VISIBLE);
                long fileSize = file.fileSize;
                if (file.isSupportTripVideo()) {
                    for (VVideo vVideo : file.tripVideo) {
                        fileSize += vVideo.fileSize;
                    }
                    holder.timeText.setText(FileUtils.showFileSizeForStorage(fileSize));
                } else {
                    holder.timeText.setText(FileUtils.showFileSizeForStorage(fileSize));
                }
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

        }

        /**
         * A non-zero positionLabel uses the device position icon. Otherwise camera files get a
         * camera icon, checked in order: rear, or inner when the file's or device's model supports
         * it, then fish-eye, inner, and front for the rest; other files hide it.
         */
        private void updateFileTimeTag(Holder holder, VBaseFile file) {
            int location = file.positionLabel;
            int resId = location == 0 ? 0 : DeviceKtUtils.getDevicePositionIcon(location);
            if (resId != 0) {
                ViewUtils.fillVisibleOrGone(true, holder.selectIcon);
                holder.selectIcon.setImageResource(resId);
            } else {
                if (file.isAssociateFile || VBaseFile.isTagFile(file.localUrl) || VerConstant.isSupportPostCam(device) || VBaseFile.isRearCamFile(file.name) || VBaseFile.isInnerCamFile(file.name) || file.isFishEyeFile()) {
                    ViewUtils.fillVisibleOrGone(true, holder.selectIcon);
                    if (VBaseFile.isRearCamFile(file.name)) {
                        int imageResCamera = R.drawable.ic_camera_behind;
                        if (VerConstant.isSupportCameraInner(file.model)) {
                            imageResCamera = R.drawable.ic_camera_inner;
                        } else if (device != null && VerConstant.isSupportCameraInner(device.model)) {
                            imageResCamera = R.drawable.ic_camera_inner;
                        }
                        holder.selectIcon.setImageResource(imageResCamera);
                    } else if (file.isFishEyeFile()) {
                        holder.selectIcon.setImageResource(R.drawable.fish_eye);
                    } else if (VBaseFile.isInnerCamFile(file.name)) {
                        holder.selectIcon.setImageResource(R.drawable.ic_camera_inner);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.ic_camera_front);
                    }
                } else {
                    ViewUtils.fillVisibleOrGone(false, holder.selectIcon);
                }
            }
        }

        private void updateSrTagAndDownloadedTag(Holder holder, VBaseFile file){
            Holder.getUpdateSrAndDownloadedTask(holder).start(file);
        }

        private void updateDownloadedTag(Holder holder, VBaseFile file){

        }
        private void updateAlbumCollectionsTag(Holder holder, VBaseFile file) {
            if (file.isVideoFile() && file.isDownFinish) {
                if (file.localUrl.contains("album_collections")) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Shades unselected cells once the selection cap is reached.
         */
        private void updateMask(Holder holder, VBaseFile file) {
            holder.maskView.setVisibility(checkNotAllowableSelect(AlbumListDisplay.this) && !selectSet.contains(file) ? View.VISIBLE : View.GONE);
        }

        private List<Holder> getAllCacheView() {
            List<Holder> list = new ArrayList<Holder>();
            list.addAll(cacheViews);
            return list;
        }

        private List<HeaderViewHolder> getAllHeaderCacheView() {
            List<HeaderViewHolder> list = new ArrayList<HeaderViewHolder>();
            list.addAll(headerCacheViews);
            return list;
        }

        /**
         * The file's section number.
         */
        @Override
        public long getHeaderId(int position) {
            return ((VBaseFile) fileListOf(AlbumListDisplay.this).get(position)).section;
        }

        /**
         * Binds the date and location and records section and position for scrollToHeaderSection;
         * an out-of-range position returns the view unbound.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View headerView;
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                headerCacheViews.add(holder);
                headerView = View.inflate(contextOf(AlbumListDisplay.this), R.layout.album_header_list_item, null);
                holder.dayTextView = headerView.findViewById(R.id.tv_date);
                holder.tvLocation = headerView.findViewById(R.id.tv_location);
                headerView.setTag(holder);
            } else {
                headerView = convertView;
                holder = (HeaderViewHolder) headerView.getTag();
            }
            if (position < 0 || position >= fileListOf(AlbumListDisplay.this).size()) {
                return headerView;
            }
            VBaseFile info = (VBaseFile) fileListOf(AlbumListDisplay.this).get(position);
            long timeSlot = info.section;
            holder.section = (int) timeSlot;
            holder.position = position;
            holder.dayTextView.setText(info.datetime);

            String location = (String) getLocationMap(AlbumListDisplay.this).get(info.section);
            if (location != null && !StringUtils.isEmpty(location)) {
                ViewUtils.fillVisibleOrGone(true, holder.tvLocation);
                holder.tvLocation.setText(location);
            } else {
                ViewUtils.fillVisibleOrGone(false, holder.tvLocation);
            }
            return headerView;
        }

        /**
         * Every refresh also updates the empty view.
         */
        @Override
        public void notifyDataSetChanged() {
            emptyViewOf(AlbumListDisplay.this).handleEmpty(fileListOf(AlbumListDisplay.this).size() == 0);
            super.notifyDataSetChanged();
        }
    }

    /**
     * INIT_MAX_COUNT caps the first load, MAX_COUNT is Integer.MAX_VALUE for the full event
     * queries, ADMIN_COUNT -1 is the admin video limit, and ALBUM_LIST_COUNT and
     * DISK_MANAGEMENT_COUNT are the first and full app-storage limits.
     */
    private static final int INIT_MAX_COUNT = 40;
    private static final int MAX_COUNT = Integer.MAX_VALUE;

    private static final int ADMIN_COUNT = -1;
    private static final int ALBUM_LIST_COUNT = 20;
    private static final int DISK_MANAGEMENT_COUNT = 100;

    /**
     * Full load for the current mode. The first matching mode picks the source: delete mode, app
     * storage, event lists, playback, AI search, storage move, the all-image, all-video and -30
     * keys, then the album by key. Results are sectioned, filtered by topic and name, and applied
     * in onResult.
     */
    private static class LoadDataTask extends WeakVTask<AlbumListDisplay, Object, List<VBaseFile>> {
        private int topicType;
        private final List<String> supportRideModelList = new ArrayList<>();

        LoadDataTask(AlbumListDisplay wvTarget) {
            super(wvTarget);
        }

        @Override
        protected List<VBaseFile> computeInBackground(Object param) {
            // reference.get() may be null once the display is released; an empty list comes back
            // then, as it does for an inactive display.
            AlbumListDisplay target = reference.get();
            List<VBaseFile> files = new ArrayList<>();
            if(target == null || !target.isDataLoadActive()){
                return files;
            }

            if (target.isDeleteMode) {
                if (target.deleteTypeMode == 0) {
                    files.addAll(target.getResMgr().imageDao.queryAllExist());
                } else {
                    files.addAll(target.getResMgr().videoDao.queryAllExist());
                }
            } else if (target.isLocalFileList()) {// 查询本地文件
                int max = DISK_MANAGEMENT_COUNT;
                if (target.fileListKey == AlbumPhotosModeHandler.KEY_ALL_VIDEO) {
                    if (target.isAdmin()) {
                        max = ADMIN_COUNT;
                    }
                    files.addAll(target.getResMgr().videoDao.queryAllLocal(max, target.isAdmin()));
                } else// 图片
                    files.addAll(target.getResMgr().imageDao.queryAllLocal(max));
            } else if (target.isFromSnapshotOrUrgentOrRadar()) {// 查询app紧急事件文件
                // Snapshot lists combine downloaded type-1 files from memory with DAO rows of the
                // device, of its association devices when it is the master, and of networking
                // children. Urgent and radar lists follow with types 0 and 9; the radar query uses
                // fileListKey as the device's own album id.
                if (target.isSnapshotEvent()) {// 快拍
                    loadDownloadedFileOf(target, target,files,1);
                    target.loadSnapshotEvent(target, files,VAlbum.getIdByDevice(target.device), MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadSnapshotEvent(target, files ,VAlbum.getIdByDevice(device), MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadSnapshotEvent(target, files,
                                    VAlbum.getIdByDevice(device), MAX_COUNT);
                        }
                    }
                }
                if (target.isUrgentEvent()) {// 紧急
                    loadDownloadedFileOf(target, target, files, 0);
                    target.loadUrgentEvent(target, files, VAlbum.getIdByDevice(target.device), MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device -> target.loadUrgentEvent(target,files,VAlbum.getIdByDevice(device),MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentEvent(target,  files, VAlbum.getIdByDevice(device),MAX_COUNT);
                        }
                    }
                }
                if (target.isRadarEvent()) {//AI雷达
                    loadDownloadedFileOf(target,target, files, 9);
                    target.loadUrgentRadar(target,files, target.fileListKey, MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadUrgentRadar(target,files,VAlbum.getIdByDevice(device), MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentRadar(target,files,VAlbum.getIdByDevice(device), MAX_COUNT);
                        }
                    }
                }
            } else if (target.isPlayBackList) {
                // 设备回放列表
                for (int i = 0; i < target.device.sensorNum; i++) {
                    // Each sensor's camera device with no cached video files is asked for its
                    // playback list before the cached playback files are gathered.
                    Device tmd = AppLib.getInstance().devMgr.getDevByCamId(i, target.device);
                    if(tmd != null && AppLib.getInstance().liveMgr.getDevVideoFiles(tmd).isEmpty()){
                        AppLib.getInstance().liveMgr.queryPlaybackList(tmd);
                    }
                }
                files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(target.device,0));
                if (target.device.isNetworking()) {
                    for (Device device : target.device.networkingChildDevice()) {
                        if(AppLib.getInstance().liveMgr.getDevVideoFiles(device).size() <= 0){
                            AppLib.getInstance().liveMgr.queryPlaybackList(device);
                        }
                        files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(device, 0));
                    }
                }
            } else if (target.isAiSearch()) { //AI搜索
                // Opens the clip search service once per view and records that it did.
                if (!target.isOpenClipSocket() && AppLib.getInstance().liveMgr
                        .startAiSearchService(target.device)) {
                    target.setOpenClipSocket(true);
                }
                files.addAll(AppLib.getInstance().liveMgr.doClipSearch(target.device, target.getAiSearchQuery()));
            } else if (target.isStorageFileMove()) { // 存储信息转移，查询本地文件缓存
                files.addAll(AppLib.getInstance().liveMgr.transformFirstDevFileInfo2BaseFile
                        (target.device));
            } else if (target.fileListKey == AlbumPhotosModeHandler.KEY_ALL_IMAGE) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().imageDao.queryAllExistExcludeType(new int[]{0}));
            }  else if (target.fileListKey == AlbumPhotosModeHandler.KEY_ALL_VIDEO) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().videoDao.queryAllExistExcludeType(new int[]{0}));
            } else if (target.fileListKey == -30) {
                //全部本地
                files.addAll(target.getResMgr().imageDao.queryAllExistByType(0));
                files.addAll(target.getResMgr().videoDao.queryAllExistByType(0));
            } else {// 查询相机文件
                files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.fileListKey));
                //从具备关联的车机中获取父设备
                if(VAlbum.isContain(target.getAssociateDevFileListKey(), true)){
                    VLog.v(TAG, "imageDao.queryAllByAlbumId associateDev");
                    files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey()));
                }
                files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.fileListKey));
                if(VAlbum.isContain(target.getAssociateDevFileListKey(),true)){
                    VLog.v(TAG, "videoDao.queryAllByAlbumId associateDev");
                    files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey()));
                }
            }
             // Event lists drop not-downloaded image variants that have a downloaded sibling.
             if(target.isFromSnapshotOrUrgentOrRadar()){
                removeUndownloadedEventVariantsOf(target, files);
            }

            // Activity is rechecked around the slow sectioning step and per file below, returning
            // what has been built so far.
            if(!target.isDataLoadActive()){
                return files;
            }

            //组装sectionNum值
            doSectionOf(target, files);

            if(!target.isDataLoadActive()){
                return files;
            }

            // Kept: topic-3 files from a listed ride model; AI radar files only in radar or album
            // views; W_ files only in the urgent list or under key -30; all others unless this is
            // the radar view.
            List<VBaseFile> trackingFiles = new ArrayList<>();
            for (VBaseFile file : files) {
                if(!target.isDataLoadActive()){
                    return trackingFiles;
                }

                if (topicType == 3 && supportRideModelList.contains(file.model)){
                    trackingFiles.add(file);
                }else {
                    if (file.isIsAiRadar()){
                        if(target.isAiRadar() || target.isFromAlbum()){
                            trackingFiles.add(file);
                        }
                    }else {
                        if(file.name.startsWith("W_")){ //紧急事件前缀
                            if(target.isUrgentEvent() || target.fileListKey == -30){
                                trackingFiles.add(file);
                            }
                        }else {
                            if(!target.isAiRadar()){
                                trackingFiles.add(file);
                            }
                        }
                    }
                }
            }
            return trackingFiles;
        }

        /**
         * Applies the result while the display is active. AI search reports the count and fills
         * the empty view when nothing was found; an empty result hides the grid, otherwise the
         * list is replaced and redrawn and default-select mode is entered.
         */
        @Override
        protected void onResult(List<VBaseFile> result) {
            VLog.v(TAG, "LoadDataTask 处理完毕，all mList size = " + result.size());
            AlbumListDisplay target = reference.get();
            if (target != null && target.isDataLoadActive()) {
                boolean isEmpty = result.isEmpty();
                if(target.isAiSearch()){
                    if(isEmpty){
                        target.updateAiSearchEmptyView();
                    }
                    if(target.getOnAiSearchResultListener() != null){
                        target.getOnAiSearchResultListener().onSearchResult(result.size());
                    }
                }
                target.emptyView.handleEmpty(isEmpty);
                if (isEmpty) {
                    target.setFileList(result);
                    target.gridView.setVisibility(View.GONE);
                } else {
                    target.gridView.setVisibility(View.VISIBLE);
                    target.gridView.setVerticalSpacing(DisplayUtils.dip2px(target.gridView.getContext(), 0));
                    dayListAdapterOf(target).notifyDataSetInvalidated();

                    target.setFileList(result);
                    dayListAdapterOf(target).notifyDataSetChanged();

                    if (target.isDefaultSelectStatus()) {
                        target.intoSelectMode(null);
                    }
                }
            }
        }

        /**
         * Copies the topic type and model list into the task.
         */
        public void setRideFilter(int topicType,List<String> models) {
            this.topicType = topicType;
            supportRideModelList.clear();
            supportRideModelList.addAll(models);
        }
    }

    /**
     * 首次进入时，加载最新的指定数量的数据
     */
    private static class InitLoadDataTask extends WeakVTask<AlbumListDisplay, Object, List<VBaseFile>> {
        private int topicType;
        private final List<String> supportRideModelList = new ArrayList<>();

        InitLoadDataTask(AlbumListDisplay wvTarget) {
            super(wvTarget);
        }

        @Override
        protected List<VBaseFile> computeInBackground(Object param) {
            // Same source choice as LoadDataTask but with the INIT_MAX_COUNT and ALBUM_LIST_COUNT
            // caps, no AI-search branch, and serial reloads for snapshot and urgent lists. It also
            // computes the scroll target for the playback file and keeps at most 40 filtered
            // files.
            AlbumListDisplay target =  reference.get();
            List<VBaseFile> files = new ArrayList<>();
            if(target == null || !target.isDataLoadActive()){
                return files;
            }

            if (target.isDeleteMode) {
                if (target.deleteTypeMode == 0) {
                    files.addAll(target.getResMgr().imageDao.queryTopSizeExist(INIT_MAX_COUNT));
                } else {
                    files.addAll(target.getResMgr().videoDao.queryTopSizeExist(INIT_MAX_COUNT));
                }
            } else if (target.isLocalFileList()) {// 查询本地文件
                if (target.fileListKey == AlbumPhotosModeHandler.KEY_ALL_VIDEO ) {
                    files.addAll(target.getResMgr().videoDao.queryAllLocal(ALBUM_LIST_COUNT, target.isAdmin()));
                } else {
                    files.addAll(target.getResMgr().imageDao.queryAllLocal(ALBUM_LIST_COUNT));
                }
            } else if (target.isFromSnapshotOrUrgentOrRadar()) {// 查询相机的紧急事件文件
                if (target.isSnapshotEvent()) {// 快拍
                    loadDownloadedFileOf(target, target, files,1);
                    target.loadSnapshotEvent(target,files,VAlbum.getIdByDevice(target.device), INIT_MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadSnapshotEvent(target,files,VAlbum.getIdByDevice(device), INIT_MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadSnapshotEvent(target,files,VAlbum.getIdByDevice(device), INIT_MAX_COUNT);
                        }
                    }
                    serialSnapShotLoad(target);
                }
                if ( target.isUrgentEvent()) {// 紧急
                    loadDownloadedFileOf(target, target, files,0);
                    target.loadUrgentEvent(target,files, VAlbum.getIdByDevice(target.device), INIT_MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadUrgentEvent(target,files,VAlbum.getIdByDevice(device), INIT_MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentEvent(target, files, VAlbum.getIdByDevice(device), INIT_MAX_COUNT);
                        }
                    }
                    serialUrgentLoad(target);
                }
                if (target.isRadarEvent()) {//AI雷达
                    loadDownloadedFileOf(target, target, files,9);
                    target.loadUrgentRadar(target, files, target.fileListKey,INIT_MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadUrgentRadar(target,files, VAlbum.getIdByDevice(device), INIT_MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentRadar(target, files, VAlbum.getIdByDevice(device), INIT_MAX_COUNT);
                        }
                    }
                }
            } else if (target.isPlayBackList) {
                // 设备回放列表
                for (int i = 0; i < target.device.sensorNum; i++) {
                    Device tmd = AppLib.getInstance().devMgr.getDevByCamId(i, target.device);
                    if (tmd != null && AppLib.getInstance().liveMgr.getDevVideoFiles(tmd).isEmpty()) {
                        AppLib.getInstance().liveMgr.queryPlaybackList(tmd);
                    }
                }
                files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(target.device, 0));
                if (target.device.isNetworking()) {
                    for (Device device : target.device.networkingChildDevice()) {
                        if (AppLib.getInstance().liveMgr.getDevVideoFiles(device).size() <= 0) {
                            AppLib.getInstance().liveMgr.queryPlaybackList(device);
                        }
                        files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(device, 0));
                    }
                }
            } else if (target.isStorageFileMove()) { // 存储信息转移，查询本地文件缓存
                files.addAll(AppLib.getInstance().liveMgr.transformFirstDevFileInfo2BaseFile
                        (target.device));
            } else if (target.fileListKey == AlbumPhotosModeHandler.KEY_ALL_IMAGE) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().imageDao.queryTopSizeExistExcludeType(INIT_MAX_COUNT, new int[]{0}));
            } else if (target.fileListKey == AlbumPhotosModeHandler.KEY_ALL_VIDEO) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().videoDao.queryTopSizeExistExcludeType(INIT_MAX_COUNT, new int[]{0}));
            }else if (target.fileListKey == -30) {
                //全部本地
                files.addAll(target.getResMgr().imageDao.queryTopSizeExistByType(0, INIT_MAX_COUNT));
                files.addAll(target.getResMgr().videoDao.queryTopSizeExistByType(0, INIT_MAX_COUNT));
            } else  {
                files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.fileListKey, INIT_MAX_COUNT));
                //从具备关联的车机中获取父设备
                if (VAlbum.isContain(target.getAssociateDevFileListKey(), true)) {
                    VLog.v(TAG, "imageDao.queryTopSizeByAlbumId associateDev");
                    files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey(), INIT_MAX_COUNT));
                }
                files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.fileListKey, INIT_MAX_COUNT));
                if (VAlbum.isContain(target.getAssociateDevFileListKey(), true)) {
                    VLog.v(TAG, "videoDao.queryTopSizeByAlbumId associateDev");
                    files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey(), INIT_MAX_COUNT));
                }
            }
            if(target.isFromSnapshotOrUrgentOrRadar()){
                removeUndownloadedEventVariantsOf(target, files);
            }

            if(!target.isDataLoadActive()){
                return files;
            }

            //组装sectionNum值
            doSectionOf(target, files);

            if(!target.isDataLoadActive()){
                return files;
            }

            //查询回放时，自动选中并刷新到所选位置
            if(!StringUtils.isEmpty(target.getPlaybackSelectFileName())){
                for (int i = 0; i < files.size(); i++) {
                    if(files.get(i).name.equals(target.getPlaybackSelectFileName())){
                        // Offset counted from the end of sectionMap: five sections with the file
                        // in section 2 give 3. When names repeat, the last match wins.
                        target.setPlaybackSelectFileNamePositionSection(target.getSectionMap().size() - files.get(i).section);
                        target.setPlaybackSelectFileNamePosition(i);
                    }
                }
            }

            List<VBaseFile> files1 = new ArrayList<>();
            for (VBaseFile oneFile : files) {
                if(!target.isDataLoadActive()){
                    return files1;
                }
                // Stops once 40 files are kept.
                if(files1.size() == INIT_MAX_COUNT){
                    break;
                }
                if(this.topicType == 3 && supportRideModelList.contains(oneFile.model)){
                    files1.add(oneFile);
                }else {
                    if (oneFile.isIsAiRadar()) {
                        if (target.isAiRadar() || target.isFromAlbum()) {
                            files1.add(oneFile);
                        }
                    } else {
                        if (oneFile.name.startsWith("W_")) { //紧急事件前缀
                            if (target.isUrgentEvent() || target.fileListKey == -30) {
                                files1.add(oneFile);
                            }
                        } else {
                            if (!target.isAiRadar()) {
                                files1.add(oneFile);
                            }
                        }
                    }
                }
            }
            return files1;
        }

        /**
         * Sets the list only if the display has none yet, so a full LoadDataTask result already
         * shown is not replaced by this capped one. An empty result keeps the grid only for
         * playback. With a playback file to show, the grid jumps 500 ms later to its position plus
         * 4 times its section offset: position 10 with offset 3 gives 22.
         */
        @Override
        protected void onResult(List<VBaseFile> result) {
            VLog.v(TAG, "InitLoadDataTask 处理完毕，init mList size = " + result.size());
            AlbumListDisplay target = reference.get();
            if (target != null && target.isDataLoadActive()) {
                if (fileListOf(target).size() <= 0) {
                    target.setFileList(result);
                }

                boolean isEmpty = result.isEmpty();
                target.emptyView.handleEmpty(isEmpty);
                if (isEmpty) {
                    ViewUtils.fillVisibleOrGone(target.isPlayBackList, target.gridView);
                } else {
                    target.gridView.setVisibility(View.VISIBLE);
                    dayListAdapterOf(target).notifyDataSetChanged();
                    if (target.isDefaultSelectStatus()) {
                        target.intoSelectMode(null);
                    }
                    if(!StringUtils.isEmpty(target.getPlaybackSelectFileName())) {
                        target.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!target.isDataLoadActive()) {
                                    return;
                                }
                                target.gridView.setSelection(target.getPlaybackSelectFileNamePosition() + target.getPlaybackSelectFileNamePositionSection() * 4);
                                VLog.v(TAG, "smoothScrollToPosition:" + target.getPlaybackSelectFileNamePosition() + "  playbackSelectFileNamePositionSection:" + target.getPlaybackSelectFileNamePositionSection());
                            }
                        }, 500);
                    }
                }
            }
        }

        public void setRideFilter(int topicType,List<String> models) {
            this.topicType = topicType;
            supportRideModelList.clear();
            supportRideModelList.addAll(models);
        }
    }


    /**
     * One grid cell: its views, the file it currently shows, and three VItemTasks that load the
     * duration, cover and badges. Created only inside getView.
     */
    public class Holder {
        ConstraintLayout itemLayout;
        ImageView overlayIcon;
        RoundProgressBar progressBar;
        TextView nameText;
        TextView timeText;
        View dividerView;
        ImageView sportBadgeIcon;
        ImageView downloadIcon;
        TextView localBadgeText;
        TextView durationText;
        ImageView checkIcon;
        ImageView selectIcon;
        ImageView autoDownIcon;
        ImageView coverImage;
        View maskView;
        ImageView thumbImage;
        View shadowView;
        View touchView;
        /**
         * The group name given to the constructor; the tasks take their group from
         * itemTaskGroupName directly.
         */
        String tag;
        VBaseFile file;
        int position;
        /**
         * The three tasks take the display's item task group in their initializers, which run
         * before the constructor body assigns this.tag.
         */
        private VItemTask<VVideo, String> videoDurationTask = new VItemTask<VVideo, String>(itemTaskGroupName) {
            @Override
            protected String doBackground(VVideo params) {
                // getShowDuration runs in the task's background step, and doPost writes the text.
                return params.getShowDuration();
            }

            @Override
            protected void doPost(String string) {
                durationText.setText(string);
            }
        };
        /**
         * Cover source, in order: AI search uses cacheImgUrl; regular albums refresh cacheImgUrl
         * and use it when the file exists, else localUrl; playback and storage-move lists use an
         * existing cache, then a file in the device's folder, stored as the cache, then a playback
         * thumbnail by start time, taken from the slave for rear-camera files of an associated
         * device. Null when none is found.
         */
        private VItemTask<VBaseFile, String> fileCoverTask = new VItemTask<VBaseFile, String>(itemTaskGroupName) {
            @Override
            protected String doBackground(VBaseFile params) {
                if (params != null && params.localUrl != null) {
                    if (isAiSearchOf(AlbumListDisplay.this)) {
                        return params.cacheImgUrl;
                    } else if (!isPlayBackList && !isStorageFileMoveOf(AlbumListDisplay.this)&&!isAiSearchOf(AlbumListDisplay.this)) {
                        params.updateCacheImgUrl();
                        if (new File(params.cacheImgUrl).exists()) {
                            return params.cacheImgUrl;
                        } else {
                            return params.localUrl;
                        }
                    } else {
                        if (new File(params.cacheImgUrl).exists()) {
                            return params.cacheImgUrl;
                        }

                        Device device = null;
                        if (isPlayBackList) {
                            device = params.getDevice();
                        } else {
                            device = AlbumListDisplay.this.device;
                        }
                        String imgPath = AppLib.getInstance().liveMgr.getNewFolderFilePath(device, params.name, false);
                        if (imgPath != null && new File(imgPath).exists()) {
                            params.cacheImgUrl = imgPath;
                            return imgPath;
                        }

                        String thumbFilePath = "";
                        if (device != null) {
                            if(device.isAssociated() && VBaseFile.isRearCamFile(params.name)){
                                // startTime is multiplied by 1000 for getThumbImgByTime.
                                thumbFilePath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getSlaveDev()).getThumbImgByTime(((VVideo) params).startTime * 1000L);
                            } else {
                                thumbFilePath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device).getThumbImgByTime(((VVideo) params).startTime * 1000L);
                            }
                        }

                        if (!StringUtils.isEmpty(thumbFilePath)) {
                            return thumbFilePath;
                        }
                    }
                }

                return null;
            }

            @Override
            protected void doPost(String string) {
                // Skipped once the Activity is finishing or destroyed; otherwise FisheyeThumb
                // loads the path for the holder's file and device, and a null path clears the
                // image.
                if (string != null) {
                    if (contextOf(AlbumListDisplay.this) instanceof Activity) {
                        if (((Activity) contextOf(AlbumListDisplay.this)).isFinishing()) return;
                        if (((Activity) contextOf(AlbumListDisplay.this)).isDestroyed()) return;
                    }
                    Device inDevice = null;
                    if (isPlayBackList) {
                        inDevice = file.getDevice();
                    } else {
                        inDevice = getOuterDisplay().device;
                    }

                    FisheyeThumb.into(coverImage, string, file, inDevice);
                } else {
                    try {
                        VLog.v("AlbumListDisplay", "fileCoverImg is null");
                        coverImage.setImageDrawable(null);
                    } catch (Exception e) {
                        VLog.e("AlbumListDisplay", e);
                    }
                }
            }
        };
        private VItemTask<VBaseFile, Boolean> updateSrAndDownloadedTask = new VItemTask<VBaseFile, Boolean>(itemTaskGroupName) {
            @Override
            protected Boolean doBackground(VBaseFile params) {
                // True for videos with local sport data, checked only for downloaded files or the
                // local album and never in storage-move lists. Trip videos need a positive
                // isHasLocalSportData count, and S-files never show the badge.
                if (!isStorageFileMoveOf(AlbumListDisplay.this) && params.isVideoFile() && (isFileDownloadedOf(AlbumListDisplay.this, params) || isFromLocalAlbumOf(AlbumListDisplay.this))) {
                    if (params.isTripVideo()) {
                        return SportHandHelper.isHasLocalSportData(params) > 0;
                    } else {
                        return !PlaybackFileInfo.isSFile(params.localUrl) && SportHandHelper.hasLocalSportDataForBadge(params);
                    }
                }
                return false;
            }

            @Override
            protected void doPost(Boolean aBoolean) {
                // The holder may have been rebound to another file meanwhile
                if (getParams() != file) return;
                ViewUtils.fillVisibleOrGone(aBoolean, sportBadgeIcon);
                VBaseFile t_file = AlbumListDisplay.Holder.this.file;
                // The local badge follows isFileDownloaded.
                ViewUtils.fillVisibleOrGone(isFileDownloadedOf(AlbumListDisplay.Holder.this.getOuterDisplay(), t_file), localBadgeText);
                // Event lists hide the auto-download icon for finished files present on disk;
                // otherwise, when a device is known, it shows according to the snapshot or
                // urgency, video or photo Wi-Fi settings.
                if (isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay.this)) {
                    if (t_file.isDownFinish && t_file.currentFileExits()) {
                        Holder.this.autoDownIcon.setVisibility(View.GONE);
                    } else {
                        if (device == null) return;
                        if (isSnapshotEventOf(AlbumListDisplay.this)) {
                            if (file.isVideoFile()) {
                                if (AppLib.getInstance().configMgr.config.isAutoDownSnapshotVideoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            } else {
                                if (AppLib.getInstance().configMgr.config.isAutoDownSnapshotPhotoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            }
                        } else if (isUrgentEventOf(AlbumListDisplay.this)) {
                            if (file.isVideoFile()) {
                                if (AppLib.getInstance().configMgr.config.isAutoDownUrgencyVideoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            } else {
                                if (AppLib.getInstance().configMgr.config.isAutoDownUrgencyPhotoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // The badge is hidden before the check runs, so a reused cell does not show the
            // previous file's badge.
            @Override
            protected void doPre(VBaseFile params) {
                sportBadgeIcon.setVisibility(View.GONE);
            }
        };

        public Holder(String tag) {
            this.tag = tag;
        }

        static VItemTask fileCoverTaskOf(Holder holder) {
            return holder.fileCoverTask;
        }

        static VItemTask updateSrAndDownloadedTaskOf(Holder holder) {
            return holder.updateSrAndDownloadedTask;
        }

        static VItemTask videoDurationTaskOf(Holder holder) {
            return holder.videoDurationTask;
        }

        static VItemTask<VBaseFile, String> getFileCoverTask(Holder holder) {
            return holder.fileCoverTask;
        }

        static VItemTask<VVideo, String> getVideoDurationTask(Holder holder) {
            return holder.videoDurationTask;
        }

        static VItemTask<VBaseFile, Boolean> getUpdateSrAndDownloadedTask(Holder holder) {
            return holder.updateSrAndDownloadedTask;
        }

        /**
         * The display this holder belongs to.
         */
        final AlbumListDisplay getOuterDisplay() {
            return AlbumListDisplay.this;
        }

    }
}
